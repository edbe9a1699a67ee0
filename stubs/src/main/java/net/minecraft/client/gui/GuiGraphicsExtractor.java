// Minecraft stand-in: collects what a screen draws.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.*;
import java.util.*;
import net.minecraft.client.gui.screens.inventory.tooltip.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
import org.joml.*;

public class GuiGraphicsExtractor {
	private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
	/**
	 * Nothing is drawn in this stub: each call only appends a short line here, dropping colours,
	 * and the pose never shifts what is recorded.
	 */
	public final List<String> drawn = new ArrayList<>();
	public Matrix3x2fStack pose() { return pose; }
	public void fill(int x1, int y1, int x2, int y2, int color) { drawn.add("fill " + x1 + "," + y1 + " " + x2 + "," + y2); }
	public void outline(int x, int y, int width, int height, int color) { drawn.add("outline " + x + "," + y + " " + width + "x" + height); }
	public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) { drawn.add("sprite " + sprite + " " + x + "," + y); }
	public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { drawn.add("texture " + texture + " " + x + "," + y + " " + width + "x" + height); }
	public void item(ItemStack stack, int x, int y) { drawn.add("item " + stack + " " + x + "," + y); }
	public void text(Font font, Component text, int x, int y, int color, boolean shadow) { text(font, text.getString(), x, y, color, shadow); }
	public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { text(font, text.text(), x, y, color, shadow); }
	public void text(Font font, String text, int x, int y, int color, boolean shadow) { drawn.add("text " + text); }
	public void setTooltipForNextFrame(Font font, Component text, int x, int y) { drawn.add("tooltip " + text.getString()); }
	public void nextStratum() {}
	public void tooltip(Font font, List<ClientTooltipComponent> lines, int x, int y, DefaultTooltipPositioner positioner, Identifier background, boolean focused) { for (var line : lines) drawn.add("tooltip " + line.text()); }
}
