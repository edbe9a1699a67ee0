package fr.ixrerix.sanctuary.client;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.inventory.*;
import fr.ixrerix.sanctuary.mixin.client.*;
import fr.ixrerix.sanctuary.progression.*;
import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.client.input.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class InventoryPanelTest {
    static final BlockPos CHEST = new BlockPos(5, 0, 4);

    /** A game whose player has a chest open, with dirt in its first slot. */
    private static TestGame chest() {
        var game = new TestGame();
        game.level.setBlockAndUpdate(CHEST, Blocks.CHEST.defaultBlockState());
        ((Container) game.level.getBlockEntity(CHEST)).setItem(0, new ItemStack(Items.DIRT));
        // Puts the player within reach of the chest before the click.
        game.player.teleportTo(5.5, 0, 2.5);
        game.tick(1);
        game.use(CHEST, Direction.NORTH, Vec3.atCenterOf(CHEST));
        assertInstanceOf(ContainerScreen.class, game.client.gui.screen());
        return game;
    }

    /** The open menu's slot over a client inventory or overflow cell. */
    private static Slot slot(TestGame game, int index, boolean overflow) {
        // The overflow rows are a separate container from the player's inventory, so each is
        // matched by identity.
        var container = overflow ? SanctuaryOverflowAccess.of(game.client.player) : game.client.player.getInventory();
        return game.client.player.containerMenu.slots.stream().filter(s -> s.container == container && s.getContainerSlot() == index).findFirst().orElseThrow();
    }

    private static double[] at(TestGame game, Slot slot) {
        var screen = (AbstractContainerScreenAccessor) game.client.gui.screen();
        // Adding 8 aims at the middle of a 16-pixel slot.
        return new double[] {screen.sanctuary$getLeftPos() + slot.x + 8, screen.sanctuary$getTopPos() + slot.y + 8};
    }

    private static void wheel(TestGame game, Slot slot, double vertical) {
        var point = at(game, slot);
        game.client.mouseScrolled(point[0], point[1], 0, vertical);
        // Twelve ticks let any wheel steps still waiting finish.
        game.tick(12);
    }

    private static List<String> drawn(TestGame game) {
        var graphics = new GuiGraphicsExtractor();
        game.client.gui.screen().extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    @Test
    void theKeyAndTheWheelOverStorageRotateInAScreenAndTheWheelOverTheHotbarSelects() {
        var game = chest();
        var rows = SanctuaryOverflowAccess.of(game.player);
        // 258 is the GLFW key code for Tab.
        game.client.keyPressed(new KeyEvent(258, false), true);
        game.client.keyPressed(new KeyEvent(258, false), true);
        game.tick(4);
        game.client.keyPressed(new KeyEvent(258, false), false);
        assertEquals(1, rows.hotbarRow());
        // Three steps down over storage: one goes at once, two wait.
        wheel(game, slot(game, 9, false), -3);
        // From row 1, three steps down give row 4.
        assertEquals(4, rows.hotbarRow());
        // One step up over the hotbar moves the selection back from slot 0, wrapping round to 8.
        wheel(game, slot(game, 0, false), 1);
        assertEquals(8, game.player.getInventory().getSelectedSlot());
        assertEquals(4, rows.hotbarRow());
        // With an item on the cursor the wheel turns nothing.
        game.click(0, 0, ContainerInput.PICKUP);
        wheel(game, slot(game, 9, false), 1);
        assertEquals(4, rows.hotbarRow());

        // Turned in the world, the overflow the client saw empties; the key held on as the chest opens turns nothing.
        rows.setItem(0, new ItemStack(Items.STONE));
        game.tick(1);
        game.client.player.closeContainer();
        game.client.keyPressed(new KeyEvent(258, false), true);
        game.tick(3);
        game.use(CHEST, Direction.NORTH, Vec3.atCenterOf(CHEST));
        game.client.keyPressed(new KeyEvent(258, false), true);
        game.tick(3);
        game.client.keyPressed(new KeyEvent(258, false), false);
        assertEquals(5, rows.hotbarRow());
        assertTrue(SanctuaryOverflowAccess.of(game.client.player).getItem(0).isEmpty());
        // Joined again, the client has the server's hotbar row and selected slot.
        game.server.stop();
        var again = new TestGame(game.server.getWorldData());
        assertEquals(5, SanctuaryOverflowAccess.of(again.client.player).hotbarRow());
        assertEquals(8, again.client.player.getInventory().getSelectedSlot());
    }

    @Test
    void aChestScreenLaysTheRowsOutInOnePanelThatScrollsKeepsItsClicksAndGroupsTheOverflow() {
        var game = chest();
        assertTrue(drawn(game).containsAll(List.of("texture sanctuary:textures/gui/container/chest/inventory_6.png 0,71 176x142",
                "outline 6,91 164x20", "sprite sanctuary:hud/hotbar_selection 5,90", "text Inventory (6 rows)")));
        // The hotbar is the panel's first row, the overflow its last two.
        var hotbar = slot(game, 0, false);
        var last = slot(game, 17, true);
        // Slots are 18 pixels apart: the hotbar at y 93, three storage rows, then two overflow
        // rows ending at y 183, nine slots across, from x 8 to 152.
        assertArrayEquals(new int[] {8, 93, 152, 183}, new int[] {hotbar.x, hotbar.y, last.x, last.y});

        // In a lower window four rows show, and the wheel over the panel scrolls them.
        game.client.gui.screen().resize(427, 200);
        assertTrue(drawn(game).containsAll(List.of("texture sanctuary:textures/gui/container/chest/inventory_4.png 0,71 176x106", "text Rows 1-4")));
        var screen = (AbstractContainerScreenAccessor) game.client.gui.screen();
        game.client.mouseScrolled(screen.sanctuary$getLeftPos() + 2, screen.sanctuary$getTopPos() + 76, 0, -2);
        assertTrue(drawn(game).contains("text Rows 2-5"));
        // A row scrolled out of view is moved far off screen.
        assertEquals(-10_000, hotbar.y);
        // The first overflow row moves up one row, from 165 to 147.
        assertEquals(147, slot(game, 0, true).y);

        // A click on the panel below the chest's own image keeps the cursor's item.
        game.click(0, 0, ContainerInput.PICKUP);
        game.client.gui.screen().mouseClicked(new MouseButtonEvent(screen.sanctuary$getLeftPos() + 2, screen.sanctuary$getTopPos() + 173, 0, false), false);
        game.tick(1);
        // The cursor still holds the dirt.
        assertEquals(Items.DIRT, game.player.containerMenu.getCarried().getItem());
        // Puts the dirt back in the chest's first slot.
        game.click(0, 0, ContainerInput.PICKUP);

        // A shift double click gathers the overflow's dirt with the inventory's.
        game.player.getInventory().setItem(9, new ItemStack(Items.DIRT));
        SanctuaryOverflowAccess.of(game.player).setItem(0, new ItemStack(Items.DIRT));
        SanctuaryOverflowAccess.of(game.player).setItem(5, new ItemStack(Items.STONE));
        game.tick(1);
        var point = at(game, slot(game, 9, false));
        var click = new MouseButtonEvent(point[0], point[1], 0, true);
        game.client.gui.screen().mouseClicked(click, false);
        game.client.gui.screen().mouseClicked(click, false);
        game.client.gui.screen().mouseReleased(click);
        game.tick(1);
        assertEquals(3, ((Container) game.level.getBlockEntity(CHEST)).getItem(0).getCount());
        assertTrue(SanctuaryOverflowAccess.of(game.player).getItem(0).isEmpty());

        // The overflow keeps its items across a save.
        game.server.stop();
        var again = new TestGame(game.server.getWorldData());
        assertEquals(Items.STONE, SanctuaryOverflowAccess.of(again.player).getItem(5).getItem());

        // With three rows unlocked the inventory screen shades the fourth, and the wheel there turns nothing.
        ProgressionService.setInventoryRows(again.player, 3);
        again.tick(1);
        again.client.setScreen(new InventoryScreen(again.client.player));
        // The fill covers the fourth row, counting the hotbar; the third row stays clear.
        assertTrue(drawn(again).contains("fill 8,120 24,136"));
        assertFalse(drawn(again).contains("fill 8,102 24,118"));
        // Slot 27 is in the locked fourth row; slot 18 is in the unlocked third row.
        wheel(again, slot(again, 27, false), 1);
        assertEquals(0, SanctuaryOverflowAccess.of(again.player).hotbarRow());
        wheel(again, slot(again, 18, false), 1);
        assertEquals(1, SanctuaryOverflowAccess.of(again.player).hotbarRow());
    }
}
