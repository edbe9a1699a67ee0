package fr.ixrerix.sanctuary.plans;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

/** Reads the triangles of a binary glTF 2.0 model (.glb) with their base colours and embedded textures. */
public final class GlbModel {
    private static final long MAX_BYTES = 64L << 20;
    private static final int MAX_VERTICES = 3 * StatueVoxelizer.MAX_FACES;
    private static final int JSON = 0x4E4F534A, BIN = 0x004E4942;
    private static final int UBYTE = 5121, USHORT = 5123, UINT = 5125, FLOAT = 5126;
    private static final double[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final JsonObject json;
    private final ByteBuffer bin;
    private final Map<Integer, StatueVoxelizer.Texture> images = new HashMap<>();
    private final List<StatueVoxelizer.Face> faces = new ArrayList<>();

    public record Asset(String id, String name, List<StatueVoxelizer.Face> faces) {}

    private record Visit(int node, double[] parent) {}

    private GlbModel(JsonObject json, ByteBuffer bin) {
        this.json = json;
        this.bin = bin;
    }

    /**
     * @throws java.nio.file.NoSuchFileException when the file is missing
     * @throws IllegalArgumentException when it is no GLB, is cut short or lacks a chunk or field it needs
     * @throws UnsupportedOperationException when it holds content this reader cannot handle
     * @throws IllegalStateException when it is over 64 MiB or 200 000 triangles
     */
    public static Asset load(Path file) throws IOException {
        if (Files.size(file) > MAX_BYTES)
            throw new IllegalStateException("the file is over " + (MAX_BYTES >> 20) + " MiB");
        byte[] bytes = Files.readAllBytes(file);
        ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12) throw new IllegalArgumentException("truncated header");
        if (data.getInt(0) != 0x46546C67) throw new IllegalArgumentException("not a GLB file (wrong magic)");
        if (data.getInt(4) != 2) throw new IllegalArgumentException("GLB version " + data.getInt(4) + ", not 2");
        long length = Integer.toUnsignedLong(data.getInt(8));
        if (length > bytes.length)
            throw new IllegalArgumentException("truncated file: " + bytes.length + " of " + length + " bytes");
        JsonObject json = null;
        ByteBuffer bin = null;
        // Chunk lengths include their padding; chunks of other types are skipped as glTF asks.
        for (long at = 12; at < length; ) {
            if (at + 8 > length) throw new IllegalArgumentException("truncated chunk header");
            long size = Integer.toUnsignedLong(data.getInt((int) at));
            int type = data.getInt((int) at + 4), start = (int) at + 8;
            if (start + size > length) throw new IllegalArgumentException("truncated chunk");
            if (json == null) {
                if (type != JSON) throw new IllegalArgumentException("the first chunk is not JSON");
                json = parse(new String(bytes, start, (int) size, StandardCharsets.UTF_8));
            } else if (type == BIN && bin == null) {
                bin = ByteBuffer.wrap(bytes, start, (int) size).slice().order(ByteOrder.LITTLE_ENDIAN);
            }
            at = start + size;
        }
        if (json == null) throw new IllegalArgumentException("no JSON chunk");
        if (!array(json, "extensionsRequired").isEmpty())
            throw new UnsupportedOperationException("required extensions " + json.get("extensionsRequired"));
        var model = new GlbModel(json, bin);
        model.scene();
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (NoSuchAlgorithmException exception) {
            throw new AssertionError(exception);
        }
        String name = file.getFileName().toString();
        if (name.toLowerCase(Locale.ROOT).endsWith(".glb")) name = name.substring(0, name.length() - 4);
        String id = "glb:" + HexFormat.of().formatHex(hash, 0, 16);
        return new Asset(id, name.substring(0, Math.min(name.length(), 128)), List.copyOf(model.faces));
    }

    private static JsonObject parse(String text) {
        try {
            if (JsonParser.parseString(text) instanceof JsonObject object) return object;
        } catch (JsonParseException exception) {
            // Gson's message goes on with a link on its next line, left out of the status line.
            String first = String.valueOf(exception.getMessage()).lines().findFirst().orElse("");
            throw new IllegalArgumentException("bad JSON: " + first, exception);
        }
        throw new IllegalArgumentException("the JSON chunk is not an object");
    }

