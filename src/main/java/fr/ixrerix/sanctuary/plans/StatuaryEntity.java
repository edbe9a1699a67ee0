/*
 * Keeps a statue's sculpture and writes it under the "sculpture" key as a schema 1 compound. When
 * loaded data has another schema or decoding throws IllegalArgumentException, the raw compound is
 * kept and saved back unchanged, so it survives a load and save cycle. Static helpers convert
 * between a VoxelSculpture, its compound and an item stack, using the block entity data component.
 */
package fr.ixrerix.sanctuary.plans;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Holds a statue's sculpture, or its raw data when the schema is not understood. */
public final class StatuaryEntity extends BlockEntity {
    /**
     * Null when no data was loaded or when opaque holds it instead.
     */
    private VoxelSculpture sculpture;
    private CompoundTag opaque;

    public StatuaryEntity(BlockPos pos, BlockState state) {
        super(Statuary.TYPE, pos, state);
    }

    public VoxelSculpture sculpture() { return sculpture; }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // Opaque data is written first, so unreadable data is saved back exactly as loaded.
        if (opaque != null) {
            out.store("sculpture", CompoundTag.CODEC, opaque);
        } else if (sculpture != null) {
            out.store("sculpture", CompoundTag.CODEC, encode(sculpture));
        }
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Both are cleared so a reload without a "sculpture" key leaves neither set.
        sculpture = null;
        opaque = null;
        var data = in.read("sculpture", CompoundTag.CODEC).orElse(null);
        if (data == null) return;
        try {
            // A missing schema reads as -1, so it and any value other than 1 fall through to
            // opaque.
            if (data.getIntOr("schema", -1) != 1) throw new IllegalArgumentException("schema");
            sculpture = decode(data);
        } catch (IllegalArgumentException error) {
            opaque = data.copy();
        }
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return saveWithoutMetadata(registries); }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    public ItemStack item() {
        if (sculpture != null) {
            return item(sculpture);
        }
        ItemStack item = new ItemStack(Statuary.ITEM);
        // With opaque data, the whole saved compound goes onto the item so placing it restores
        // that data; without a level there is no registry access and a plain item is returned.
        if (level != null && (sculpture != null || opaque != null)) {
            item.set(DataComponents.BLOCK_ENTITY_DATA,
                    TypedEntityData.of(Statuary.TYPE, saveWithoutMetadata(level.registryAccess())));
        }
        return item;
    }

    public static CompoundTag encode(VoxelSculpture sculpture) {
        var data = new CompoundTag();
        data.putInt("schema", 1);
        data.putString("model", sculpture.modelId());
        data.putString("name", sculpture.name());
        data.putInt("width", sculpture.width());
        data.putInt("height", sculpture.height());
        data.putInt("depth", sculpture.depth());
        // The voxel array's layout is whatever VoxelSculpture.packed produces and unpack reads
        // back.
        data.putIntArray("voxels", sculpture.packed());
        return data;
    }

    /**
     * @throws IllegalArgumentException when the data uses an unsupported schema
     */
    public static VoxelSculpture decode(CompoundTag data) {
        // Missing fields fall back to "", 0 or an empty array; VoxelSculpture.unpack decides
        // whether that is valid.
        if (data.getIntOr("schema", -1) != 1) throw new IllegalArgumentException("schema");
        return VoxelSculpture.unpack(
                data.getStringOr("model", ""),
                data.getStringOr("name", ""),
                data.getIntOr("width", 0),
                data.getIntOr("height", 0),
                data.getIntOr("depth", 0),
                data.getIntArray("voxels").orElse(new int[0]));
    }

    public static ItemStack item(VoxelSculpture sculpture) {
        ItemStack item = new ItemStack(Statuary.ITEM);
        var tag = new CompoundTag();
        // Nesting under "sculpture" matches saveAdditional, so a placed item loads through
        // loadAdditional.
        tag.put("sculpture", encode(sculpture));
        item.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(Statuary.TYPE, tag));
        return item;
    }

    /** Reads the sculpture stored on a statuary item, or null when it is absent or invalid. */
    public static VoxelSculpture sculpture(ItemStack item) {
        var data = item.get(DataComponents.BLOCK_ENTITY_DATA);
        // Also rejects stacks of other items and data tagged for another block entity type.
        if (!item.is(Statuary.ITEM) || data == null || data.type() != Statuary.TYPE) return null;
        // A missing "sculpture" key makes orElseThrow throw, and any RuntimeException, including
        // decode failures, turns into null.
        try { return decode(data.getUnsafe().getCompound("sculpture").orElseThrow()); }
        catch (RuntimeException error) { return null; }
    }
}
