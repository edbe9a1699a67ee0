// Minecraft stand-in: a key pressed or released, with shift held or not.
package net.minecraft.client.input;

public record KeyEvent(int key, boolean hasShiftDown) { public boolean isEscape() { return key == 256; } }
