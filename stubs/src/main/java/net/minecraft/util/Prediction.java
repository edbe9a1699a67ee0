// Minecraft stand-in: which side predicts an inventory change.
package net.minecraft.util;

public enum Prediction { SERVER_ONLY, CLIENT_AND_SERVER }
