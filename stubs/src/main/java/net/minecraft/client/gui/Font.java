// Minecraft stand-in: the GUI font.
package net.minecraft.client.gui;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.util.*;

public class Font {
	public final int lineHeight = 9;
	/**
	 * Every character is six pixels wide here, unlike Minecraft's per-glyph widths.
	 */
	public int width(String text) { return text.length() * 6; }
	public int width(Component text) { return width(text.getString()); }
	public List<FormattedCharSequence> split(Component text, int width) {
		List<FormattedCharSequence> lines = new ArrayList<>();
		String rest = text.getString();
		int max = Math.max(1, width / 6);
		while (rest.length() > max) {
			int cut = rest.lastIndexOf(' ', max);
			if (cut <= 0) cut = max;
			lines.add(new FormattedCharSequence(rest.substring(0, cut)));
			rest = rest.substring(cut).stripLeading();
		}
		lines.add(new FormattedCharSequence(rest));
		return lines;
	}
}
