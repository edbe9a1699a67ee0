// Stand-in for Minecraft: a creative inventory tab; its output collects the items shown.
package net.minecraft.world.item;

public final class CreativeModeTab {
	public interface Output { void accept(ItemLike item); }
}
