// Stand-in for Blaze3D: opening a path in the desktop's file manager; there is no desktop here, so it is printed.
package com.mojang.blaze3d;

import java.nio.file.Path;

public final class Blaze3D {
	public static void openPath(Path path) { System.out.println("Opening " + path.toAbsolutePath()); }
	private Blaze3D() {}
}
