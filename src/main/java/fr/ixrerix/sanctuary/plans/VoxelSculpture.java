package fr.ixrerix.sanctuary.plans;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/** A miniature statue: coloured cells in a grid of at most 16 by 16 by 16. */
public record VoxelSculpture(String modelId, String name, int width, int height, int depth, List<Cell> cells) {
    private static final int EDGE = 16;
    private static final int MAX_CELLS = 4096;

    public VoxelSculpture {
        // An unmodifiable copy, so later changes to the caller's list never reach the sculpture; a
        // null list or a null cell throws here.
        cells = List.copyOf(cells);
    }

    /**
     * A cell's key is x plus y times 16 plus z times 256, so cell (1, 2, 3) has key 1 + 32 + 768 =
     * 801.
     */
    public record Cell(int x, int y, int z, int color) {
        /** Packs x, y and z into 4 bits each, the layout StatuaryRenderer's neighbour lookup uses. */
        public int key() { return x | y << 4 | z << 8; }
    }

    /** Alternating key and colour pairs, as stored and sent. */
    public int[] packed() {
        // Cell i takes indices 2i and 2i + 1, in list order.
        int[] packed = new int[cells.size() * 2];
        for (int i = 0; i < cells.size(); i++) {
            packed[i * 2] = cells.get(i).key();
            packed[i * 2 + 1] = cells.get(i).color();
        }
        return packed;
    }

    /** A sculpture sized to its cells, checked as {@link #unpack} checks a stored one. */
    public static VoxelSculpture of(String id, String name, List<Cell> cells) {
        // Each size is one past the largest coordinate; an empty list leaves them at 0, which
        // unpack rejects as sculpture_size.
        int width = 0, height = 0, depth = 0;
        for (Cell cell : cells) {
            width = Math.max(width, cell.x() + 1);
            height = Math.max(height, cell.y() + 1);
            depth = Math.max(depth, cell.z() + 1);
        }
        var sized = new VoxelSculpture(id, name, width, height, depth, cells);
        // Going through the packed form applies unpack's range and duplicate checks to the given
        // cells.
        return unpack(id, name, width, height, depth, sized.packed());
    }

    /** A quarter turn clockwise seen from above, which turns the south-facing layout to face west. */
    public VoxelSculpture rotate() {
        var turned = new ArrayList<Cell>(cells.size());
        // New x is depth - 1 - z and new z is old x, so width and depth swap; with depth 1, a cell
        // at x 2, z 0 moves to x 0, z 2. Four turns give back the same sculpture.
        for (Cell cell : cells) turned.add(new Cell(depth - 1 - cell.z(), cell.y(), cell.x(), cell.color()));
        return new VoxelSculpture(modelId, name, depth, height, width, turned);
    }

    /**
     * @throws IllegalArgumentException when a size is outside 1 to 16, the array is empty, odd or
     * holds more than 4096 cells, or a cell lies outside the sizes or repeats a key
     */
    public static VoxelSculpture unpack(String model, String name, int width, int height, int depth, int[] packed) {
        if (width < 1 || width > EDGE || height < 1 || height > EDGE || depth < 1 || depth > EDGE)
            throw new IllegalArgumentException("sculpture_size");
        // The cell count is half the array, one key and one colour each.
        if (packed.length == 0 || packed.length % 2 != 0 || packed.length / 2 > MAX_CELLS)
            throw new IllegalArgumentException("sculpture_limit");
        var cells = new ArrayList<Cell>(packed.length / 2);
        // One bit for each of the 4096 possible keys.
        var seen = new BitSet(EDGE * EDGE * EDGE);
        for (int i = 0; i < packed.length; i += 2) {
            int key = packed[i];
            // Keys above 12 bits name no cell; the rest unpack into x, y and z within the grid.
            if (key < 0 || key >= EDGE * EDGE * EDGE) throw new IllegalArgumentException("sculpture_cell");
            var cell = new Cell(key & 15, key >> 4 & 15, key >> 8 & 15, packed[i + 1]);
            // Checked against this sculpture's sizes, which may be smaller than the 16-cell grid.
            if (cell.x() >= width || cell.y() >= height || cell.z() >= depth)
                throw new IllegalArgumentException("sculpture_cell");
            if (seen.get(key)) throw new IllegalArgumentException("sculpture_duplicate");
            seen.set(key);
            cells.add(cell);
        }
        return new VoxelSculpture(model, name, width, height, depth, cells);
    }
}
