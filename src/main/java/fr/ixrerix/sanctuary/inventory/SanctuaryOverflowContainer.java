/*
 * An 18-slot container tied to a player. It loads its items and hotbar row from a saved tag, and
 * on every change it rebuilds the whole tag and stores it in the player's attachment.
 */
package fr.ixrerix.sanctuary.inventory;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player's two extra storage rows after the 36 vanilla slots, and which of the six bank rows is the hotbar now. */
public final class SanctuaryOverflowContainer extends SimpleContainer {
    private final Player owner;
    private int hotbarRow;

    SanctuaryOverflowContainer(Player owner, CompoundTag saved) {
        super(18);
        this.owner = owner;
        if (saved == null) return;
        // A missing key reads as 0. Clamping keeps the row in 0 to 5, so a saved 9 becomes 5. An
        // item entry without a slot key lands in slot 0.
        hotbarRow = Math.clamp(saved.getIntOr("hotbar_row", 0), 0, 5);
        for (var entry : saved.getListOrEmpty("items"))
            if (entry instanceof CompoundTag item) super.setItem(item.getIntOr("slot", 0), ItemStack.CODEC.decode(item));
    }

    public Player owner() {
        return owner;
    }

    public int hotbarRow() {
        return hotbarRow;
    }

    public void hotbarRow(int row) {
        // The row is not range-checked here. HotbarPayloads passes values already wrapped by
        // floorMod into the unlocked rows.
        hotbarRow = row;
        setChanged();
    }

    /** Every change is written to the player's save. */
    @Override
    public void setChanged() {
        // Empty slots are skipped. Each filled slot is tagged with its index, so the constructor
        // can put it back in the same place.
        var items = new ListTag();
        for (int i = 0; i < getContainerSize(); i++) {
            if (getItem(i).isEmpty()) continue;
            var item = (CompoundTag) ItemStack.CODEC.encode(getItem(i));
            item.putInt("slot", i);
            items.add(item);
        }
        var saved = new CompoundTag();
        saved.putInt("hotbar_row", hotbarRow);
        saved.put("items", items);
        SanctuaryOverflowAccess.save(owner, saved);
    }
}
