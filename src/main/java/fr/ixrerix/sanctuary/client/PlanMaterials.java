package fr.ixrerix.sanctuary.client;

import com.mojang.blaze3d.platform.NativeImage;

import fr.ixrerix.sanctuary.plans.StatueVoxelizer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.color.block.BlockTintSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.world.level.block.state.BlockState;

/** The pixels of a block's textures, read from the client's loaded block models. */
public final class PlanMaterials {
    /** A sprite's pixels, the tint they take (-1 for none) and their average colour. */
    public record Sample(StatueVoxelizer.Texture pixels, int tint, int average) {}

    private PlanMaterials() {
    }

    public static Sample sample(BlockState state) {
        // Reads the block model's particle sprite, with no tint.
        return sample(Minecraft.getInstance().getModelManager().getBlockStateModelSet().get(state).particleIcon(), -1);
    }

    /** A model material's sprite, with the block's tint when the material takes one. */
    public static Sample faceSample(BlockState state, BakedQuad.MaterialInfo material) {
        Minecraft mc = Minecraft.getInstance();
        List<BlockTintSource> tints = mc.getBlockColors().getTintSources(state);
        // A tint index beyond the block's tint sources gives no tint rather than an out-of-range
        // read. A tinted material needs a level and a player.
        int tint = material.isTinted() && material.tintIndex() < tints.size()
                ? tints.get(material.tintIndex()).colorInWorld(state, mc.level, mc.player.blockPosition()) : -1;
        return sample(material.sprite(), tint);
    }

    private static Sample sample(TextureAtlasSprite sprite, int tint) {
        NativeImage image = sprite.contents().getOriginalImage();
        int width = sprite.contents().width(), height = sprite.contents().height();
        // Row-major: pixel (x, y) sits at y * width + x.
        int[] argb = new int[width * height];
        // Channel sums, alpha first; a long holds the sum of any texture size.
        long[] sums = new long[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = argb[y * width + x] = image.getPixel(x, y);
                // Bits 24 to 31 go to sums[0], and each lower byte goes to the next sum.
                for (int c = 0; c < 4; c++) sums[c] += color >>> (24 - 8 * c) & 255;
            }
        }
        int average = 0;
        // Truncating mean per channel, repacked in the same byte order. Two pixels 0xFF000000 and
        // 0xFFFFFFFF average 0xFF7F7F7F. A sprite with no pixels gives 0, not a division by zero.
        for (int c = 0; c < 4; c++) average = average << 8 | (int) (sums[c] / Math.max(1, argb.length));
        return new Sample(new StatueVoxelizer.Texture(width, height, argb), tint, average);
    }
}
