// Minecraft stand-in: the hand an interaction uses.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
