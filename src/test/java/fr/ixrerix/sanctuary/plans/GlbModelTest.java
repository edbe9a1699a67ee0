package fr.ixrerix.sanctuary.plans;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

class GlbModelTest {
    @TempDir
    Path temp;

    /**
     * Resources must be plain files on the test classpath; Path.of cannot open a URI into a jar.
     */
    private static Path file(String name) throws URISyntaxException {
        return Path.of(GlbModelTest.class.getResource("/glb/" + name).toURI());
    }

    /**
     * Loads the faces, voxelises them at miniature scale and wraps the cells with the asset's id
     * and name.
     */
    private static VoxelSculpture sculpture(Path file) throws IOException {
        GlbModel.Asset asset = GlbModel.load(file);
        return VoxelSculpture.of(asset.id(), asset.name(), StatueVoxelizer.miniature(asset.faces()));
    }

    @Test
    void nodeTransformsPlaceIndexedAndUnindexedMeshesAsClosedShells() throws Exception {
        // 12 triangles from 8 indexed corners and 12 from 36 corners in order. The parent turns its
        // children a quarter about y, so the box the child's matrix moves 3.5 along x and stretches
        // twice as tall ends up 3.5 towards -z from the plain box: hollow 4x4x4 and 4x8x4 shells of
        // 56 and 104 cells.
        assertEquals(24, GlbModel.load(file("boxes.glb")).faces().size());
        VoxelSculpture boxes = sculpture(file("boxes.glb"));
        assertEquals(List.of(4, 8, 16), List.of(boxes.width(), boxes.height(), boxes.depth()));
        assertTrue(boxes.cells().stream().noneMatch(cell -> cell.z() >= 4 && cell.z() <= 11));
        assertTrue(boxes.cells().stream().allMatch(cell -> cell.y() < 4 || cell.z() < 4));
        // 4x4x4 less the 2x2x2 inside is 64 - 8 = 56; 4x8x4 less 2x6x2 is 128 - 24 = 104.
        assertEquals(56, boxes.cells().stream().filter(cell -> cell.z() >= 12).count());
        assertEquals(104, boxes.cells().stream().filter(cell -> cell.z() < 4).count());

        // Faces on cell boundaries stay on them: a 16x16 floor and a wall at x 12 fill their own cells alone.
        float[][] corners = {{0, 0, 0, 16, 0, 0, 0, 0, 16}, {16, 0, 16, 16, 0, 0, 0, 0, 16},
            {12, 0, 0, 12, 16, 0, 12, 0, 16}, {12, 16, 16, 12, 16, 0, 12, 0, 16}};
        List<VoxelSculpture.Cell> cells = StatueVoxelizer.miniature(
            Arrays.stream(corners).map(xyz -> new StatueVoxelizer.Face(xyz, null, null, -1)).toList());
        // 256 floor cells plus 256 wall cells, less the 16 at x 12, y 0 they share: 496.
        assertTrue(cells.size() == 496 && cells.stream().allMatch(cell -> cell.y() == 0 || cell.x() == 12), cells.size() + " cells");
    }

    @Test
    void textureTimesBaseColourGivesTheCellColoursAndScalingKeepsProportions() throws Exception {
        // Every UV is (1.25, 2.25), which repeats to the top-left texel, yellow; the factor halves green.
        // The 2:1:1 box spans the whole width and half the height and depth, as a closed shell.
        VoxelSculpture box = sculpture(file("textured.glb"));
        assertTrue(box.cells().stream().allMatch(cell -> cell.color() == 0xFFFF8000));
        assertEquals(List.of(16, 8, 8), List.of(box.width(), box.height(), box.depth()));
        // 16x8x8 less the hollow 14x6x6: 1024 - 504 = 520 cells.
        assertEquals(16 * 8 * 8 - 14 * 6 * 6, box.cells().size());
    }

    @Test
    void badFilesSayWhatIsWrong() throws Exception {
        assertThrows(NoSuchFileException.class, () -> GlbModel.load(temp.resolve("missing.glb")));
        byte[] good = Files.readAllBytes(file("textured.glb"));
        // Cutting 8 bytes leaves the data shorter than its lengths say.
        assertInvalid(Arrays.copyOf(good, good.length - 8), "truncated");
        byte[] magic = good.clone();
        magic[0] = 'x';
        assertInvalid(magic, "magic");
        // Keeps the header and the JSON chunk, with the total length cut to match.
        int end = 20 + ByteBuffer.wrap(good).order(ByteOrder.LITTLE_ENDIAN).getInt(12);
        byte[] noBin = Arrays.copyOf(good, end);
        ByteBuffer.wrap(noBin).order(ByteOrder.LITTLE_ENDIAN).putInt(8, end);
        assertInvalid(noBin, "BIN");
    }

    private void assertInvalid(byte[] bytes, String problem) throws IOException {
        Path file = Files.write(temp.resolve("bad.glb"), bytes);
        var error = assertThrows(IllegalArgumentException.class, () -> GlbModel.load(file));
        assertTrue(error.getMessage().contains(problem), error.getMessage());
    }
}
