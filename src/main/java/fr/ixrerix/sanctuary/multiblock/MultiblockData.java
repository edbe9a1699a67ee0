/*
 * Keeps the level's machines as saved data: the codec maps them to a tag holding a "machines"
 * list, each entry a flat int array of member coordinates plus a furnace flag. add and remove mark
 * the data dirty so the game writes it on its next save. Lookups scan the list in order and return
 * the first machine holding a position.
 */
package fr.ixrerix.sanctuary.multiblock;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/** The level's machines, saved with it so they outlive a restart. */
public final class MultiblockData extends SavedData {
    /**
     * xmap pairs load for decoding a stored tag with save for encoding this object.
     */
    private static final Codec<MultiblockData> CODEC = CompoundTag.CODEC.xmap(MultiblockData::load, MultiblockData::save);
    /**
     * computeIfAbsent builds an empty instance with the no-argument constructor when nothing is
     * stored under this id yet.
     */
    private static final SavedDataType<MultiblockData> TYPE = new SavedDataType<>("sanctuary_multiblocks", MultiblockData::new, CODEC);
    private final List<Machine> machines = new ArrayList<>();

    /** A 3x3x3 machine's 27 member positions, and whether it is a furnace or storage. */
    public record Machine(List<BlockPos> members, boolean furnace) {}

    public static MultiblockData get(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * A copy, so a caller iterating it is not affected by later add or remove calls.
     */
    public List<Machine> machines() {
        return List.copyOf(machines);
    }

    /**
     * Null when no machine holds pos; form never adds a position already in a machine, so machines
     * it forms do not overlap.
     */
    public Machine machineAt(BlockPos pos) {
        return machines.stream().filter(machine -> machine.members().contains(pos)).findFirst().orElse(null);
    }

    public void add(Machine machine) {
        machines.add(machine);
        setDirty();
    }

    public void remove(Machine machine) {
        // Removes by record equality, so any Machine with equal members and kind is removed.
        machines.remove(machine);
        setDirty();
    }

    private static MultiblockData load(CompoundTag tag) {
        var data = new MultiblockData();
        for (var entry : tag.getListOrEmpty("machines")) {
            if (!(entry instanceof CompoundTag machine)) continue;
            // Members are stored as x, y, z triples.
            int[] xyz = machine.getIntArray("members").orElse(new int[0]);
            var members = new ArrayList<BlockPos>();
            // A trailing partial triple is dropped: 8 ints give two positions, since i = 6 fails 6
            // + 2 < 8.
            for (int i = 0; i + 2 < xyz.length; i += 3) members.add(new BlockPos(xyz[i], xyz[i + 1], xyz[i + 2]));
            // A missing furnace flag loads as a storage machine.
            data.machines.add(new Machine(List.copyOf(members), machine.getBooleanOr("furnace", false)));
        }
        return data;
    }

    private CompoundTag save() {
        var list = new ListTag();
        for (Machine machine : machines) {
            // Three ints per member, so the 27 members of a formed machine take 81 ints.
            int[] xyz = new int[machine.members().size() * 3];
            for (int i = 0; i < machine.members().size(); i++) {
                BlockPos pos = machine.members().get(i);
                xyz[i * 3] = pos.getX();
                xyz[i * 3 + 1] = pos.getY();
                xyz[i * 3 + 2] = pos.getZ();
            }
            var entry = new CompoundTag();
            entry.putIntArray("members", xyz);
            entry.putBoolean("furnace", machine.furnace());
            list.add(entry);
        }
        var tag = new CompoundTag();
        tag.put("machines", list);
        return tag;
    }
}
