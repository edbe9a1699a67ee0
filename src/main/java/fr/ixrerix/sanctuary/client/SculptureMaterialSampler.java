/*
 * Builds a sculpture colour palette from a block item's baked model. It collects distinct material
 * infos from the default state's quads on every face, samples each texture on a grid of at most 16
 * by 16, and falls back first to the block's own tinted sample, then to its average colour. The
 * pixels are sorted and thinned evenly down to the palette's size.
 */
package fr.ixrerix.sanctuary.client;

import fr.ixrerix.sanctuary.plans.ClayWorkshopMenu;
import fr.ixrerix.sanctuary.plans.SculpturePalette;
import fr.ixrerix.sanctuary.plans.StatueVoxelizer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.block.dispatch.BlockStateModelPart;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.ARGB;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builds a {@link SculpturePalette} from a block item's model: samples the pixels of up to 32 distinct
 * materials, falls back to the tinted block sample, and keeps at most 256 shades sorted by lightness.
 */
final class SculptureMaterialSampler {
    private static final int MAX_MATERIALS = 32;
    private static final int SAMPLE_EDGE = 16;

    static SculpturePalette sample(ItemStack stack) {
        // Only stacks accepted here reach the BlockItem cast below.
        if (!ClayWorkshopMenu.material(stack)) {
            return null;
        }
        BlockState state = ((BlockItem) stack.getItem()).getBlock().defaultBlockState();
        var sample = PlanMaterials.sample(state);
        Minecraft mc = Minecraft.getInstance();
        ArrayList<BlockStateModelPart> parts = new ArrayList<>();
        mc.getModelManager().getBlockStateModelSet().get(state)
            .collectParts(RandomSource.create(state.getSeed(BlockPos.ZERO)), parts);
        LinkedHashSet<BakedQuad.MaterialInfo> materials = new LinkedHashSet<>();
        for (var part : parts) {
            // Indices 0 to 5 select each Direction, and 6 passes null to take the quads with no
            // cull face.
            for (int face = 0; face <= 6; face++) {
                for (BakedQuad quad : part.getQuads(face == 6 ? null : Direction.values()[face])) {
                    // The LinkedHashSet drops duplicates and keeps first-seen order; materials
                    // past the cap are ignored.
                    if (materials.size() < MAX_MATERIALS) {
                        materials.add(quad.materialInfo());
                    }
                }
            }
        }
        ArrayList<Integer> pixels = new ArrayList<>();
        for (BakedQuad.MaterialInfo material : materials) {
            add(pixels, PlanMaterials.faceSample(state, material));
        }
        if (pixels.isEmpty()) {
            List<BlockTintSource> tints = mc.getBlockColors().getTintSources(state);
            // A tint of -1 has all channels at full, so multiplying by it leaves colours
            // unchanged.
            int tint = tints.isEmpty() ? -1
                : tints.getFirst().colorInWorld(state, mc.level, mc.player.blockPosition());
            add(pixels, new PlanMaterials.Sample(sample.pixels(), tint, sample.average()));
        }
        if (pixels.isEmpty()) {
            pixels.add(sample.average() | 0xFF000000);
        }
        // Ties in lightness are broken by the raw ARGB value, so the order is fully determined.
        pixels.sort(Comparator.comparingDouble(SculpturePalette::lightness).thenComparingInt(Integer::intValue));
        ArrayList<Integer> palette = new ArrayList<>();
        int count = Math.min(SculpturePalette.MAX_COLORS, pixels.size());
        for (int i = 0; i < count; i++) {
            // Takes the centre of each equal bucket: with 1000 pixels and a count of 256, i = 0
            // picks index 1 and i = 255 picks index 998.
            palette.add(pixels.get((int) ((i + 0.5) * pixels.size() / count)));
        }
        return new SculpturePalette(palette);
    }

    private static void add(List<Integer> pixels, PlanMaterials.Sample sample) {
        StatueVoxelizer.Texture texture = sample.pixels();
        int width = Math.min(SAMPLE_EDGE, texture.width());
        int height = Math.min(SAMPLE_EDGE, texture.height());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Nearest sample at each grid cell's centre, e.g. a 32-wide texture on 16 columns
                // reads x = 1, 3, ..., 31.
                int sx = (2 * x + 1) * texture.width() / (2 * width);
                int sy = (2 * y + 1) * texture.height() / (2 * height);
                int color = ARGB.multiply(texture.argb()[sy * texture.width() + sx], sample.tint());
                // Pixels with alpha below 0x80 are treated as transparent and skipped; kept pixels
                // are forced opaque.
                if (color >>> 24 >= 0x80) {
                    pixels.add(color | 0xFF000000);
                }
            }
        }
    }
}
