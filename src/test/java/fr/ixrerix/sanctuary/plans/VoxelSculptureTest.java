/*
 * Tests how VoxelSculpture unpacks cells and how it rotates them. Each cell is a pair of ints: a
 * position packed as x | y << 4 | z << 8, then an ARGB colour. unpack refuses sizes outside 1..16,
 * pair lists that are empty, of odd length or longer than 4096 cells, and cells that fall outside
 * the sizes. rotate turns the sculpture a quarter so that four turns give back the original.
 */
package fr.ixrerix.sanctuary.plans;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.*;

class VoxelSculptureTest {
    @Test
    void unpackAcceptsCellsInsideTheSizesAndRejectsTheRest() {
        // The first pair is x 1, y 2, z 3 in colour 0xFF123456; the second is a black cell at the
        // origin.
        int[] packed = {1 | 2 << 4 | 3 << 8, 0xFF123456, 0, 0xFF000000};
        var sculpture = VoxelSculpture.unpack("m", "n", 2, 3, 4, packed);
        assertEquals(new VoxelSculpture.Cell(1, 2, 3, 0xFF123456), sculpture.cells().getFirst());
        assertArrayEquals(packed, sculpture.packed());
        assertEquals(sculpture, VoxelSculpture.unpack("m", "n", 2, 3, 4, packed.clone()));

        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 0, 3, 4, packed));
        // A height of 17 exceeds the 16 that 4 bits can address.
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 2, 17, 4, packed));
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 2, 3, 4, new int[0]));
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 2, 3, 4, new int[] {0}));
        // 16 * 16 * 16 is 4096, so 4097 cells cannot all be distinct.
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 16, 16, 16, new int[4097 * 2]));
        // x 2 lies outside a width of 2.
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 2, 3, 4, new int[] {2, 0}));
        // 4096 sets bit 12, which lies above the three 4-bit fields.
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 2, 3, 4, new int[] {4096, 0}));
        // Both pairs name cell 0,0,0, and neither colour is opaque.
        assertThrows(IllegalArgumentException.class, () -> VoxelSculpture.unpack("m", "n", 2, 3, 4, new int[] {0, 1, 0, 2}));
    }

    @Test
    void rotateTurnsTheSouthLayoutToFaceWest() {
        // The cells span 2 wide, 3 high and 3 deep, so a quarter turn swaps width and depth to
        // give 3, 3, 2.
        var sculpture = VoxelSculpture.of("model", "statue", List.of(new VoxelSculpture.Cell(0, 0, 2, 1), new VoxelSculpture.Cell(1, 2, 0, 2)));
        VoxelSculpture west = sculpture.rotate();
        assertEquals(List.of(3, 3, 2), List.of(west.width(), west.height(), west.depth()));
        // The front cell (high z) ends up west (low x) and the east cell (high x) south (high z).
        assertEquals(List.of(new VoxelSculpture.Cell(0, 0, 0, 1), new VoxelSculpture.Cell(2, 2, 1, 2)), west.cells());
        assertEquals(sculpture, west.rotate().rotate().rotate());
    }
}
