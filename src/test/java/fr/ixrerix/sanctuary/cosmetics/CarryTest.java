package fr.ixrerix.sanctuary.cosmetics;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.inventory.*;
import net.fabricmc.fabric.api.client.keymapping.v1.*;
import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import org.junit.jupiter.api.*;

class CarryTest {
    /**
     * The mob goes in at height 0 and gets one tick before it is returned, so tests can look it up
     * on the client by its id.
     */
    static <T extends Mob> T spawn(TestGame game, EntityType<T> type, double x, double z) {
        T mob = type.create(game.level, EntitySpawnReason.MOB_SUMMONED);
        mob.setPos(x, 0, z);
        game.level.addFreshEntity(mob);
        game.tick(1);
        return mob;
    }

    /**
     * Current movement speed with all modifiers; the player's unloaded value here is 0.1.
     */
    static double speed(LivingEntity entity) {
        return entity.getAttribute(Attributes.MOVEMENT_SPEED).getValue();
    }

    /** The client player sneak-uses the entity, then lets go of sneak. */
    static void carry(TestGame game, net.minecraft.world.entity.Entity target) {
        // The third flag is sneak; it is let go after the use, because a fresh sneak press gets a
        // rider off its carrier.
        game.keys(false, false, true);
        game.interact(target, false);
        game.keys(false, false, false);
    }

    @Test
    void aSneakUseCarriesAnAnimalOnTheHeadUntilItIsSetDown() {
        var game = new TestGame();
        // A zombie is no animal, so a sneak-use leaves it be.
        var zombie = spawn(game, EntityTypes.ZOMBIE, -0.5, 1.5);
        carry(game, zombie);
        assertNull(zombie.getVehicle());
        var pig = spawn(game, EntityTypes.PIG, 1.5, 1.5);
        // The client's own sneak-use answers SUCCESS, as the server's carrying does.
        game.keys(false, false, true);
        // The callback is called with sneak held and a null hit result, the way the client asks it
        // during a use.
        assertEquals(InteractionResult.SUCCESS, UseEntityCallback.EVENT.invoker().interact(game.client.player, game.client.level, InteractionHand.MAIN_HAND, game.client.level.getEntity(pig.getId()), null));
        carry(game, pig);
        assertSame(game.player, pig.getVehicle());
        assertSame(game.client.player, game.client.level.getEntity(pig.getId()).getVehicle());
        assertEquals(1.8759375, pig.getY() - game.player.getY(), 1.0E-6);
        // Carrying an animal gives 0.1 × 0.75 = 0.075.
        assertEquals(0.075, speed(game.player), 1.0E-9);

        // The Drop key sets the pig down on free ground nearby.
        var drop = KeyMappingHelper.mappings().stream().filter(k -> k.getName().equals("key.sanctuary.drop")).findFirst().orElseThrow();
        // The key is held for two ticks before it is let go.
        drop.setDown(true);
        game.tick(2);
        drop.setDown(false);
        assertNull(pig.getVehicle());
        // The pig comes down to the ground at about height 0, within 0.1.
        assertEquals(0.02, pig.getY(), 0.1);
        // With nothing carried, the speed is back to the unloaded 0.1.
        assertEquals(0.1, speed(game.player), 1.0E-9);

        // A second sneak-use sets it down too, and a rider that no longer fits under a ceiling is shed.
        carry(game, pig);
        // Sneak is pressed afresh with the pig still on the head, so this use puts it down.
        game.keys(false, false, true);
        game.interact(pig, false);
        assertNull(pig.getVehicle());
        game.keys(false, false, false);
        carry(game, pig);
        // The block at height 2 takes the room of the pig, which rides about 1.88 above the
        // player's feet.
        game.level.setBlockAndUpdate(new BlockPos(0, 2, 0), Blocks.STONE.defaultBlockState());
        game.tick(2);
        assertNull(pig.getVehicle());
        // Shedding the rider also clears its carried mark.
        assertFalse(CarryService.marked(pig));
    }