    /** Walks the default scene, or scene 0, or without scenes every node that is nobody's child. */
    private void scene() {
        int[] roots;
        if (json.has("scene") || !array(json, "scenes").isEmpty()) {
            roots = indices(item(json, "scenes", integer(json, "scene", 0)), "nodes");
        } else {
            var children = new BitSet();
            int count = array(json, "nodes").size();
            for (int i = 0; i < count; i++) {
                for (int child : indices(item(json, "nodes", i), "children")) children.set(child);
            }
            roots = IntStream.range(0, count).filter(i -> !children.get(i)).toArray();
        }
        var seen = new BitSet();
        var queue = new ArrayDeque<Visit>();
        for (int root : roots) queue.add(new Visit(root, IDENTITY));
        while (!queue.isEmpty()) {
            Visit visit = queue.poll();
            JsonObject node = item(json, "nodes", visit.node());
            // A glTF node has one parent at most; one reached twice is in a cycle or shared, which could
            // loop or blow up the walk.
            if (seen.get(visit.node()))
                throw new IllegalArgumentException("node " + visit.node() + " is reached twice");
            seen.set(visit.node());
            double[] matrix = multiply(visit.parent(), local(node));
            if (node.has("mesh")) mesh(item(json, "meshes", integer(node, "mesh", -1)), matrix);
            for (int child : indices(node, "children")) queue.add(new Visit(child, matrix));
        }
    }

    /** The node's transform, column-major as glTF stores it: its matrix, or translation * rotation * scale. */
    private static double[] local(JsonObject node) {
        if (node.has("matrix")) return numbers(node, "matrix", new double[16]);
        double[] t = numbers(node, "translation", 0, 0, 0), q = numbers(node, "rotation", 0, 0, 0, 1);
        double[] s = numbers(node, "scale", 1, 1, 1);
        double x = q[0], y = q[1], z = q[2], w = q[3];
        return new double[] {
            (1 - 2 * (y * y + z * z)) * s[0], 2 * (x * y + z * w) * s[0], 2 * (x * z - y * w) * s[0], 0,
            2 * (x * y - z * w) * s[1], (1 - 2 * (x * x + z * z)) * s[1], 2 * (y * z + x * w) * s[1], 0,
            2 * (x * z + y * w) * s[2], 2 * (y * z - x * w) * s[2], (1 - 2 * (x * x + y * y)) * s[2], 0,
            t[0], t[1], t[2], 1};
    }

    private static double[] multiply(double[] a, double[] b) {
        double[] product = new double[16];
        for (int column = 0; column < 4; column++)
            for (int row = 0; row < 4; row++)
                for (int k = 0; k < 4; k++) product[column * 4 + row] += a[k * 4 + row] * b[column * 4 + k];
        return product;
    }

