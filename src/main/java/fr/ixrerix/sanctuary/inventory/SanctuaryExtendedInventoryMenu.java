package fr.ixrerix.sanctuary.inventory;

/** A menu holding the player's inventory, with the player's overflow rows added after its own slots. */
public interface SanctuaryExtendedInventoryMenu {
    /** Adds the owner's overflow slots once; menus without the player's inventory are left as they are. */
    void sanctuary$ensureExtendedInventory();

    boolean sanctuary$hasExtendedInventory();

    /** The first of the menu's slots over the player's 36 inventory slots. */
    int sanctuary$playerInventoryStart();

    /**
     * Exclusive end, one past the last player inventory slot; 0 when the menu has none.
     */
    int sanctuary$playerInventoryEnd();

    int sanctuary$overflowStart();

    /**
     * Overflow slots run to the end of the slot list. Start and end are both 0 until the slots are
     * added.
     */
    int sanctuary$overflowEnd();
}
