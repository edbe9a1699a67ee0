// Minecraft stand-in: a piece of text, literal or translated through the language table.
package net.minecraft.network.chat;

public interface Component {
	static MutableComponent translatable(String key, Object... args) { return new MutableComponent(key, null, args); }
	static MutableComponent literal(String text) { return new MutableComponent(null, text, new Object[0]); }
	String getString();
	MutableComponent copy();
}