    private void mesh(JsonObject mesh, double[] matrix) {
        for (int p = 0; p < array(mesh, "primitives").size(); p++) {
            JsonObject primitive = item(mesh, "primitives", p), attributes = object(primitive, "attributes");
            int mode = integer(primitive, "mode", 4);
            if (mode != 4) throw new UnsupportedOperationException("primitive mode " + mode + ", not triangles (4)");
            if (attributes == null) throw new IllegalArgumentException("a primitive has no attributes");
            double[] positions = read(integer(attributes, "POSITION", -1), "VEC3", FLOAT);
            double[] uvs = attributes.has("TEXCOORD_0")
                ? read(integer(attributes, "TEXCOORD_0", -1), "VEC2", FLOAT, UBYTE, USHORT) : null;
            double[] indices = primitive.has("indices")
                ? read(integer(primitive, "indices", -1), "SCALAR", UBYTE, USHORT, UINT) : null;
            int vertices = positions.length / 3, count = indices == null ? vertices : indices.length;
            if (uvs != null && uvs.length / 2 != vertices)
                throw new IllegalArgumentException("TEXCOORD_0 and POSITION counts differ");
            if (faces.size() + count / 3 > StatueVoxelizer.MAX_FACES)
                throw new IllegalStateException("over " + StatueVoxelizer.MAX_FACES + " triangles");
            JsonObject pbr = primitive.has("material")
                ? object(item(json, "materials", integer(primitive, "material", -1)), "pbrMetallicRoughness") : null;
            double[] factor = numbers(pbr, "baseColorFactor", 1, 1, 1, 1);
            int color = 0;
            // Packed as ARGB: alpha is the factor's fourth value.
            for (int c : new int[] {3, 0, 1, 2})
                color = color << 8 | (int) Math.round(Math.clamp(factor[c], 0, 1) * 255);
            JsonObject base = pbr == null ? null : object(pbr, "baseColorTexture");
            StatueVoxelizer.Texture texture = null;
            if (base != null && uvs != null) {
                JsonObject source = item(json, "textures", integer(base, "index", -1));
                if (source.has("source"))
                    texture = images.computeIfAbsent(integer(source, "source", -1), this::image);
            }
            for (int i = 0; i + 2 < count; i += 3) {
                float[] xyz = new float[9], uv = uvs == null ? null : new float[6];
                for (int corner = 0; corner < 3; corner++) {
                    int v = indices == null ? i + corner : (int) indices[i + corner];
                    if (v >= vertices)
                        throw new IllegalArgumentException("index " + v + " past " + vertices + " vertices");
                    double x = positions[v * 3], y = positions[v * 3 + 1], z = positions[v * 3 + 2];
                    for (int a = 0; a < 3; a++) {
                        xyz[corner * 3 + a] =
                            (float) (matrix[a] * x + matrix[4 + a] * y + matrix[8 + a] * z + matrix[12 + a]);
                    }
                    if (uv != null) {
                        uv[corner * 2] = (float) uvs[v * 2];
                        uv[corner * 2 + 1] = (float) uvs[v * 2 + 1];
                    }
                }
                faces.add(new StatueVoxelizer.Face(xyz, uv, texture, color));
            }
        }
    }

    /** Decodes an image embedded through a buffer view. */
    private StatueVoxelizer.Texture image(int index) {
        JsonObject image = item(json, "images", index);
        if (image.has("uri"))
            throw new UnsupportedOperationException("image " + index + " is not embedded in the file");
        String type = image.get("mimeType") instanceof JsonPrimitive mime ? mime.getAsString() : null;
        if (!"image/png".equals(type) && !"image/jpeg".equals(type))
            throw new UnsupportedOperationException("image type " + type);
        ByteBuffer bytes = view(integer(image, "bufferView", -1));
        try {
            var in = new ByteArrayInputStream(bytes.array(), bytes.arrayOffset(), bytes.limit());
            BufferedImage picture = ImageIO.read(in);
            if (picture == null) throw new IOException("no decoder accepts it");
            int width = picture.getWidth(), height = picture.getHeight();
            return new StatueVoxelizer.Texture(width, height, picture.getRGB(0, 0, width, height, null, 0, width));
        } catch (IOException | RuntimeException exception) {
            // Decoding bytes in memory fails only on the data, so any failure is a broken image.
            String problem = exception.getMessage();
            throw new IllegalArgumentException("image " + index + " cannot be decoded: " + problem, exception);
        }
    }

