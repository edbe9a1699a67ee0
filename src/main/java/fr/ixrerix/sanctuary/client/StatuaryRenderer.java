/*
 * Turns a statuary block entity's voxel sculpture into coloured quads and draws them in a single
 * custom-geometry submission with a white texture. extractRenderState builds the mesh or fetches
 * it from a 32-entry least-recently-used cache keyed by sculpture, facing and anchor. submit then
 * draws whatever mesh the state holds. The item renderer decodes the sculpture from the stack's
 * block-entity data through a second, 64-entry cache and reuses the same mesh cache with a south
 * facing and centre anchor. register connects the block renderer and the item model type.
 */
package fr.ixrerix.sanctuary.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.mixin.client.SpecialModelsAccess;
import fr.ixrerix.sanctuary.plans.SculptureAnchor;
import fr.ixrerix.sanctuary.plans.Statuary;
import fr.ixrerix.sanctuary.plans.StatuaryEntity;
import fr.ixrerix.sanctuary.plans.VoxelSculpture;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.rendering.v1.BlockEntityRendererRegistry;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Renders a {@link StatuaryEntity} as voxel quads; a face is emitted only where the neighbouring cell is
 * empty or outside the 16x16x16 grid.
 */
public final class StatuaryRenderer implements BlockEntityRenderer<StatuaryEntity, StatuaryRenderer.State> {
    /**
     * x, y and z are the voxel's minimum corner in block units, at 1/16 per cell; side indexes
     * both FACES and STEP.
     */
    record Quad(float x, float y, float z, int side, int color) {}

    private record Placement(VoxelSculpture sculpture, Direction facing, SculptureAnchor anchor) {}

    /**
     * Access-ordered, so every get moves an entry to the end and the first key in iteration is the
     * least recently used, removed once the size passes 32. Shared by block and item rendering.
     */
    private static final Map<Placement, List<Quad>> MESHES = new LinkedHashMap<>(32, 0.75f, true);
    /**
     * Same least-recently-used scheme, keyed by the stack's block-entity data and capped at 64.
     */
    private static final Map<TypedEntityData<?>, VoxelSculpture> ITEMS = new LinkedHashMap<>(32, 0.75f, true);

    /**
     * For each side, four corners as x, y, z in cell units, then the outward normal at indices 12
     * to 14; rows go north, south, west, east, up, down, as in STEP.
     */
    private static final float[][] FACES = {
        {0, 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, -1},
        {1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 0, 0, 1},
        {0, 0, 1, 0, 1, 1, 0, 1, 0, 0, 0, 0, -1, 0, 0},
        {1, 0, 0, 1, 1, 0, 1, 1, 1, 1, 0, 1, 1, 0, 0},
        {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0, 0, 1, 0},
        {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, -1, 0}
    };
    /**
     * Offset to the neighbouring cell for each side, in the same order as FACES.
     */
    private static final int[][] STEP = {
        {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}, {0, 1, 0}, {0, -1, 0}
    };

    public static final class State extends BlockEntityRenderState {
        /**
         * Empty by default, so nothing is drawn before the first extraction.
         */
        List<Quad> mesh = List.of();
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(StatuaryEntity entity, State state, float partial, Vec3 camera,
            ModelFeatureRenderer.CrumblingOverlay breaking) {
        BlockEntityRenderer.super.extractRenderState(entity, state, partial, camera, breaking);
        // Facing and anchor come from block state properties and form part of the cache key.
        state.mesh = mesh(entity.sculpture(), entity.getBlockState().getValue(Statuary.FACING),
            entity.getBlockState().getValue(Statuary.ANCHOR));
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        draw(state.mesh, pose, collector, state.lightCoords, OverlayTexture.NO_OVERLAY);
    }

