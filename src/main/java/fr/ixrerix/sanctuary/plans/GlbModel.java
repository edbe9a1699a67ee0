/*
 * Parses a .glb file into triangles placed in model space. load checks the header and splits off
 * the JSON and BIN chunks, Gson fills the fields below from the JSON, and scene walks the node
 * tree, composing each node's transform with its parent's. Each mesh primitive's accessors are
 * read through read and slice into float arrays, moved by the node matrix and emitted as Faces
 * carrying a packed base colour and, when present, a decoded texture. Failures are funnelled into
 * the few exception types load's doc lists, with limits checked before large allocations.
 */
package fr.ixrerix.sanctuary.plans;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;

import org.joml.Matrix4d;

/** Reads the triangles of a binary glTF 2.0 model (.glb) with their base colours and embedded textures. */
public final class GlbModel {
    /**
     * The only componentType values read accepts; any other type is rejected there.
     */
    private static final int UBYTE = 5121, USHORT = 5123, UINT = 5125, FLOAT = 5126;

    // The glTF JSON, read by Gson; required numbers are boxed, so a missing one fails as bad data.
    private int scene;
    /**
     * Empty defaults keep a file without scenes or nodes loadable, with no faces produced.
     */
    private List<Scene> scenes = List.of();
    private List<Node> nodes = List.of();
    /**
     * Left null when absent, so a file that refers to a mesh, material or accessor it lacks fails
     * with a NullPointerException that load reports as bad data.
     */
    private List<Mesh> meshes;
    private List<Material> materials;
    private List<Texture> textures;
    private List<Image> images;
    private List<Accessor> accessors;
    private List<View> bufferViews;
    private List<Buffer> buffers;
    /**
     * Any entry makes load throw UnsupportedOperationException.
     */
    private List<String> extensionsRequired = List.of();
    /**
     * transient keeps Gson from reading these; bin is set after parsing and faces is filled by the
     * walk.
     */
    private transient ByteBuffer bin;
    private transient List<StatueVoxelizer.Face> faces = new ArrayList<>();

    /**
     * id comes from the file's bytes, so identical files share it whatever their name.
     */
    public record Asset(String id, String name, List<StatueVoxelizer.Face> faces) {}

    private static final class Scene {
        int[] nodes = {};
    }

    private static final class Node {
        int[] children = {};
        Integer mesh;
        /**
         * matrix wins when given; otherwise translation, rotation quaternion (x, y, z, w) and
         * scale are used, defaulting to identity.
         */
        double[] matrix, translation = {0, 0, 0}, rotation = {0, 0, 0, 1}, scale = {1, 1, 1};
    }

    private record Mesh(List<Primitive> primitives) {}

    private static final class Primitive {
        Map<String, Integer> attributes;
        Integer indices, material;
        /**
         * Defaults to glTF's triangle mode, the only one mesh accepts.
         */
        int mode = 4;
    }

    private static final class Material {
        Pbr pbrMetallicRoughness = new Pbr();
    }

    private static final class Pbr {
        /**
         * Multiplied with texels in Face.colorAt, or used alone when there is no texture.
         */
        double[] baseColorFactor = {1, 1, 1, 1};
        TextureInfo baseColorTexture;
    }

    private record TextureInfo(Integer index) {}

    private record Texture(Integer source) {}

    private static final class Image {
        String uri, mimeType;
        Integer bufferView;
        // Decoded once for all the primitives using it.
        transient StatueVoxelizer.Texture decoded;
    }

    /**
     * sparse is only checked for presence: any value makes read refuse the accessor.
     */
    private record Accessor(Integer bufferView, int byteOffset, Integer componentType, Integer count, String type,
        boolean normalized, Object sparse) {}

    /**
     * A byteStride of 0 means none was given, and read then packs elements tightly.
     */
    private record View(Integer buffer, int byteOffset, Integer byteLength, int byteStride) {}

    private record Buffer(String uri) {}

    private GlbModel() {}