    /** The bytes of a buffer view, which must lie in the BIN chunk. */
    private ByteBuffer view(int index) {
        JsonObject view = item(json, "bufferViews", index);
        int buffer = integer(view, "buffer", -1);
        if (item(json, "buffers", buffer).has("uri"))
            throw new UnsupportedOperationException("buffer " + buffer + " is not embedded in the file");
        if (buffer != 0 || bin == null) throw new IllegalArgumentException("no BIN chunk holds buffer " + buffer);
        long offset = integer(view, "byteOffset", 0), length = integer(view, "byteLength", -1);
        if (offset + length > bin.limit())
            throw new IllegalArgumentException("buffer view " + index + " runs past the BIN chunk");
        return bin.slice((int) offset, (int) length).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** An accessor's values, integer components scaled to 0..1 when normalized. */
    private double[] read(int index, String type, int... componentTypes) {
        JsonObject accessor = item(json, "accessors", index);
        if (accessor.has("sparse")) throw new UnsupportedOperationException("sparse accessor " + index);
        if (!accessor.has("bufferView"))
            throw new UnsupportedOperationException("accessor " + index + " has no buffer view");
        int component = integer(accessor, "componentType", -1);
        if (IntStream.of(componentTypes).noneMatch(c -> c == component))
            throw new UnsupportedOperationException("component type " + component + " in accessor " + index);
        if (!new JsonPrimitive(type).equals(accessor.get("type")))
            throw new IllegalArgumentException("accessor " + index + " is " + accessor.get("type") + ", not " + type);
        int count = integer(accessor, "count", -1);
        if (count > MAX_VERTICES)
            throw new IllegalStateException("accessor " + index + " holds over " + MAX_VERTICES + " values");
        int size = type.equals("SCALAR") ? 1 : type.equals("VEC2") ? 2 : 3;
        int bytes = component == FLOAT || component == UINT ? 4 : component == USHORT ? 2 : 1;
        int viewIndex = integer(accessor, "bufferView", -1);
        ByteBuffer view = view(viewIndex);
        int stride = integer(item(json, "bufferViews", viewIndex), "byteStride", size * bytes);
        long offset = integer(accessor, "byteOffset", 0);
        if (count > 0 && offset + (long) stride * (count - 1) + size * bytes > view.limit())
            throw new IllegalArgumentException("accessor " + index + " runs past its buffer view");
        boolean normalized = new JsonPrimitive(true).equals(accessor.get("normalized"));
        double scale = !normalized ? 1 : component == UBYTE ? 255 : 65535;
        double[] values = new double[count * size];
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < size; c++) {
                int at = (int) offset + i * stride + c * bytes;
                values[i * size + c] = switch (component) {
                    case UBYTE -> (view.get(at) & 0xFF) / scale;
                    case USHORT -> (view.getShort(at) & 0xFFFF) / scale;
                    case UINT -> Integer.toUnsignedLong(view.getInt(at));
                    default -> view.getFloat(at);
                };
            }
        }
        return values;
    }

    // The JSON is read through these so a missing or mistyped field is a format error, never Gson's own.

    private static JsonArray array(JsonObject owner, String key) {
        JsonElement value = owner.get(key);
        if (value == null) return new JsonArray();
        if (value instanceof JsonArray array) return array;
        throw new IllegalArgumentException("bad " + key);
    }

    private static JsonObject object(JsonObject owner, String key) {
        JsonElement value = owner.get(key);
        if (value == null || value instanceof JsonObject) return (JsonObject) value;
        throw new IllegalArgumentException("bad " + key);
    }

    private static JsonObject item(JsonObject owner, String list, int index) {
        JsonArray array = array(owner, list);
        if (index < array.size() && array.get(index) instanceof JsonObject object) return object;
        throw new IllegalArgumentException("no " + list + "[" + index + "]");
    }

    /** A whole number from 0 up; a missing one gives the fallback, or is an error when the fallback is -1. */
    private static int integer(JsonObject owner, String key, int fallback) {
        JsonElement value = owner.get(key);
        if (value == null && fallback >= 0) return fallback;
        return index(value, key);
    }

    private static int index(JsonElement value, String key) {
        double number = value instanceof JsonPrimitive p && p.isNumber() ? p.getAsDouble() : -1;
        if (number >= 0 && number <= Integer.MAX_VALUE && number == Math.rint(number)) return (int) number;
        throw new IllegalArgumentException((value == null ? "missing " : "bad ") + key);
    }

    private static int[] indices(JsonObject owner, String key) {
        JsonArray array = array(owner, key);
        return IntStream.range(0, array.size()).map(i -> index(array.get(i), key)).toArray();
    }

    /** As many numbers as the fallback holds. */
    private static double[] numbers(JsonObject owner, String key, double... fallback) {
        JsonElement value = owner == null ? null : owner.get(key);
        if (value == null) return fallback;
        if (!(value instanceof JsonArray array && array.size() == fallback.length))
            throw new IllegalArgumentException("bad " + key);
        double[] numbers = new double[fallback.length];
        for (int i = 0; i < numbers.length; i++) {
            if (!(array.get(i) instanceof JsonPrimitive p && p.isNumber()))
                throw new IllegalArgumentException("bad " + key);
            numbers[i] = p.getAsDouble();
        }
        return numbers;
    }
}
