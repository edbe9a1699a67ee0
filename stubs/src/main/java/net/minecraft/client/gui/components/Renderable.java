// Minecraft stand-in: something a screen draws.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;

public interface Renderable { void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick); }
