package fr.ixrerix.sanctuary.plans;

import java.util.List;
import java.util.stream.IntStream;

/** Turns a model's triangles into the coloured surface cells of a miniature. */
public final class StatueVoxelizer {
    /** Shared with GlbModel; bounds the sampling work. */
    static final int MAX_FACES = 200_000;

    private StatueVoxelizer() {}

    public record Texture(int width, int height, int[] argb) {}

    /** The corners' x, y, z and u, v (or null), and an ARGB colour. */
    public record Face(float[] positions, float[] uvs, Texture texture, int color) {
        /** At barycentric weights a, b and c, the nearest texel times color. */
        int colorAt(double a, double b, double c) {
            // Without a texture, the flat colour is returned with its alpha.
            if (texture == null) return color;
            int width = texture.width(), height = texture.height(), result = 0;
            // Wraps like glTF's default REPEAT sampler; v = 0 is the top row.
            int x = Math.floorMod((int) Math.floor((a * uvs[0] + b * uvs[2] + c * uvs[4]) * width), width);
            int y = Math.floorMod((int) Math.floor((a * uvs[1] + b * uvs[3] + c * uvs[5]) * height), height);
            int texel = texture.argb()[y * width + x];
            // Only blue, green and red are multiplied; the result's alpha byte stays 0.
            for (int shift = 0; shift < 24; shift += 8)
                result |= ((texel >> shift & 0xFF) * (color >> shift & 0xFF) + 127) / 255 << shift;
            return result;
        }
    }

    /** The cells the faces cross, scaled to 16 on the longest side, in key order and coloured by the first. */
    public static List<VoxelSculpture.Cell> miniature(List<Face> faces) {
        if (faces.isEmpty()) throw new IllegalArgumentException("the model has no triangles");
        if (faces.size() > MAX_FACES) throw new IllegalStateException("over " + MAX_FACES + " triangles");
        float[] first = faces.getFirst().positions();
        // Bounds start at the first corner, so they start from a real point rather than a
        // sentinel.
        double[] min = {first[0], first[1], first[2]}, max = min.clone(), p = new double[9];
        for (Face face : faces) {
            for (int i = 0; i < 9; i++) {
                min[i % 3] = Math.min(min[i % 3], face.positions()[i]);
                max[i % 3] = Math.max(max[i % 3], face.positions()[i]);
            }
        }
        // A model 2 by 1 by 0.5 has scale 8, so 16 by 8 by 4 cells.
        double extent = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2])), scale = 16 / extent;
        // Also catches NaN.
        if (!(extent > 0 && Double.isFinite(extent))) throw new IllegalArgumentException("the model has no extent");
        // 16 cubed cells, keyed x | y << 4 | z << 8; 0 marks an empty cell, so stored colours
        // always get full alpha.
        int[] size = new int[3], colors = new int[4096];
        // The margin keeps float noise from adding a cell.
        for (int a = 0; a < 3; a++) size[a] = Math.clamp((long) Math.ceil((max[a] - min[a]) * scale - 1e-3), 1, 16);
        for (Face face : faces) {
            for (int i = 0; i < 9; i++) p[i] = (face.positions()[i] - min[i % 3]) * scale;
            double[] edges = new double[3];
            for (int i = 0; i < 9; i++) {
                double d = p[i] - p[(i + 3) % 9];
                edges[i / 3] += d * d;
            }
            // Samples at most a quarter cell apart, so no cell is skipped.
            int n = Math.max(1, (int) Math.ceil(4 * Math.sqrt(Math.max(edges[0], Math.max(edges[1], edges[2])))));
            for (int i = 0; i <= n; i++) {
                for (int j = 0; j <= n - i; j++) {
                    double b = (double) i / n, c = (double) j / n, a = 1 - b - c;
                    int key = 0;
                    // Whole-number weights over one division keep a point on a cell boundary on it.
                    // The far side falls in the last cell.
                    for (int axis = 0; axis < 3; axis++)
                        key |= Math.min(size[axis] - 1, (int) (((n - i - j) * p[axis] + i * p[3 + axis] + j * p[6 + axis]) / n)) << 4 * axis;
                    // The first face to reach a cell colours it; later faces never repaint it.
                    if (colors[key] == 0) colors[key] = 0xFF000000 | face.colorAt(a, b, c);
                }
            }
        }
        // Ascending keys list cells by z, then y, then x.
        return IntStream.range(0, 4096).filter(key -> colors[key] != 0)
            .mapToObj(key -> new VoxelSculpture.Cell(key & 15, key >> 4 & 15, key >> 8, colors[key])).toList();
    }
}