    /**
     * Throws NoSuchFileException, IllegalArgumentException for an invalid file, UnsupportedOperationException
     * for content it cannot read and IllegalStateException past 64 MiB or MAX_FACES triangles.
     */
    public static Asset load(Path file) throws IOException {
        // Checked before reading, so an oversized file never enters memory; 64 << 20 is 64 MiB.
        if (Files.size(file) > 64 << 20) throw new IllegalStateException("the file is over 64 MiB");
        byte[] bytes = Files.readAllBytes(file);
        ByteBuffer data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // Needs the 12-byte file header plus the first chunk's 8-byte header; the int at offset 4
        // must be version 2.
        boolean glb = bytes.length >= 20 && data.getInt(0) == 0x46546C67 && data.getInt(4) == 2;
        if (!glb || data.getInt(16) != 0x4E4F534A)
            throw new IllegalArgumentException("not a GLB file (too short, or wrong magic, version or first chunk)");
        // binAt is where the second chunk's header starts, right after the JSON chunk's data.
        int length = data.getInt(8), jsonLength = data.getInt(12), binAt = 20 + jsonLength;
        // Compared unsigned, so a negative declared length also counts as past the file's end.
        if (Integer.compareUnsigned(length, bytes.length) > 0) throw new IllegalArgumentException("truncated file");
        try {
            var model = new Gson().fromJson(new String(bytes, 20, jsonLength, StandardCharsets.UTF_8), GlbModel.class);
            // A BIN chunk comes second; glTF has readers skip other chunks.
            if (binAt + 8 <= length && data.getInt(binAt + 4) == 0x004E4942)
                model.bin = data.limit(length).slice(binAt + 8, data.getInt(binAt)).order(ByteOrder.LITTLE_ENDIAN);
            if (!model.extensionsRequired.isEmpty())
                throw new UnsupportedOperationException("required extensions " + model.extensionsRequired);
            model.scene();
            // The first 16 bytes of the SHA-256 digest, as 32 hex digits.
            String id = "glb:" + HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes), 0, 16);
            // Strips a .glb ending in any case, then caps the name at 128 characters.
            String name = file.getFileName().toString().replaceFirst("(?i)\\.glb$", "");
            return new Asset(id, name.substring(0, Math.min(name.length(), 128)), List.copyOf(model.faces));
        } catch (IllegalArgumentException | UnsupportedOperationException | IllegalStateException own) {
            throw own;
        } catch (IOException | RuntimeException exception) {
            // Gson's for mistyped fields, lists' and buffers' for bad indices.
            String problem = exception.toString().lines().findFirst().get();
            throw new IllegalArgumentException("bad data: " + problem, exception);
        } catch (NoSuchAlgorithmException exception) {
            // Every Java platform is required to provide SHA-256, so this is not expected to be
            // reached.
            throw new AssertionError(exception);
        }
    }

    /** Walks the default scene, or without scenes every node that is nobody's child. */
    private void scene() throws IOException {
        // Marks every node that is some node's child; roots are the ones left unmarked.
        var children = new BitSet();
        for (Node node : nodes) {
            for (int child : node.children) children.set(child);
        }
        // scene keeps its default of 0, the first scene, when the JSON omits it.
        int[] roots = !scenes.isEmpty() ? scenes.get(scene).nodes
            : IntStream.range(0, nodes.size()).filter(i -> !children.get(i)).toArray();
        // Each root starts from the identity matrix.
        for (int root : roots) node(root, new Matrix4d());
    }

    private void node(int index, Matrix4d parent) throws IOException {
        Node node = nodes.get(index);
        double[] t = node.translation, r = node.rotation, s = node.scale;
        // glTF stores matrices column-major, the order Matrix4d.set(double[]) reads.
        Matrix4d local = node.matrix != null ? new Matrix4d().set(node.matrix)
            : new Matrix4d().translationRotateScale(t[0], t[1], t[2], r[0], r[1], r[2], r[3], s[0], s[1], s[2]);
        // Parent times local, so the node's own transform applies to its vertices first.
        Matrix4d matrix = new Matrix4d(parent).mul(local);
        if (node.mesh != null) mesh(meshes.get(node.mesh), matrix.get(new double[16]));
        // Children inherit the composed matrix.
        for (int child : node.children) node(child, matrix);
    }

    /** Adds the mesh's triangles moved by m, a column-major matrix. */
    private void mesh(Mesh mesh, double[] m) throws IOException {
        for (Primitive primitive : mesh.primitives()) {
            if (primitive.mode != 4) throw new UnsupportedOperationException("primitive mode " + primitive.mode);
            float[] positions = read(primitive.attributes.get("POSITION"), 3);
            float[] uvs = read(primitive.attributes.get("TEXCOORD_0"), 2), indices = read(primitive.indices, 1);
            // Without indices, each three consecutive vertices form a triangle.
            int count = indices == null ? positions.length / 3 : indices.length;
            // Checked per primitive before any face is added, so the running total never exceeds
            // MAX_FACES.
            if (faces.size() + count / 3 > StatueVoxelizer.MAX_FACES)
                throw new IllegalStateException("over " + StatueVoxelizer.MAX_FACES + " triangles");
            // Applies m in place: m[a], m[4 + a] and m[8 + a] are row a of the first three
            // columns, and m[12 + a] is the translation.
            for (int v = 0; v < positions.length; v += 3) {
                double x = positions[v], y = positions[v + 1], z = positions[v + 2];
                for (int a = 0; a < 3; a++)
                    positions[v + a] = (float) (m[a] * x + m[4 + a] * y + m[8 + a] * z + m[12 + a]);
            }
            Pbr pbr = primitive.material == null ? new Pbr() : materials.get(primitive.material).pbrMetallicRoughness;
            // A texture is used only when the material names one and the primitive has UVs;
            // otherwise faces keep the flat colour.
            StatueVoxelizer.Texture texture = pbr.baseColorTexture == null || uvs == null ? null
                : decode(images.get(textures.get(pbr.baseColorTexture.index()).source()));
            int color = 0;
            // Packed as ARGB: alpha is the factor's fourth value.
            for (int c : new int[] {3, 0, 1, 2})
                color = color << 8 | (int) Math.round(Math.clamp(pbr.baseColorFactor[c], 0, 1) * 255);
            // An index past the vertices throws, which load reports as bad data.
            for (int i = 0; i + 2 < count; i += 3) {
                // Each face gets its own copies of its three corners, so no arrays are shared
                // between faces.
                float[] xyz = new float[9], uv = uvs == null ? null : new float[6];
                for (int corner = 0; corner < 3; corner++) {
                    // Index values stay exact as floats below 2^24, far above the 600,000 elements
                    // read allows.
                    int v = indices == null ? i + corner : (int) indices[i + corner];
                    System.arraycopy(positions, v * 3, xyz, corner * 3, 3);
                    if (uv != null) System.arraycopy(uvs, v * 2, uv, corner * 2, 2);
                }
                faces.add(new StatueVoxelizer.Face(xyz, uv, texture, color));
            }
        }
    }

    private StatueVoxelizer.Texture decode(Image image) throws IOException {
        // Cached on the Image, so primitives sharing it decode it once.
        if (image.decoded != null) return image.decoded;
        // Images with a uri and other formats are refused; a missing mimeType becomes the text
        // "null" and fails the match.
        if (image.uri != null || !String.valueOf(image.mimeType).matches("image/(png|jpeg)"))
            throw new UnsupportedOperationException("an image is not an embedded PNG or JPEG");
        ByteBuffer encoded = slice(bufferViews.get(image.bufferView));
        // Reads the shared backing array from the slice's offset; the slice starts at position 0,
        // so limit() is the view's length.
        var picture = ImageIO.read(new ByteArrayInputStream(encoded.array(), encoded.arrayOffset(), encoded.limit()));
        // ImageIO.read returns null when no installed reader accepts the data.
        if (picture == null) throw new IllegalArgumentException("an image cannot be decoded");
        int width = picture.getWidth(), height = picture.getHeight();
        // getRGB with scansize width fills packed ARGB row by row, top row first, which is how
        // Face.colorAt indexes it.
        image.decoded = new StatueVoxelizer.Texture(width, height, picture.getRGB(0, 0, width, height, null, 0, width));
        return image.decoded;
    }

    /** The buffer view's bytes, which must lie in the BIN chunk. */
    private ByteBuffer slice(View view) {
        // Only buffer 0, backed by the BIN chunk, can be read.
        if (buffers.get(view.buffer()).uri() != null)
            throw new UnsupportedOperationException("a buffer is not embedded in the file");
        if (view.buffer() != 0 || bin == null)
            throw new IllegalArgumentException("no BIN chunk holds buffer " + view.buffer());
        // slice throws on an offset or length past the chunk, and load reports that as bad data.
        return bin.slice(view.byteOffset(), view.byteLength()).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** An accessor's values, size components each, integers scaled to 0..1 when normalized; null without one. */
    private float[] read(Integer index, int size) {
        if (index == null) return null;
        Accessor accessor = accessors.get(index);
        String type = size == 1 ? "SCALAR" : "VEC" + size;
        // Every other type is counted as 4 bytes here; the check below rejects unknown types
        // before any value is read.
        int component = accessor.componentType(), bytes = component == UBYTE ? 1 : component == USHORT ? 2 : 4;
        if (accessor.sparse() != null || accessor.bufferView() == null)
            throw new UnsupportedOperationException("accessor " + index + " is sparse or has no buffer view");
        if (!List.of(UBYTE, USHORT, UINT, FLOAT).contains(component))
            throw new UnsupportedOperationException("component type " + component);
        if (!type.equals(accessor.type())) throw new IllegalArgumentException("accessor " + index + " is not " + type);
        // Bounds the array size before values is allocated: at most 600,000 elements.
        if (accessor.count() > 3 * StatueVoxelizer.MAX_FACES)
            throw new IllegalStateException("accessor " + index + " holds over " + 3 * StatueVoxelizer.MAX_FACES + " values");
        View view = bufferViews.get(accessor.bufferView());
        ByteBuffer data = slice(view);
        // Tightly packed without a stride: a VEC3 of FLOAT takes 3 * 4 = 12 bytes.
        int stride = view.byteStride() > 0 ? view.byteStride() : size * bytes;
        // Normalized bytes map 255 to 1.0 and shorts map 65535 to 1.0; UINT and FLOAT values
        // ignore scale.
        float scale = !accessor.normalized() ? 1 : component == UBYTE ? 255 : 65535;
        float[] values = new float[accessor.count() * size];
        for (int i = 0; i < values.length; i++) {
            // Element i / size at its stride, then component i % size: for VEC2 FLOAT with stride
            // 8, value 5 is at byteOffset + 2 * 8 + 1 * 4 = byteOffset + 20.
            int at = accessor.byteOffset() + i / size * stride + i % size * bytes;
            values[i] = switch (component) {
                case UBYTE -> (data.get(at) & 0xFF) / scale;
                case USHORT -> (data.getShort(at) & 0xFFFF) / scale;
                // Widened as unsigned, so values above Integer.MAX_VALUE stay positive.
                case UINT -> Integer.toUnsignedLong(data.getInt(at));
                default -> data.getFloat(at);
            };
        }
        return values;
    }
}
