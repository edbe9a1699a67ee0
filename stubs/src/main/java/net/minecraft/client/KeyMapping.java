// Minecraft stand-in: a named key in the controls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;

public class KeyMapping {
	private final String name;
	private final int key;
	private boolean down;
	private int clicks;
	/**
	 * Type and category are dropped, so matches and saveString use the raw key code alone, unlike
	 * Minecraft.
	 */
	public KeyMapping(String name, InputConstants.Type type, int key, Category category) { this.name = name; this.key = key; }
	public String getName() { return name; }
	public boolean isDown() { return down; }
	public void setDown(boolean down) { if (down && !this.down) clicks++; this.down = down; }
	public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }
	public boolean matches(KeyEvent event) { return event.key() == key; }
	public boolean same(KeyMapping other) { return key == other.key; }
	public String saveString() { return "key.keyboard." + key; }
	public Component getTranslatedKeyMessage() { return Component.literal("key " + key); }
	public record Category(Identifier id) { public static Category register(Identifier id) { return new Category(id); } }
}
