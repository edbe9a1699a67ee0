/*
 * Tests hotbar rotation, where the client sends a HotbarPayloads.Rotate request and the server
 * turns the unlocked inventory rows, together with the overflow store's rows, and moves the hotbar
 * row index. Each request carries the menu's container id, its state id and the client's
 * progression revision. The server refuses a request when any of these is stale, when an item is
 * on the cursor, or when only one row is unlocked. withoutRotation removes the server receiver for
 * a block of code to act out a server that lacks it: a request then goes unanswered and lapses,
 * and a new connection is dropped with the version message.
 */
package fr.ixrerix.sanctuary.inventory;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.client.*;
import fr.ixrerix.sanctuary.progression.*;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.input.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class HotbarRotationTest {
    /** The rotate key pressed and let go, sneaking or not, and the answer awaited. */
    static void rotate(TestGame game, boolean sneak) {
        // The first key is pressed or not according to sneak, stays down across the rotate key's
        // press and release, and is let go only after three ticks, so the answer arrives while it
        // is still held.
        game.client.keyPressed(new KeyEvent(340, false), sneak);
        game.client.keyPressed(new KeyEvent(258, sneak), true);
        game.client.keyPressed(new KeyEvent(258, sneak), false);
        game.tick(3);
        game.client.keyPressed(new KeyEvent(340, false), false);
    }

    private static void send(TestGame game, int containerId, int stateId, int revision) {
        ClientPlayNetworking.send(new HotbarPayloads.Rotate(99, containerId, stateId, revision, 1));
        // Two ticks let the server handle the request and the client get the reply before the test
        // checks the result.
        game.tick(2);
    }

    /** Runs with the server's rotation receiver taken away, as on a server without it. */
    @SuppressWarnings("unchecked")
    private static void withoutRotation(Runnable run) {
        // The removed handler is registered again in finally, so rotation works again even when an
        // assertion inside fails; the last test's closing rotation relies on this.
        var handler = ServerPlayNetworking.unregisterGlobalReceiver(HotbarPayloads.Rotate.TYPE.id());
        try { run.run(); }
        finally { ServerPlayNetworking.registerGlobalReceiver(HotbarPayloads.Rotate.TYPE, (ServerPlayNetworking.PlayPayloadHandler<HotbarPayloads.Rotate>) handler); }
    }

    @Test
    void theRotateKeyTurnsTheUnlockedRowsAndSneakingTurnsThemBack() {
        var game = new TestGame();
        var inventory = game.player.getInventory();
        var overflow = SanctuaryOverflowAccess.of(game.player);
        // Row r's first cell holds r + 1 dirt (1 to 4), and the overflow store's cells 0 and 9
        // hold 5 and 6, which makes it easy to see where each stack ends up.
        for (int row = 0; row < 4; row++) inventory.setItem(row * 9, new ItemStack(Items.DIRT, row + 1));
        overflow.setItem(0, new ItemStack(Items.DIRT, 5));
        overflow.setItem(9, new ItemStack(Items.DIRT, 6));
        rotate(game, false);
        // Each row takes what the next held, the last row the hotbar's.
        assertEquals(2, inventory.getItem(0).getCount());
        // Row 3's cell 27 takes the 5 from overflow cell 0, and overflow cell 9, the last row,
        // takes the hotbar's 1, so the inventory rows and overflow rows turn as one loop.
        assertEquals(5, inventory.getItem(27).getCount());
        assertEquals(1, overflow.getItem(9).getCount());
        assertEquals(1, SanctuaryOverflowAccess.of(game.client.player).hotbarRow());
        rotate(game, true);
        assertEquals(1, inventory.getItem(0).getCount());
        assertEquals(0, SanctuaryOverflowAccess.of(game.client.player).hotbarRow());

        // The progress moves on while a request is on its way: it is refused, and the player told.
        game.client.keyPressed(new KeyEvent(258, false), true);
        game.client.keyPressed(new KeyEvent(258, false), false);
        game.tick(1);
        ProgressionService.setInventoryRows(game.player, 6);
        game.tick(2);
        assertEquals("The hotbar rows could not turn", game.client.gui.overlayMessage().getString());
        // The refused request leaves the server's hotbar row at 0.
        assertEquals(0, overflow.hotbarRow());
    }

    @Test
    void theServerRefusesAStaleMenuStateOrRevisionACursorItemAndASingleRow() {
        var game = new TestGame();
        var menu = game.player.containerMenu;
        var overflow = SanctuaryOverflowAccess.of(game.player);
        int id = menu.containerId, state = menu.getStateId();
        // Each send fails one check in turn: a container id one too high, a state id one ahead,
        // and revision 1 while the revision is still 0.
        send(game, id + 1, state, 0);
        send(game, id, state + 1, 0);
        send(game, id, state, 1);
        menu.setCarried(new ItemStack(Items.DIRT));
        // With an item on the cursor, even correct ids are refused.
        send(game, id, menu.getStateId(), 0);
        menu.setCarried(ItemStack.EMPTY);
        ProgressionService.setInventoryRows(game.player, 1);
        // Revision 1 matches after the first setInventoryRows, but a single unlocked row cannot
        // turn; with two rows and revision 2 the row moves to 1, so each setInventoryRows call
        // raises the revision by one.
        send(game, id, menu.getStateId(), 1);
        assertEquals(0, overflow.hotbarRow());
        ProgressionService.setInventoryRows(game.player, 2);
        send(game, id, menu.getStateId(), 2);
        assertEquals(1, overflow.hotbarRow());
    }

    @Test
    void anUnansweredRotationIsDroppedAfterAHundredTicksAndTheProgressAskedFor() {
        var game = new TestGame();
        withoutRotation(() -> {
            // Revision 7 stands in until the request lapses; after the rotation's 3 ticks and 96
            // more it is still there, and two ticks later it has been replaced by the server's
            // progress at revision 0.
            ProgressionClient.progress = new ProgressionPayloads.Progress(6, 7);
            rotate(game, false);
            game.tick(96);
            assertEquals(7, ProgressionClient.progress.revision());
            game.tick(2);
            assertEquals(0, ProgressionClient.progress.revision());
        });
        rotate(game, false);
        // With the receiver registered again, the same rotation is answered and the server's
        // hotbar row becomes 1.
        assertEquals(1, SanctuaryOverflowAccess.of(game.player).hotbarRow());
    }

    @Test
    void aServerThatSpeaksProgressionButNotRotationIsLeftWithTheVersionMessage() {
        // Only the rotation receiver is missing when the game connects, and the connection is
        // dropped with the text of the controls_version_required label.
        withoutRotation(() -> assertEquals(ProgressionService.label("controls_version_required").getString(),
                new TestGame().client.getConnection().getConnection().getDisconnectedReason().getString()));
    }
}
