// Minecraft stand-in: runs a mob's goals by priority, each holding the controls it flags.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
	private static final class Entry { final int priority; final Goal goal; boolean running; Entry(int p, Goal g) { priority = p; goal = g; } }
	private final List<Entry> goals = new ArrayList<>();
	public void addGoal(int priority, Goal goal) { goals.add(new Entry(priority, goal)); goals.sort(Comparator.comparingInt(e -> e.priority)); }
	public void tick() {
		for (Entry e : goals) if (e.running && !e.goal.canContinueToUse()) { e.running = false; e.goal.stop(); }
		for (Entry e : goals) {
			if (e.running || goals.stream().anyMatch(o -> o.running && o.priority <= e.priority && shares(o, e)) || !e.goal.canUse()) continue;
			for (Entry o : goals) if (o.running && shares(o, e)) { o.running = false; o.goal.stop(); }
			e.running = true;
			e.goal.start();
		}
		// Every running goal ticks each tick here, while vanilla ticks most goals every other tick
		// unless they require updates every tick.
		for (Entry e : goals) if (e.running) e.goal.tick();
	}
	private static boolean shares(Entry a, Entry b) { return !Collections.disjoint(a.goal.getFlags(), b.goal.getFlags()); }
}
