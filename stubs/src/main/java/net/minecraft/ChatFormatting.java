// Minecraft stand-in: text colours and formats.
package net.minecraft;

/**
 * A subset of Minecraft's formats, with no BLUE or RESET, for example.
 */
public enum ChatFormatting { BLACK, GRAY, DARK_GRAY, RED, GREEN, YELLOW, WHITE, GOLD, AQUA, ITALIC, BOLD }
