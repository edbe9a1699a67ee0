package fr.ixrerix.sanctuary.plans;

import java.util.ArrayList;
import java.util.List;

/** Turns a model's triangles into the coloured surface cells of a miniature of at most 16 by 16 by 16. */
public final class StatueVoxelizer {
    private static final int EDGE = 16;
    /** Shared with GlbModel; bounds the sampling work, at most about 6500 samples per triangle. */
    static final int MAX_FACES = 200_000;
    // Samples lie at most a quarter cell apart, so a surface crossing a cell leaves no gap.
    private static final double STEP = 0.25;

    private StatueVoxelizer() {}

    /** ARGB pixels, row by row from the top. */
    public record Texture(int width, int height, int[] argb) {}

    /**
     * A triangle: x, y and z of each corner, u and v of each corner (null without a texture), the
     * texture or null, and the ARGB base colour the texture is multiplied by.
     */
    public record Face(float[] positions, float[] uvs, Texture texture, int color) {}

    /**
     * Scales the faces so the longest side spans 16 cells and colours each cell they cross, the
     * first face reaching a cell giving its colour; cells are returned in key order.
     * @throws IllegalArgumentException when there are no faces or they have no extent
     * @throws IllegalStateException when there are more than 200 000 faces
     */
    public static List<VoxelSculpture.Cell> miniature(List<Face> faces) {
        if (faces.isEmpty()) throw new IllegalArgumentException("the model has no triangles");
        if (faces.size() > MAX_FACES)
            throw new IllegalStateException(faces.size() + " triangles, over the limit of " + MAX_FACES);
        double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
        double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (Face face : faces) {
            for (int i = 0; i < 9; i++) {
                min[i % 3] = Math.min(min[i % 3], face.positions()[i]);
                max[i % 3] = Math.max(max[i % 3], face.positions()[i]);
            }
        }
        double extent = Math.max(max[0] - min[0], Math.max(max[1] - min[1], max[2] - min[2]));
        // Also false for NaN and infinite coordinates.
        if (!(extent > 0 && extent < Double.POSITIVE_INFINITY))
            throw new IllegalArgumentException("the model has no extent");
        double scale = EDGE / extent;
        int[] size = new int[3];
        // The margin keeps float noise on a side that spans a whole number of cells from adding one.
        for (int a = 0; a < 3; a++) size[a] = Math.clamp((long) Math.ceil((max[a] - min[a]) * scale - 1e-3), 1, EDGE);
        int[] colors = new int[EDGE * EDGE * EDGE];
        double[] p = new double[9];
        for (Face face : faces) {
            for (int i = 0; i < 9; i++) p[i] = (face.positions()[i] - min[i % 3]) * scale;
            double longest = 0;
            for (int i = 0; i < 9; i += 3) {
                int j = (i + 3) % 9;
                double dx = p[i] - p[j], dy = p[i + 1] - p[j + 1], dz = p[i + 2] - p[j + 2];
                longest = Math.max(longest, Math.sqrt(dx * dx + dy * dy + dz * dz));
            }
            // A lattice of n steps along each edge, whose neighbouring points lie at most STEP apart.
            int n = Math.max(1, (int) Math.ceil(longest / STEP));
            for (int i = 0; i <= n; i++) {
                for (int j = 0; j <= n - i; j++) {
                    double b = (double) i / n, c = (double) j / n, a = 1 - b - c;
                    int key = 0;
                    for (int axis = 0; axis < 3; axis++) {
                        // The far side of the model falls on the grid's last cell, not past it.
                        int cell = Math.min(size[axis] - 1, (int) (a * p[axis] + b * p[3 + axis] + c * p[6 + axis]));
                        key |= cell << 4 * axis;
                    }
                    if (colors[key] == 0) colors[key] = 0xFF000000 | color(face, a, b, c);
                }
            }
        }
        var cells = new ArrayList<VoxelSculpture.Cell>();
        for (int key = 0; key < colors.length; key++)
            if (colors[key] != 0)
                cells.add(new VoxelSculpture.Cell(key & 15, key >> 4 & 15, key >> 8 & 15, colors[key]));
        return cells;
    }

    /** The colour at barycentric weights a, b and c: the nearest texel times the base colour. */
    private static int color(Face face, double a, double b, double c) {
        Texture texture = face.texture();
        if (texture == null) return face.color();
        float[] uv = face.uvs();
        double u = a * uv[0] + b * uv[2] + c * uv[4], v = a * uv[1] + b * uv[3] + c * uv[5];
        // Wraps as glTF's default REPEAT sampler does; v = 0 is the top row.
        int x = Math.floorMod((int) Math.floor(u * texture.width()), texture.width());
        int y = Math.floorMod((int) Math.floor(v * texture.height()), texture.height());
        int texel = texture.argb()[y * texture.width() + x], result = 0;
        for (int shift = 0; shift < 24; shift += 8)
            result |= ((texel >> shift & 0xFF) * (face.color() >> shift & 0xFF) + 127) / 255 << shift;
        return result;
    }
}
