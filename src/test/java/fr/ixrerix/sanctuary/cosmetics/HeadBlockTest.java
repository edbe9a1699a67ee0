/*
 * Tests blocks worn in the head slot, which HeadBlockService turns into a per-wearer session
 * holding a block state, an optional block entity and the worn stack. The session sits at the
 * block one above the wearer's feet and moves with them, so chests, crops, redstone parts,
 * furnaces and pots behave as if they were placed there. Other players reach the worn block by
 * interacting with the wearer's player entity, and those interactions are routed to the block.
 * Contents are written back to the stack when it is taken off, dropped at the head in the chest's
 * case, and kept on the player across a disconnect and rejoin.
 */
package fr.ixrerix.sanctuary.cosmetics;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.piston.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class HeadBlockTest {
    static HeadBlockService.Session wear(TestGame game, ItemStack stack) {
        game.player.setItemSlot(EquipmentSlot.HEAD, stack);
        // The service picks up the equipment change on the next tick, so the session is read only
        // after one tick; it is null for items that give no head block.
        game.tick(1);
        return HeadBlockService.session(game.player);
    }

    static ServerPlayer visitor(TestGame game, ItemStack held) {
        var other = game.join("Visitor");
        // This puts the visitor one block east of a wearer standing at the origin, within reach of
        // the worn block.
        other.teleportTo(1.5, 0, 0.5);
        other.getInventory().setItem(0, held);
        return other;
    }

    @Test
    void aWornChestFollowsItsWearerAndOpensForThemAndForVisitorsInReach() {
        var game = new TestGame();
        game.player.getInventory().setItem(0, new ItemStack(Items.CHEST));
        game.player.getInventory().setItem(1, new ItemStack(Items.STONE));
        game.tick(1);
        // Through the inventory menu: the chest goes in the head slot, the stone does not.
        game.click(32, 0, ContainerInput.PICKUP);
        game.click(0, 0, ContainerInput.PICKUP);
        assertTrue(game.player.inventoryMenu.getCarried().is(Items.STONE));
        game.click(32, 0, ContainerInput.PICKUP);
        game.click(31, 0, ContainerInput.PICKUP);
        game.click(0, 0, ContainerInput.PICKUP);
        assertTrue(HeadEquipment.get(game.player).is(Items.CHEST));
        game.tick(1);
        var session = HeadBlockService.session(game.player);
        // With the player's feet at y 0, the worn block entity sits at y 1 and follows the player
        // to x 3 in one tick.
        assertEquals(new BlockPos(0, 1, 0), session.entity.getBlockPos());
        game.player.teleportTo(3.5, 0, 0.5);
        game.tick(1);
        assertEquals(new BlockPos(3, 1, 0), session.entity.getBlockPos());

        var other = visitor(game, ItemStack.EMPTY);
        other.teleportTo(4.5, 0, 1.5);
        // The visitor at (4.5, 1.5) interacts with the wearer, not with a block, and the worn
        // chest's menu opens on the session's own container.
        other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        var menu = assertInstanceOf(ChestMenu.class, other.containerMenu);
        assertSame(session.entity, menu.getContainer());
        // Opening the lid is a block event, which reaches the session.
        var visual = HeadBlockService.appearance(game.player, session.stack).get(DataComponents.CUSTOM_DATA).copyTag().getCompound(HeadBlockService.VISUAL).orElseThrow();
        // The worn stack's appearance data stores the lid's block event under the VISUAL compound,
        // so clients can draw the lid open.
        assertEquals(1, visual.getIntOr("event", 0));
        ((Container) session.entity).setItem(0, new ItemStack(Items.DIRT, 5));
        // The visitor's clicks in the worn chest's menu take its items and put them back.
        other.connection.handleContainerClick(menu.containerId, 0, 0, ContainerInput.PICKUP);
        // The first click takes all 5 dirt onto the visitor's cursor, and the second click puts it
        // back in cell 0.
        assertEquals(5, menu.getCarried().getCount());
        other.connection.handleContainerClick(menu.containerId, 0, 0, ContainerInput.PICKUP);
        other.teleportTo(20.5, 0, 20.5);
        // Once the visitor moves about 20 blocks away, one tick is enough for their menu to close
        // back to the inventory menu.
        game.tick(1);
        assertSame(other.inventoryMenu, other.containerMenu);

        // The wearer's right-click on the head slot opens it for them; taking it off drops the contents at the head.
        game.click(0, 1, ContainerInput.PICKUP);
        assertInstanceOf(ChestMenu.class, game.player.containerMenu);
        // A shift-click moves the stone from the hotbar into the chest.
        game.click(55, 0, ContainerInput.QUICK_MOVE);
        assertTrue(((Container) session.entity).getItem(1).is(Items.STONE));
        game.player.closeContainer();
        game.player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        game.tick(1);
        // Contents spill at the last head position (3, 1, 0), so the search covers one block
        // around it.
        var drops = game.level.getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(3, 1, 0)).inflate(1));
        assertTrue(drops.stream().anyMatch(e -> e.getItem().is(Items.DIRT) && e.getItem().getCount() == 5));

        // A stone, a bed, a sign and a candle each give no session when worn.
        for (var plain : List.of(Items.STONE, Items.RED_BED, Items.OAK_SIGN, Items.CANDLE)) assertNull(wear(game, new ItemStack(plain)));
    }

    @Test
    void wornCropsGrowAndAreHarvestedAndWornRedstoneWorksAtTheHead() {
        var game = new TestGame();
        var crop = wear(game, new ItemStack(Items.WHEAT_SEEDS));
        var other = visitor(game, new ItemStack(Items.BONE_MEAL, 8));
        other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        int age = crop.state.getValue(CropBlock.AGE);
        // One bone meal use from the visitor raises the worn crop by at least two ages at once.
        assertTrue(age >= 2);
        // In full light a worn crop grows about once every 200 ticks.
        for (int i = 0; i < 3000 && crop.state.getValue(CropBlock.AGE) == age; i++) game.tick(1);
        assertTrue(crop.state.getValue(CropBlock.AGE) > age);
        while (crop.state.getValue(CropBlock.AGE) < 7) other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        other.getInventory().setSelectedSlot(1);
        other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        // The visitor's empty slot 1 harvests the ripe crop, which resets it to age 0 and puts
        // wheat in their inventory.
        assertEquals(0, crop.state.getValue(CropBlock.AGE));
        assertTrue(other.getInventory().getNonEquipmentItems().stream().anyMatch(stack -> stack.is(Items.WHEAT)));

        // A worn lever, once switched on, and a worn torch power the lamp beside the wearer's head cell.
        game.level.setBlockAndUpdate(new BlockPos(1, 1, 0), Blocks.REDSTONE_LAMP.defaultBlockState());
        wear(game, new ItemStack(Items.LEVER));
        // A freshly worn lever starts off; the visitor's interaction switches it on, and the lamp
        // lights on the next tick.
        assertTrue(!game.level.getBlockState(new BlockPos(1, 1, 0)).getValue(RedstoneLampBlock.LIT));
        other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        game.tick(1);
        assertTrue(game.level.getBlockState(new BlockPos(1, 1, 0)).getValue(RedstoneLampBlock.LIT));
        // Wearing stone replaces the lever, so its power goes away and the lamp goes out.
        wear(game, new ItemStack(Items.STONE));
        game.tick(1);
        assertTrue(!game.level.getBlockState(new BlockPos(1, 1, 0)).getValue(RedstoneLampBlock.LIT));
        wear(game, new ItemStack(Items.REDSTONE_TORCH));
        game.tick(1);
        assertTrue(game.level.getBlockState(new BlockPos(1, 1, 0)).getValue(RedstoneLampBlock.LIT));

        // A worn button's scheduled tick releases it; damage pulses a worn piston out and back.
        var button = wear(game, new ItemStack(Items.STONE_BUTTON));
        other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        assertTrue(button.state.getValue(ButtonBlock.POWERED));
        // A tick count of 21 is long enough for the stone button's scheduled release to run while
        // it is worn.
        game.tick(21);
        assertTrue(!button.state.getValue(ButtonBlock.POWERED));
        var piston = wear(game, new ItemStack(Items.PISTON));
        // Damage to the wearer pushes the worn piston out at once, and 11 ticks later it is back
        // in.
        game.player.hurtServer(game.level, game.player.damageSources().generic(), 1);
        assertTrue(piston.state.getValue(PistonBaseBlock.EXTENDED));
        game.tick(11);
        assertTrue(!piston.state.getValue(PistonBaseBlock.EXTENDED));
    }

    @Test
    void wornBlockEntitiesTickKeepTheirContentsAndSurviveLeavingTheGame() {
        var game = new TestGame();
        // A smelting recipe that turns dirt into stone in 10 ticks, plus stick fuel worth 100
        // ticks, lets the furnace finish within the 15 ticks waited below.
        game.server.getRecipeManager().add(new RecipeHolder<>(Identifier.withDefaultNamespace("dirt"), new AbstractCookingRecipe(RecipeType.SMELTING, Items.DIRT, new ItemStack(Items.STONE), 10)));
        game.server.fuelValues().add(Items.STICK, 100);
        var furnace = (Container) wear(game, new ItemStack(Items.FURNACE)).entity;
        // The cells are the furnace's input (0), fuel (1) and output (2).
        furnace.setItem(0, new ItemStack(Items.DIRT));
        furnace.setItem(1, new ItemStack(Items.STICK));
        game.tick(15);
        assertTrue(furnace.getItem(2).is(Items.STONE));

        var box = new ItemStack(Items.SHULKER_BOX);
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.DIRT, 3))));
        var shulker = wear(game, box);
        ((Container) shulker.entity).setItem(1, new ItemStack(Items.STICK));
        // Taking the box off writes the worn contents back into the same box stack that was worn,
        // which now holds the 3 dirt and the added stick: 2 non-empty stacks.
        wear(game, ItemStack.EMPTY);
        var kept = box.get(DataComponents.CONTAINER).nonEmptyItems();
        assertEquals(2, ((List<ItemStack>) kept).size());

        var other = visitor(game, new ItemStack(Items.DANDELION));
        var pot = wear(game, new ItemStack(Items.FLOWER_POT));
        // The visitor's dandelion goes into the worn pot, turning it into a potted dandelion.
        other.connection.handleInteract(game.player.getId(), InteractionHand.MAIN_HAND);
        assertSame(Blocks.POTTED_DANDELION, pot.state.getBlock());
        wear(game, ItemStack.EMPTY);
        // Taking the pot off returns the plant to the wearer's inventory, here in slot 0.
        assertTrue(game.player.getInventory().getItem(0).is(Items.DANDELION));

        // Leaving keeps the worn chest's save on the player; rejoining restores its contents.
        var chest = wear(game, new ItemStack(Items.CHEST));
        ((Container) chest.entity).setItem(4, new ItemStack(Items.STICK, 7));
        var id = game.player.getUUID();
        // A rejoin under the same UUID, followed by two ticks, brings back a session whose chest
        // still holds the 7 sticks in cell 4.
        game.client.disconnect();
        var back = game.client.joinSingleplayer(id);
        game.tick(2);
        assertNotNull(HeadBlockService.session(back));
        assertEquals(7, ((Container) HeadBlockService.session(back).entity).getItem(4).getCount());
    }
}
