/*
 * Tests familiars that come out of spawn eggs worn in accessory slot 0, run through TestGame's
 * paired server and client ticks. The hatch helper can store a size on the egg before wearing it,
 * waits, and then returns whatever FamiliarService reports as the owner's active familiar. The
 * first test covers following, teleporting, being tapped, petted and named, resisting other
 * players, and leaving and returning with the egg. The other two tests check how size scales the
 * rendered baby and how a colossal familiar is mounted and steered.
 */
package fr.ixrerix.sanctuary.cosmetics;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.*;
import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.inventory.*;
import net.minecraft.client.renderer.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.*;

class FamiliarTest {
    /** The egg in accessory slot 0, sized beforehand when size is above 0; returns its familiar once it is out. */
    static FamiliarEntity hatch(TestGame game, Item egg, int size) {
        var stack = new ItemStack(egg);
        // The size goes into the egg's custom data only when it is positive; an egg passed with 0
        // is worn unsized, and the first test shows it then gets a size between 400 and 3500.
        if (size > 0) CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putInt("sanctuary:familiar_size", size));
        AccessoryAccess.of(game.player).setItem(0, stack);
        // Twelve ticks are given before the lookup; the result may be null, so callers check it
        // themselves where it matters.
        game.tick(12);
        return FamiliarService.active(game.player);
    }

    @Test
    void aSpawnEggBringsAFamiliarThatFollowsAndAnswersItsOwner() {
        var game = new TestGame();
        var pet = hatch(game, Items.PIG_SPAWN_EGG, 0);
        assertNotNull(pet);
        int size = FamiliarSize.value(AccessoryAccess.of(game.player).getItem(0));
        assertTrue(size >= 400 && size <= 3500);
        // The familiar keeps its own copy of the egg, and that copy carries the same size as the
        // stack in the slot.
        assertEquals(size, FamiliarSize.value(pet.egg()));
        assertTrue(pet.distanceToSqr(game.player) < 16);

        game.player.teleportTo(6.5, 0, 0.5);
        // After a 6-block move, 100 ticks let it walk back to within a squared distance of 20,
        // which is about 4.5 blocks.
        game.tick(100);
        assertTrue(pet.distanceToSqr(game.player) < 20, "follows " + pet.position());
        game.player.teleportTo(40.5, 0, 0.5);
        // At 40 blocks away it does not walk back: within 11 ticks it is placed within 4 blocks of
        // the owner.
        game.tick(11);
        assertTrue(pet.distanceToSqr(game.player) < 16, "teleports " + pet.position());
        game.tick(1);

        // The owner's attack taps it with the pig's voice; the owner's use pets it, at most once per 10 ticks.
        game.interact(pet, true);
        // The client level records every sound and damage event as a string, so the test can look
        // for the pig's hurt sound and the damage event together.
        assertTrue(game.client.level.events.containsAll(java.util.List.of("sound minecraft:entity.pig.hurt", "damage " + pet.getId())));
        assertNotEquals(0, pet.getDeltaMovement().horizontalDistanceSqr());
        game.tick(10);
        game.interact(pet, false);
        // The second use falls within the cooldown that the first one starts, so only one heart
        // particle event is counted.
        game.interact(pet, false);
        assertEquals(1, game.client.level.events.stream().filter(e -> e.equals("particle heart 2")).count());

        var tag = new ItemStack(Items.NAME_TAG);
        tag.set(DataComponents.CUSTOM_NAME, Component.literal("Truffle"));
        // Slot 0 of the main inventory is the selected hotbar slot, so the next use is made with
        // the named tag in hand.
        game.player.getInventory().setItem(0, tag);
        game.tick(1);
        game.interact(pet, false);
        assertEquals("Truffle", pet.getCustomName().getString());
        // The name is also written to the worn egg, so it lasts when the familiar leaves and comes
        // back.
        assertEquals("Truffle", AccessoryAccess.of(game.player).getItem(0).getHoverName().getString());

        // Nobody else can hurt it; it leaves with the egg, and comes back when the egg returns.
        var other = game.join("Other");
        other.teleportTo(pet.getX(), 0, pet.getZ() + 1);
        // The visitor's attack leaves the familiar at 20 health.
        other.connection.handleAttack(pet.getId());
        assertEquals(20, pet.getHealth());
        // The egg is held on to so that putting it back can bring the same familiar back.
        ItemStack egg = AccessoryAccess.of(game.player).getItem(0);
        AccessoryAccess.of(game.player).setItem(0, ItemStack.EMPTY);
        game.tick(1);
        assertTrue(pet.isRemoved());
        AccessoryAccess.of(game.player).setItem(0, egg);
        game.tick(10);
        assertNotNull(FamiliarService.active(game.player));
        // Switching the owner to spectator is enough to remove the familiar while the egg is still
        // worn.
        game.player.gameMode.changeGameModeForPlayer(GameType.SPECTATOR);
        game.tick(1);
        assertNull(FamiliarService.active(game.player));
    }

    @Test
    void itsRendererDrawsABabyOfTheEggsKindScaledBySize() {
        var game = new TestGame();
        var pet = hatch(game, Items.PARROT_SPAWN_EGG, 1000);
        var storage = new SubmitNodeStorage();
        game.client.getEntityRenderDispatcher().submit(game.client.level.getEntity(pet.getId()), new PoseStack(), storage);
        // A baby parrot's box is 0.25 by 0.45; twice that at size 1000.
        assertEquals(0.9, storage.vertices.get(1).position().y, 1.0E-4);
        // The box is centred on the entity, so a doubled width of 0.5 reaches x = 0.25 on each
        // side.
        assertEquals(0.25, storage.vertices.get(1).position().x, 1.0E-4);
    }

    @Test
    void colossalFamiliarsAreRiddenAndSteered() {
        var game = new TestGame();
        var pet = hatch(game, Items.PARROT_SPAWN_EGG, 3000);
        pet.teleportTo(0.5, 0, 3.5);
        game.keys(false, false, true);
        game.interact(pet, false);
        // A sneak-use, with sneak as the third key argument, mounts a size-3000 familiar instead
        // of picking it up.
        assertSame(pet, game.player.getVehicle());
        // Sneak still held from mounting does not count; after letting go, a flyer climbs on jump and goes forward.
        game.keys(false, false, true);
        assertSame(pet, game.player.getVehicle());
        double y = pet.getY(), z = pet.getZ();
        game.keys(true, true, false);
        game.tick(10);
        assertTrue(pet.getY() > y + 0.5 && pet.getZ() > z + 0.5, "steered to " + pet.position());
        game.keys(false, false, true);
        assertNull(game.player.getVehicle());
        // Sneak pressed again after being let go dismounts the player and sets them more than one
        // block away from the familiar.
        assertTrue(game.player.distanceToSqr(pet) > 1);
    }
}
