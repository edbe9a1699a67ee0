/*
 * Holds a validated, luminance-sorted list of opaque ARGB colours and recolours sculptures with
 * it. The constructor rejects empty, oversized, null-containing or non-opaque lists. apply() maps
 * each cell's brightness to a window of the sorted palette, then picks within that window using a
 * hash of the cell key.
 */
package fr.ixrerix.sanctuary.plans;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Opaque colour palette for sculptures, ordered dark to light by luminance. */
public record SculpturePalette(List<Integer> colors) {
    public static final int MAX_COLORS = 256;

    public SculpturePalette {
        if (colors == null || colors.isEmpty() || colors.size() > MAX_COLORS
                || colors.stream().anyMatch(c -> c == null || c >>> 24 != 255)) {
            throw new IllegalArgumentException("sculpture_palette");
        }
        // Ties in luminance are broken by the raw value, so equal palettes always sort to the same
        // order.
        colors = colors.stream()
                .sorted(Comparator.comparingInt(SculpturePalette::luminance)
                        .thenComparingInt(Integer::intValue))
                .toList();
    }

    private static int luminance(int color) {
        // The weights sum to 256, so results range from 0 to 65280.
        return 54 * ((color >> 16) & 255) + 183 * ((color >> 8) & 255) + 19 * (color & 255);
    }

    public static double lightness(int color) { return luminance(color) / 65280.0; }

    /**
     * Recolours each cell from the palette: darker cells draw from the darker part,
     * with a choice seeded by the cell's key so it stays stable.
     */
    public VoxelSculpture apply(VoxelSculpture source) {
        if (source == null) return null;
        // For a sculpture with no cells the loop leaves min above max, and the result is an empty
        // sculpture.
        int min = 65280, max = 0;
        for (var c : source.cells()) {
            int l = luminance(c.color());
            min = Math.min(min, l); max = Math.max(max, l);
        }
        // For varied source brightness, each cell draws from a window of half the palette, rounded
        // up; for uniform brightness, it draws from the whole palette.
        int span = max == min ? colors.size() : (colors.size() + 1) / 2;
        var cells = new ArrayList<VoxelSculpture.Cell>(source.cells().size());
        for (var cell : source.cells()) {
            // Maps luminance linearly onto window starts 0 to size minus span. With 8 colours the
            // span is 4, so the darkest cell uses indices 0 to 3 and the brightest uses 4 to 7.
            int start = max == min ? 0 : (luminance(cell.color()) - min) * (colors.size() - span) / (max - min);
            int hash = cell.key() + 0x9E3779B9;
            hash = (hash ^ (hash >>> 16)) * 0x7FEB352D;
            hash = (hash ^ (hash >>> 15)) * 0x846CA68B;
            hash ^= hash >>> 16;
            // Scales the unsigned 32-bit hash into 0 to span minus 1 without a modulo, so start
            // plus offset stays inside the palette.
            int offset = (int) ((Integer.toUnsignedLong(hash) * span) >>> 32);
            cells.add(new VoxelSculpture.Cell(cell.x(), cell.y(), cell.z(), colors.get(start + offset)));
        }
        return new VoxelSculpture(source.modelId(), source.name(), source.width(), source.height(),
                source.depth(), cells);
    }
}
