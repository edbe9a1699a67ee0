/*
 * Drives the clay workshop menu through a TestGame that runs a server and a client side by side.
 * Opening the workshop block puts hotbar slot 0 under use and gives both sides a ClayWorkshopMenu
 * with the same container id and view. A shift-click moves stone into input slot 0, and the client
 * then sends a Select packet naming the container id, the view's token, a sculpture, the material
 * and a palette. The tests expect the server to fill result slot 1 only when the id, token, use
 * callback and 4-tick wait all allow it. They also cover taking results, returning the input on
 * close, closing out of reach and the packet codec's refusals.
 */
package fr.ixrerix.sanctuary.plans;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import java.util.*;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class ClayWorkshopTest {
    /**
     * The tests place the workshop here and click its own top face at its centre.
     */
    static final BlockPos WORKSHOP = new BlockPos(0, 0, 2);
    /**
     * Expected results are this palette applied to the sculpture, so the statue comes out
     * recoloured in these two colours.
     */
    static final SculpturePalette PALETTE = new SculpturePalette(List.of(0xFF101010, 0xFFE0E0E0));
    /**
     * Read by the callback below; the refusal test sets it only inside a try whose finally clears
     * it, so every other use sees PASS.
     */
    static boolean veto;

    static {
        // Registered once when the class loads, so it stays in place for every test; it answers
        // FAIL only while veto is set.
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> veto ? InteractionResult.FAIL : InteractionResult.PASS);
    }

    /**
     * Slot 0 holds the item that the use call clicks with, so the menu opens on both sides before
     * this returns.
     */
    private static TestGame open(ItemStack held) {
        var game = new TestGame();
        game.level.setBlockAndUpdate(WORKSHOP, Statuary.WORKSHOP.defaultBlockState());
        game.player.getInventory().setItem(0, held);
        game.use(WORKSHOP, Direction.UP, Vec3.atCenterOf(WORKSHOP));
        return game;
    }

    /**
     * The single tick after sending lets the server handle the packet before the caller checks the
     * slots.
     */
    private static void select(TestGame game, ClayWorkshopMenu menu, int id, UUID token, VoxelSculpture sculpture) {
        ClientPlayNetworking.send(new ClayWorkshopMenu.Select(id, token, sculpture, Items.STONE, PALETTE));
        game.tick(1);
    }

    @Test
    void aSelectionTurnsTheInputIntoItsRecolouredStatue() {
        var game = open(new ItemStack(Items.STONE, 10));
        var server = assertInstanceOf(ClayWorkshopMenu.class, game.player.containerMenu);
        var client = assertInstanceOf(ClayWorkshopMenu.class, game.client.player.containerMenu);
        // The client's token must equal the server's, or every Select built from client.view would
        // be refused.
        assertEquals(server.view, client.view);
        assertEquals(server.containerId, client.containerId);

        // HOTBAR_START is hotbar slot 0, so all 10 stone leave it for input slot 0.
        game.click(ClayWorkshopMenu.HOTBAR_START, 0, ContainerInput.QUICK_MOVE);
        assertEquals(10, server.getSlot(0).getItem().getCount());
        select(game, client, client.containerId, client.view.token(), StatuaryTest.SCULPTURE);
        ItemStack expected = StatuaryEntity.item(PALETTE.apply(StatuaryTest.SCULPTURE));
        // Both sides must show the result, so the server syncs slot 1 to the client.
        assertTrue(ItemStack.matches(expected, server.getSlot(1).getItem()));
        assertTrue(ItemStack.matches(expected, client.getSlot(1).getItem()));

        // Taking the result uses one input and shows the statue again for what is left.
        game.click(1, 0, ContainerInput.PICKUP);
        assertTrue(ItemStack.matches(expected, server.getCarried()));
        assertEquals(9, server.getSlot(0).getItem().getCount());
        assertTrue(ItemStack.matches(expected, client.getSlot(1).getItem()));
        // A shift-click moves statues to the end of the hotbar, one input each, until the input runs out.
        game.click(1, 0, ContainerInput.QUICK_MOVE);
        assertTrue(server.getSlot(0).getItem().isEmpty());
        // After the pickup 9 stone remain, so 9 statues land in the last hotbar slot, one stone
        // each, and the input ends empty.
        assertTrue(ItemStack.matches(expected.copyWithCount(9), game.player.getInventory().getItem(8)));

        // A second opening has a fresh token; closing returns the input.
        game.player.getInventory().setItem(1, new ItemStack(Items.STONE, 3));
        game.client.player.closeContainer();
        game.use(WORKSHOP, Direction.UP, Vec3.atCenterOf(WORKSHOP));
        var reopened = (ClayWorkshopMenu) game.player.containerMenu;
        assertNotEquals(server.view.token(), reopened.view.token());
        // HOTBAR_START + 1 is inventory slot 1, so the 3 stone placed above become the input.
        game.click(ClayWorkshopMenu.HOTBAR_START + 1, 0, ContainerInput.QUICK_MOVE);
        game.client.player.closeContainer();
        game.tick(1);
        assertSame(game.player.inventoryMenu, game.player.containerMenu);
        // Slot 0 has been empty since the first shift-click, so the returned 3 stone land there.
        assertTrue(ItemStack.matches(new ItemStack(Items.STONE, 3), game.player.getInventory().getItem(0)));
    }

    @Test
    void selectionsOutsideTheRulesAreRefused() {
        var game = open(new ItemStack(Items.STONE, 10));
        var server = (ClayWorkshopMenu) game.player.containerMenu;
        var client = (ClayWorkshopMenu) game.client.player.containerMenu;
        game.click(ClayWorkshopMenu.HOTBAR_START, 0, ContainerInput.QUICK_MOVE);
        var token = client.view.token();
        // A token that no menu issued is refused.
        select(game, client, client.containerId, UUID.randomUUID(), StatuaryTest.SCULPTURE);
        // A container id one past the open menu's id is refused as well.
        select(game, client, client.containerId + 1, token, StatuaryTest.SCULPTURE);
        assertTrue(server.getSlot(1).getItem().isEmpty());
        veto = true;
        // While the callback answers FAIL the selection is refused, and the finally clears veto
        // even if select throws.
        try { select(game, client, client.containerId, token, StatuaryTest.SCULPTURE); } finally { veto = false; }
        assertTrue(server.getSlot(1).getItem().isEmpty());

        select(game, client, client.containerId, token, StatuaryTest.SCULPTURE);
        ItemStack first = server.getSlot(1).getItem().copy();
        // One 1x1x1 cell at the origin in green, so its name tells it apart from SCULPTURE.
        var other = VoxelSculpture.unpack("glb:2", "Cat", 1, 1, 1, new int[] {0, 0xFF00FF00});
        // A selection under 4 ticks after the last is ignored.
        select(game, client, client.containerId, token, other);
        assertTrue(ItemStack.matches(first, server.getSlot(1).getItem()));
        // These ticks, together with the tick inside each select, put the next selection past the
        // 4-tick wait.
        game.tick(3);
        select(game, client, client.containerId, token, other);
        // Colours are recoloured by PALETTE, so the test compares names rather than whole
        // sculptures.
        assertEquals(other.name(), StatuaryEntity.sculpture(server.getSlot(1).getItem()).name());

        // Out of reach, the menu closes on both sides.
        game.player.teleportTo(20, 0, 20);
        // Two ticks let the server notice the distance and close the menu, and the client then
        // falls back to its inventory menu.
        game.tick(2);
        assertSame(game.client.player.inventoryMenu, game.client.player.containerMenu);
    }

    @Test
    void onlyEmptyBlockItemsAreMaterials() {
        ItemStack full = new ItemStack(Items.STONE);
        full.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(new ItemStack(Items.DIRT))));
        // A stick is not a block item, and stone holding container contents is not empty; neither
        // may enter the input.
        for (ItemStack input : List.of(new ItemStack(Items.STICK), full)) {
            var game = open(input);
            game.click(ClayWorkshopMenu.HOTBAR_START, 0, ContainerInput.QUICK_MOVE);
            assertTrue(game.player.containerMenu.getSlot(0).getItem().isEmpty());
        }
    }

    @Test
    void theSelectCodecRejectsUnknownItemsAndBadCellCounts() {
        var select = new ClayWorkshopMenu.Select(1, UUID.randomUUID(), StatuaryTest.SCULPTURE, Items.STONE, PALETTE);
        var buf = new RegistryFriendlyByteBuf();
        ClayWorkshopMenu.Select.CODEC.encode(buf, select);
        // Encoding then decoding gives back an equal Select.
        assertEquals(select, ClayWorkshopMenu.Select.CODEC.decode(new RegistryFriendlyByteBuf(buf.toByteArray())));

        // An item id equal to the registry size is one past the last id, so it names no item.
        var unknown = new RegistryFriendlyByteBuf().writeVarInt(1).writeUUID(UUID.randomUUID()).writeVarInt(BuiltInRegistries.ITEM.size());
        assertThrows(IllegalArgumentException.class, () -> ClayWorkshopMenu.Select.CODEC.decode(new RegistryFriendlyByteBuf(unknown.toByteArray())));
        // This buffer uses item id 1 and ends in a count of 0; the test expects decoding to throw
        // instead of building a Select.
        var empty = new RegistryFriendlyByteBuf().writeVarInt(1).writeUUID(UUID.randomUUID()).writeVarInt(1)
                .writeVarIntArray(new int[0]).writeBoolean(true).writeUtf("m").writeUtf("n").writeByte(1).writeByte(1).writeByte(1).writeVarInt(0);
        assertThrows(IllegalArgumentException.class, () -> ClayWorkshopMenu.Select.CODEC.decode(new RegistryFriendlyByteBuf(empty.toByteArray())));
    }
}
