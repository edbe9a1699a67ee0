// Minecraft stand-in: a text component with its style.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.*;
import net.minecraft.locale.*;

public final class MutableComponent implements Component {
	private final String key, text;
	private final Object[] args;
	private ChatFormatting[] style = new ChatFormatting[0];
	MutableComponent(String key, String text, Object[] args) { this.key = key; this.text = text; this.args = args; }
	public MutableComponent withStyle(ChatFormatting... formats) { style = formats.clone(); return this; }
	public String getKey() { return key; }
	@Override public String getString() { return key == null ? text : Language.getInstance().format(key, args); }
	@Override public MutableComponent copy() { return new MutableComponent(key, text, args).withStyle(style); }
	/**
	 * Equality ignores style here, while the game's components also compare style and siblings.
	 */
	@Override public boolean equals(Object o) { return o instanceof MutableComponent c && Objects.equals(key, c.key) && Objects.equals(text, c.text) && Arrays.deepEquals(args, c.args); }
	@Override public int hashCode() { return Objects.hash(key, text, Arrays.deepHashCode(args)); }
	@Override public String toString() { return getString(); }
}
