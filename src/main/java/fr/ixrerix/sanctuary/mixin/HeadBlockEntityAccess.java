package fr.ixrerix.sanctuary.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Moves a block entity, so a worn one follows its wearer's head. */
@Mixin(BlockEntity.class)
public interface HeadBlockEntityAccess {
	/**
	 * Writes the field only; the level's own block entity maps are left untouched.
	 */
	@Accessor("worldPosition")
	void sanctuary$position(BlockPos pos);
}