    @Test
    void playersClimbOnEachOtherStackUpwardAndCannotHurtTheirPartners() {
        var game = new TestGame();
        var other = game.join("Other");
        other.teleportTo(1.5, 0, 0.5);
        var pig = spawn(game, EntityTypes.PIG, -0.5, 1.5);
        game.keys(false, false, true);
        // A sneak-use on another player climbs onto them, so that player becomes the carrier.
        game.interact(other, false);
        assertSame(other, game.player.getVehicle());
        // The carrier is slowed to 0.1 × 0.75, as with a carried animal.
        assertEquals(0.075, speed(other), 1.0E-9);
        // Strength at level I halves a carried player's load, until it runs out.
        other.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 5, 0));
        game.tick(1);
        // The exponent drops to one half: 0.1 × √0.75 ≈ 0.0866.
        assertEquals(0.1 * Math.pow(0.75, 0.5), speed(other), 1.0E-9);
        // Six ticks in all is past the effect's five, so the full load is back.
        game.tick(5);
        assertEquals(0.075, speed(other), 1.0E-9);

        // Still holding sneak, the carried player cannot get off, but can pick up the pig on top of the stack.
        game.interact(pig, false);
        assertSame(other, game.player.getVehicle());
        assertSame(game.player, pig.getVehicle());

        // The carrier tries to hit both its rider and the pig; neither loses health.
        other.connection.handleAttack(game.player.getId());
        other.attack(pig);
        assertFalse(game.player.hurtServer(game.level, other.damageSources().playerAttack(other), 2));
        assertEquals(20, game.player.getHealth());
        assertEquals(10, pig.getHealth());

        // Once sneak has been let go, pressing it again gets the player off.
        game.keys(false, false, false);
        game.keys(false, false, true);
        game.tick(1);
        assertNull(game.player.getVehicle());
        assertSame(game.player, pig.getVehicle());
    }

    @Test
    void carriedFlyersSlowTheFallPanicWhenHurtAndBigDragonsLift() {
        var game = new TestGame();
        // A dragon familiar between the lift sizes lifts its carrier while jump is held.
        var dragon = FamiliarTest.hatch(game, Items.ENDER_DRAGON_SPAWN_EGG, 1800);
        dragon.teleportTo(1.5, 0, 1.5);
        carry(game, dragon);
        assertTrue(CarryService.carried(dragon));
        // At height 10 there is room for the lift to show as a rise.
        game.player.teleportTo(0.5, 10, 0.5);
        game.keys(false, true, false);
        game.tick(5);
        assertTrue(game.player.getY() > 10, "lifted to " + game.player.getY());
        // Taking the egg out of slot 0 sends the dragon away before the next part.
        AccessoryAccess.of(game.player).setItem(0, ItemStack.EMPTY);
        game.keys(false, false, false);
        game.player.teleportTo(0.5, 0, 0.5);

        var parrot = spawn(game, EntityTypes.PARROT, 1.5, 1.5);
        carry(game, parrot);
        // The client's own player glides too, as it has its progression effects.
        assertTrue(CarryGlide.supported(game.client.player));
        // Forty blocks gives the 20-tick fall room to run.
        game.player.teleportTo(0.5, 40, 0.5);
        game.tick(20);
        // The descent never gets faster than DESCENT, and no fall distance builds up.
        assertTrue(game.player.getDeltaMovement().y >= -CarryGlide.DESCENT - 1.0E-9);
        assertEquals(0, game.player.fallDistance);

        // One hit sets off the panic: a flight is stored on the carrier, the player sees a message
        // and is pushed upward.
        parrot.hurtServer(game.level, parrot.damageSources().generic(), 1);
        game.tick(1);
        var flight = game.player.getAttached(CarryPanic.FLIGHT);
        assertNotNull(flight);
        assertEquals("sanctuary.carry.panic", ((MutableComponent) game.client.gui.overlayMessage()).getKey());
        assertTrue(game.player.getDeltaMovement().y > 0);
        game.tick(3);
        // A hit during a panic keeps the flight that is running; its start does not move.
        parrot.hurtServer(game.level, parrot.damageSources().generic(), 1);
        assertEquals(flight.start(), game.player.getAttached(CarryPanic.FLIGHT).start());
    }
}
