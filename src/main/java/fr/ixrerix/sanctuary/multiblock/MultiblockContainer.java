/*
 * Presents a machine's member block entities as one Container by mapping each flat cell index to a
 * member container and a slot inside it. cell and local must agree on that mapping, and every read
 * or write calls both. Members are looked up afresh from the level on each call, so a member whose
 * block entity is gone reads as empty and ignores writes. Validity defers to Multiblocks.ready,
 * and setChanged reaches every present member.
 */
package fr.ixrerix.sanctuary.multiblock;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * A machine's members seen as one container. Furnace machines have 81 cells, cell i being slot
 * i % 3 of furnace i / 3; storage machines chain their members' slots in member order.
 */
public final class MultiblockContainer implements Container {
    public final MultiblockData.Machine machine;
    public final ServerLevel level;

    public MultiblockContainer(ServerLevel level, MultiblockData.Machine machine) {
        this.level = level;
        this.machine = machine;
    }

    /** A member as a container, or null once its block entity is gone. */
    private Container member(int index) {
        return level.getBlockEntity(machine.members().get(index)) instanceof Container container ? container : null;
    }

    /** The member container holding cell i, or null when it is gone. */
    public Container cell(int i) {
        // Furnace layout is fixed at three slots per member: cell 7 is member 7 / 3 = 2, slot 7 %
        // 3 = 1.
        if (machine.furnace()) return member(i / 3);
        // Storage walks members in order, subtracting each one's size: with 27-slot chests, cell
        // 30 passes member 0 (30 >= 27, leaving 3) and lands in member 1.
        for (int m = 0; m < machine.members().size(); m++) {
            Container container = member(m);
            // A missing member counts as size 0, so the cells of later members shift down while it
            // is gone.
            int size = container == null ? 0 : container.getContainerSize();
            if (i < size) return container;
            i -= size;
        }
        return null;
    }

    /** The slot of cell i in its member container. */
    public int local(int i) {
        // Must stay in step with cell: the same walk, returning the remaining offset, which is 3
        // for cell 30 in the example there.
        if (machine.furnace()) return i % 3;
        for (int m = 0; m < machine.members().size(); m++) {
            int size = member(m) == null ? 0 : member(m).getContainerSize();
            if (i < size) return i;
            i -= size;
        }
        return -1;
    }

    @Override
    public int getContainerSize() {
        // 81 is 27 members times 3 furnace slots, whichever members are still present; cells of a
        // vanished furnace read empty.
        if (machine.furnace()) return 81;
        int size = 0;
        // The storage size depends on which members are present, so it can change between calls.
        for (int m = 0; m < machine.members().size(); m++) size += member(m) == null ? 0 : member(m).getContainerSize();
        return size;
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int i) {
        Container cell = cell(i);
        return cell == null ? ItemStack.EMPTY : cell.getItem(local(i));
    }

    @Override
    public ItemStack removeItem(int i, int count) {
        Container cell = cell(i);
        return cell == null ? ItemStack.EMPTY : cell.removeItem(local(i), count);
    }

    @Override
    public ItemStack removeItemNoUpdate(int i) {
        Container cell = cell(i);
        return cell == null ? ItemStack.EMPTY : cell.removeItemNoUpdate(local(i));
    }

    @Override
    public void setItem(int i, ItemStack stack) {
        Container cell = cell(i);
        if (cell != null) cell.setItem(local(i), stack);
    }

    @Override
    public boolean canPlaceItem(int i, ItemStack stack) {
        Container cell = cell(i);
        return cell != null && cell.canPlaceItem(local(i), stack);
    }

    @Override
    public void setChanged() {
        for (int m = 0; m < machine.members().size(); m++) if (member(m) != null) member(m).setChanged();
    }

    @Override
    public boolean stillValid(Player player) {
        // The open menu closes once any member's chunk is unloaded or its block entity stops being
        // of the machine's kind.
        return Multiblocks.ready(level, machine);
    }

    @Override
    public void clearContent() {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY);
    }
}
