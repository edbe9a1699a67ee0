// Blaze3D stand-in: opening a path in the desktop's file manager.
package com.mojang.blaze3d;

import java.nio.file.*;

public final class Blaze3D {
	public static void openPath(Path path) { System.out.println("Opening " + path.toAbsolutePath()); }
	private Blaze3D() {}
}
