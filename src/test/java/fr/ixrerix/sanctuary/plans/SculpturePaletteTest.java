/*
 * Checks the sculpture palette's rules for construction, the order in which it stores colours, and
 * how apply recolours a sculpture. Colours are kept sorted from dark to light, so two palettes
 * built from the same colours in any order are equal. apply picks each cell's colour from a window
 * of the palette chosen by the cell's lightness, and it gives the same result on every call.
 */
package fr.ixrerix.sanctuary.plans;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import org.junit.jupiter.api.*;

class SculpturePaletteTest {
    @Test
    void palettesHoldOneToTwoHundredFiftySixOpaqueColours() {
        // In turn: a null list, no colours, a colour with alpha 0x80, 257 colours, and a null
        // entry.
        assertThrows(IllegalArgumentException.class, () -> new SculpturePalette(null));
        assertThrows(IllegalArgumentException.class, () -> new SculpturePalette(List.of()));
        assertThrows(IllegalArgumentException.class, () -> new SculpturePalette(List.of(0x80FFFFFF)));
        assertThrows(IllegalArgumentException.class, () -> new SculpturePalette(Collections.nCopies(257, 0xFF000000)));
        assertThrows(IllegalArgumentException.class, () -> new SculpturePalette(Collections.singletonList(null)));
    }

    @Test
    void coloursSortDarkToLightWhateverTheirOrder() {
        var palette = new SculpturePalette(List.of(0xFFFFFFFF, 0xFF0000FF, 0xFF00FF00, 0xFFFF0000));
        // Blue sorts below red and red below green, so lightness here is not a plain sum of
        // channels, which would tie all three.
        assertEquals(List.of(0xFF0000FF, 0xFFFF0000, 0xFF00FF00, 0xFFFFFFFF), palette.colors());
        assertEquals(palette, new SculpturePalette(List.of(0xFF00FF00, 0xFFFFFFFF, 0xFFFF0000, 0xFF0000FF)));
    }

    @Test
    void applyColoursEachCellFromItsShareOfThePaletteTheSameWayEveryTime() {
        var palette = new SculpturePalette(List.of(0xFF000000, 0xFF404040, 0xFF808080, 0xFFC0C0C0, 0xFFFFFFFF));
        var cells = new ArrayList<VoxelSculpture.Cell>();
        // Eight black cells at x 0..7, then eight white cells at x 8..15.
        for (int x = 0; x < 16; x++) cells.add(new VoxelSculpture.Cell(x, 0, 0, x < 8 ? 0xFF000000 : 0xFFFFFFFF));
        var source = new VoxelSculpture("m", "n", 16, 1, 1, cells);
        var applied = palette.apply(source);
        // Two calls give equal results, so any spread of colours does not depend on a changing
        // random source.
        assertEquals(applied, palette.apply(source));
        for (var cell : applied.cells()) {
            int index = palette.colors().indexOf(cell.color());
            // With 5 colours each cell draws from a window of 3: the darkest cells from 0..2, the lightest from 2..4.
            if (cell.x() < 8) assertEquals(true, index <= 2, "dark cell " + cell);
            else assertEquals(true, index >= 2, "light cell " + cell);
        }
        // Cells that all share one lightness draw from the whole palette.
        var flat = palette.apply(new VoxelSculpture("m", "n", 16, 1, 1, cells.stream().map(c -> new VoxelSculpture.Cell(c.x(), 0, 0, 0xFF000000)).toList()));
        // More than 3 distinct colours means these cells drew from a range wider than the 3-colour
        // window.
        assertEquals(true, flat.cells().stream().map(VoxelSculpture.Cell::color).distinct().count() > 3);
        assertEquals(null, palette.apply(null));
    }
}
