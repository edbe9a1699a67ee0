/*
 * Tests 3x3x3 machines made with the wrench and stored per level in MultiblockData as machines
 * with 27 member positions. The cube helper builds a game with the cube around CENTRE and the
 * player holding the wrench, and useOn uses the selected slot on a block's north face. Storage
 * machines join their members' cells into one MultiblockContainer, shown by MultiblockMenu and
 * MultiblockScreen in pages with search. Furnace machines treat each block as a lane of three
 * cells that share fuel and heat. Machines are checked to survive a save and reload, and to close
 * their menu when a member breaks.
 */
package fr.ixrerix.sanctuary.multiblock;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.client.*;
import fr.ixrerix.sanctuary.mixin.*;
import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.input.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class MultiblockTest {
    static final BlockPos CENTRE = new BlockPos(5, 1, 5);

    /** Fills the 3x3x3 cube around the centre, the blocks taken in turn. */
    private static TestGame cube(Block... blocks) {
        var game = new TestGame();
        int i = 0;
        for (int y = -1; y <= 1; y++) for (int z = -1; z <= 1; z++) for (int x = -1; x <= 1; x++)
            game.level.setBlockAndUpdate(CENTRE.offset(x, y, z), blocks[i++ % blocks.length].defaultBlockState());
        // At z 2.5 the player stands north of the cube, which spans z 4 to 6, so the north faces
        // used below are toward the player.
        game.player.teleportTo(5.5, 0, 2.5);
        game.player.getInventory().setItem(0, new ItemStack(Multiblocks.WRENCH));
        game.tick(1);
        return game;
    }

    private static void useOn(TestGame game, BlockPos pos, int slot) {
        game.player.getInventory().setSelectedSlot(slot);
        // The tick lets the server see the newly selected slot before the use is sent.
        game.tick(1);
        game.use(pos, Direction.NORTH, Vec3.atCenterOf(pos));
    }

    private static MultiblockData data(TestGame game) {
        return MultiblockData.get(game.level);
    }

    private static void press(MultiblockScreen screen, String label) {
        var widget = screen.children().stream().filter(Button.class::isInstance).map(AbstractWidget.class::cast).filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // The click lands one pixel inside the button's top-left corner, which is inside its
        // bounds.
        screen.mouseClicked(new MouseButtonEvent(widget.getX() + 1, widget.getY() + 1, 0, false), false);
    }

    @Test
    void theWrenchFormsWholeCubesOfOneKindAndTakesThemApart() {
        var game = cube(Blocks.CHEST, Blocks.BARREL);
        // Any block of a whole cube forms it, here the corner facing the player.
        useOn(game, CENTRE.offset(-1, -1, -1), 0);
        // The machine is formed from corner (4, 0, 4) and found again from the opposite corner (6,
        // 2, 6), so any member leads to it.
        var storage = data(game).machineAt(CENTRE.offset(1, 1, 1));
        assertNotNull(storage);
        assertEquals(27, storage.members().size());
        // A second cube overlapping the first forms nothing, nor does a cube with a gap or of mixed kinds.
        for (int x = 7; x <= 8; x++) for (int y = 0; y <= 2; y++) for (int z = 4; z <= 6; z++) game.level.setBlockAndUpdate(new BlockPos(x, y, z), Blocks.CHEST.defaultBlockState());
        // The new chests at x 7 to 8, together with the cube's x 6 column, make a cube centred on
        // (7, 1, 5) that shares blocks with the first machine, so no second machine forms.
        useOn(game, CENTRE.offset(2, 0, 0), 0);
        assertEquals(1, data(game).machines().size());
        // The wrench used on a formed machine takes it apart.
        useOn(game, CENTRE, 0);
        assertTrue(data(game).machines().isEmpty());
        // A furnace at the top mixes kinds, so the chest cube no longer forms.
        game.level.setBlockAndUpdate(CENTRE.above(), Blocks.FURNACE.defaultBlockState());
        useOn(game, CENTRE, 0);
        assertTrue(data(game).machines().isEmpty());

        var furnaces = cube(Blocks.FURNACE, Blocks.SMOKER, Blocks.BLAST_FURNACE);
        furnaces.level.setBlockAndUpdate(CENTRE.below(), Blocks.AIR.defaultBlockState());
        useOn(furnaces, CENTRE, 0);
        assertTrue(data(furnaces).machines().isEmpty());
        // Furnace, smoker and blast furnace count as one kind: once the gap is filled the cube
        // forms, and the machine reports itself as a furnace machine.
        furnaces.level.setBlockAndUpdate(CENTRE.below(), Blocks.FURNACE.defaultBlockState());
        useOn(furnaces, CENTRE, 0);
        assertTrue(data(furnaces).machines().getFirst().furnace());
        // The machines outlive saving and loading the world.
        furnaces.server.stop();
        // A fresh game built on the stopped server's world data loads a machine list equal to the
        // saved one.
        assertEquals(data(furnaces).machines(), MultiblockData.get(new TestGame(furnaces.server.getWorldData()).level).machines());
    }

    @Test
    void storageMachinesPageSearchAndMoveStacksAcrossTheirCells() {
        var game = cube(Blocks.CHEST, Blocks.BARREL);
        useOn(game, CENTRE, 0);
        var stock = new MultiblockContainer(game.level, data(game).machineAt(CENTRE));
        stock.setItem(500, new ItemStack(Items.STICK, 5));
        game.player.getInventory().setItem(1, new ItemStack(Items.DIRT, 20));
        // Slot 2 is empty, so using a member opens the machine's menu rather than working the
        // wrench.
        useOn(game, CENTRE.offset(0, 0, -1), 2);
        var menu = assertInstanceOf(MultiblockMenu.class, game.player.containerMenu);
        assertEquals(729, menu.stock.getContainerSize());
        // 27 members with 27 cells each give 729 cells; at 54 cells per page that is 13.5 pages,
        // rounded up to 14.
        assertEquals(14, menu.view.pages());
        var screen = assertInstanceOf(MultiblockScreen.class, game.client.gui.screen());

        screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow().setValue("stick");
        press(screen, "Search");
        game.tick(1);
        var found = (MultiblockMenu) game.player.containerMenu;
        // The search leaves only cell 500, the one holding the sticks, and the client's copy of
        // the view carries the same query.
        assertArrayEquals(new int[] {500}, found.view.indices());
        assertEquals("stick", ((MultiblockMenu) game.client.player.containerMenu).view.query());

        screen = (MultiblockScreen) game.client.gui.screen();
        screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow().setValue("");
        press(screen, "Search");
        game.tick(1);
        press((MultiblockScreen) game.client.gui.screen(), ">");
        game.tick(1);
        assertEquals(1, ((MultiblockMenu) game.player.containerMenu).view.page());
        // Scrolling up by 1 in the middle of the screen goes back one page, from page 1 to 0.
        game.client.gui.screen().mouseScrolled(game.client.gui.screen().width / 2.0, game.client.gui.screen().height / 2.0, 0, 1);
        game.tick(1);
        assertEquals(0, ((MultiblockMenu) game.player.containerMenu).view.page());

        // Shift-clicking the dirt in the hotbar puts it in the first free cell; shift-clicking it there takes it back to storage.
        menu = (MultiblockMenu) game.player.containerMenu;
        // The menu shows 54 cells and then the 27 main inventory slots, so the hotbar starts at 81
        // and 82 is hotbar slot 1 with the dirt.
        int hotbar = 54 + 27;
        game.click(hotbar + 1, 0, ContainerInput.QUICK_MOVE);
        assertEquals(20, stock.getItem(0).getCount());
        game.click(0, 0, ContainerInput.QUICK_MOVE);
        assertTrue(stock.getItem(0).isEmpty());
        // Taken back out of storage, the dirt goes to inventory slot 9, the first main inventory
        // slot, not to the hotbar slot it came from.
        assertEquals(20, game.player.getInventory().getItem(9).getCount());

        // A machine that is no longer whole closes its menu, also while it shows a cell past the broken member.
        screen = (MultiblockScreen) game.client.gui.screen();
        screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).findFirst().orElseThrow().setValue("stick");
        press(screen, "Search");
        game.tick(1);
        game.level.setBlockAndUpdate(CENTRE.below(), Blocks.STONE.defaultBlockState());
        // Two ticks let the server notice the broken member, close the menu and clear the client's
        // screen.
        game.tick(2);
        assertSame(game.player.inventoryMenu, game.player.containerMenu);
        assertNull(game.client.gui.screen());
    }

    @Test
    void furnaceMachinesShareFuelAndHeatAndCookLaneByLane() {
        var game = cube(Blocks.FURNACE, Blocks.SMOKER, Blocks.BLAST_FURNACE);
        for (RecipeType type : List.of(RecipeType.SMELTING, RecipeType.SMOKING, RecipeType.BLASTING))
            game.server.getRecipeManager().add(new RecipeHolder<>(Identifier.withDefaultNamespace("dirt_" + type.name()), new AbstractCookingRecipe(type, Items.DIRT, new ItemStack(Items.STONE), 10)));
        game.server.fuelValues().add(Items.STICK, 200);
        useOn(game, CENTRE, 0);
        var stock = new MultiblockContainer(game.level, data(game).machineAt(CENTRE));
        // Lanes 0 and 1 have dirt, lane 2 a full output, and only lane 5 has fuel.
        stock.setItem(0, new ItemStack(Items.DIRT, 3));
        stock.setItem(3, new ItemStack(Items.DIRT, 3));
        stock.setItem(6, new ItemStack(Items.DIRT, 3));
        stock.setItem(8, new ItemStack(Items.STONE, 64));
        stock.setItem(16, new ItemStack(Items.STICK, 1));

        useOn(game, CENTRE.offset(0, 0, -1), 2);
        game.tick(5);
        var menu = (MultiblockMenu) game.client.player.containerMenu;
        // Lanes 0 and 1 are cooking on the borrowed heat, while lane 2 is reported BLOCKED because
        // its output cannot take more stone.
        assertEquals(2, menu.cooking);
        assertTrue(menu.heat > 0);
        assertEquals(MultiblockMenu.BLOCKED, menu.laneState(2));
        var graphics = new GuiGraphicsExtractor();
        var screen = (MultiblockScreen) game.client.gui.screen();
        screen.extractRenderState(graphics, 0, 0, 0);
        // The test graphics object keeps each drawn element as a string, so the screen's heat and
        // cooking lines can be matched as text.
        assertTrue(graphics.drawn.containsAll(List.of("text Heat: " + menu.heat, "text Cooking: 2")));
        press(screen, "How to cook");
        graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        assertTrue(graphics.drawn.stream().anyMatch(line -> line.startsWith("tooltip Put items in the inputs")));

        // The smoker lane holding the furnace's heat cooks each item for its recipe's time at that speed.
        var smoker = (MultiblockFurnaceAccess) stock.cell(3);
        // For 30 ticks the product of total time and speed stays at 20, so a faster speed gives a
        // shorter total for the same recipe.
        for (int t = 0; t < 30; t++, game.tick(1)) assertEquals(20, smoker.sanctuary$total() * smoker.sanctuary$speed());
        // All 27 blocks show one lit state while the borrowed stick burns, then cool down together.
        assertTrue(game.level.getBlockState(CENTRE.offset(1, 1, 1)).getValue(AbstractFurnaceBlock.LIT));
        game.tick(250);
        // Both cooking lanes finish their 3 dirt each, giving 6 stone in output cells 2 and 5,
        // while the blocked lane's 64 stone stays the same.
        assertEquals(6, stock.getItem(2).getCount() + stock.getItem(5).getCount());
        assertEquals(64, stock.getItem(8).getCount());
        assertTrue(stock.getItem(16).isEmpty());
        // The check goes through the machine's stored member list, so each of the 27 positions is
        // found unlit.
        for (int i = 0; i < 27; i++) assertTrue(!game.level.getBlockState(data(game).machineAt(CENTRE).members().get(i)).getValue(AbstractFurnaceBlock.LIT));
        // Lighting its own fuel brings it back to its own speed, rescaling its total.
        stock.setItem(3, new ItemStack(Items.DIRT));
        stock.setItem(4, new ItemStack(Items.STICK));
        game.tick(2);
        // With its own dirt and stick in cells 3 and 4, the smoker lane runs at its own speed, and
        // its total is rescaled to 10.
        assertEquals(10, smoker.sanctuary$total());
    }
}