    private static List<Quad> mesh(VoxelSculpture sculpture, Direction facing, SculptureAnchor anchor) {
        if (sculpture == null) {
            return List.of();
        }
        Placement key = new Placement(sculpture, facing, anchor);
        List<Quad> cached = MESHES.get(key);
        if (cached != null) {
            return cached;
        }

        // How many times rotate is applied; south needs none.
        int turns = switch (facing) {
            case WEST -> 1;
            case NORTH -> 2;
            case EAST -> 3;
            default -> 0;
        };
        for (int turn = 0; turn < turns; turn++) {
            sculpture = sculpture.rotate();
        }

        // The neighbour test below packs x | y << 4 | z << 8, so cell.key() has to use that same
        // layout.
        BitSet occupied = new BitSet(16 * 16 * 16);
        for (VoxelSculpture.Cell cell : sculpture.cells()) {
            occupied.set(cell.key());
        }
        ArrayList<Quad> quads = new ArrayList<>();
        // Bounds start inverted so the first cell sets them; the maxima are exclusive, one past
        // the last cell.
        int minX = 16;
        int minZ = 16;
        int maxX = 0;
        int maxZ = 0;
        for (VoxelSculpture.Cell cell : sculpture.cells()) {
            minX = Math.min(minX, cell.x());
            minZ = Math.min(minZ, cell.z());
            maxX = Math.max(maxX, cell.x() + 1);
            maxZ = Math.max(maxZ, cell.z() + 1);
        }
        // Moves the footprint so its lowest column starts at the anchor's origin: cells spanning x
        // 4..7 give width 4, and an origin of 6 places cell 4 at 6/16.
        float ox = (anchor.originX(maxX - minX) - minX) / 16.0F;
        float oz = (anchor.originZ(maxZ - minZ) - minZ) / 16.0F;
        for (VoxelSculpture.Cell cell : sculpture.cells()) {
            for (int side = 0; side < 6; side++) {
                int[] s = STEP[side];
                int x = cell.x() + s[0];
                int y = cell.y() + s[1];
                int z = cell.z() + s[2];
                // Neighbours outside the grid count as empty, so faces on the grid boundary are
                // always emitted.
                if (x < 0 || x >= 16 || y < 0 || y >= 16
                        || z < 0 || z >= 16 || !occupied.get(x | y << 4 | z << 8)) {
                    quads.add(new Quad(ox + cell.x() / 16.0F, cell.y() / 16.0F,
                        oz + cell.z() / 16.0F, side, cell.color()));
                }
            }
        }
        // One immutable list is cached and returned to every caller for this placement.
        cached = List.copyOf(quads);
        MESHES.put(key, cached);
        // After the insert, the least recently used placement is dropped.
        if (MESHES.size() > 32) {
            MESHES.remove(MESHES.keySet().iterator().next());
        }
        return cached;
    }

    private static void draw(List<Quad> mesh, PoseStack pose, SubmitNodeCollector collector, int light, int overlay) {
        if (mesh.isEmpty()) {
            return;
        }
        collector.submitCustomGeometry(pose,
            RenderTypes.entitySolid(SanctuaryMod.id("textures/misc/sculpture_white.png")), (matrix, vertices) -> {
                for (Quad quad : mesh) {
                    float[] face = FACES[quad.side];
                    for (int i = 0; i < 4; i++) {
                        // The four corners get UVs (0,1), (0,0), (1,0) and (1,1) in order, each
                        // scaled from cell units into the quad's 1/16 block cube.
                        vertices.addVertex(matrix, quad.x + face[i * 3] / 16.0F,
                                quad.y + face[i * 3 + 1] / 16.0F,
                                quad.z + face[i * 3 + 2] / 16.0F)
                            .setColor(quad.color)
                            .setUv(i < 2 ? 0 : 1, i == 0 || i == 3 ? 1 : 0)
                            .setOverlay(overlay)
                            .setLight(light)
                            .setNormal(matrix, face[12], face[13], face[14]);
                    }
                }
            });
    }

    /** Item form of the statuary, drawn from the same cached meshes. */
    public static final class ItemRenderer implements SpecialModelRenderer<List<Quad>> {
        @Override
        public List<Quad> extractArgument(ItemStack stack) {
            // Stacks without block-entity data render nothing.
            TypedEntityData<BlockEntityType<?>> data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
            if (data == null) {
                return List.of();
            }
            VoxelSculpture sculpture = ITEMS.get(data);
            if (sculpture == null) {
                // The sculpture is decoded only on a cache miss; a failed decode is not cached and
                // is tried again on the next call.
                sculpture = StatuaryEntity.sculpture(stack);
                if (sculpture == null) {
                    return List.of();
                }
                ITEMS.put(data, sculpture);
                if (ITEMS.size() > 64) {
                    ITEMS.remove(ITEMS.keySet().iterator().next());
                }
            }
            // A fixed south facing means no rotation, so the item shares cached meshes with
            // south-facing, centre-anchored blocks.
            return mesh(sculpture, Direction.SOUTH, SculptureAnchor.CENTER);
        }

        @Override
        public void submit(List<Quad> mesh, PoseStack pose, SubmitNodeCollector collector, int light,
                int overlay, boolean foil, int outlineColor) {
            draw(mesh, pose, collector, light, overlay);
        }

        @Override
        public void getExtents(Consumer<Vector3fc> out) {
            // The extents span the whole unit block.
            out.accept(new Vector3f(0, 0, 0));
            out.accept(new Vector3f(1, 1, 1));
        }
    }

    public record Unbaked() implements SpecialModelRenderer.Unbaked<List<Quad>> {
        /**
         * A unit codec, since the model type has no fields.
         */
        public static final MapCodec<Unbaked> CODEC = MapCodec.unit(new Unbaked());

        @Override
        public MapCodec<Unbaked> type() {
            return CODEC;
        }

        @Override
        public SpecialModelRenderer<List<Quad>> bake(SpecialModelRenderer.BakingContext context) {
            return new ItemRenderer();
        }
    }

    /**
     * Registers the block-entity renderer and adds the item model type under the statuary id
     * through the mixin accessor.
     */
    public static void register() {
        BlockEntityRendererRegistry.register(Statuary.TYPE, c -> new StatuaryRenderer());
        SpecialModelsAccess.sanctuary$types().put(SanctuaryMod.id("statuary"), Unbaked.CODEC);
    }
}
