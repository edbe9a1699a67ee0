// Minecraft stand-in: where load problems are reported.
package net.minecraft.util;

public interface ProblemReporter { ProblemReporter DISCARDING = new ProblemReporter() {}; }
