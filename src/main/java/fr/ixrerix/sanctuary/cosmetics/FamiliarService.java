/*
 * Keeps one companion entity per player on the server, driven by the spawn egg in slot 0 of the
 * player's accessory inventory. After every server tick, tick runs for each player: it removes the
 * companion when the player, the slot or the battle setup no longer allow one, drops it when its
 * egg no longer matches the slot, and otherwise spawns a new one at most once every ten ticks.
 * Live companions are tracked per server and owner UUID, and that map is cleared on disconnect and
 * on server stop. Player attacks on a companion are cancelled or turned into a tap, unless the
 * companion is a battle enemy.
 */
package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.familiar.FamiliarBattle;
import fr.ixrerix.sanctuary.familiar.FamiliarDuels;
import fr.ixrerix.sanctuary.inventory.AccessoryAccess;
import fr.ixrerix.sanctuary.inventory.SanctuaryInventoryCapacity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

public final class FamiliarService {
	/**
	 * Registered when the class loads; noSave keeps companions out of world saves, so one exists
	 * only while tick keeps it alive.
	 */
	public static final EntityType<FamiliarEntity> TYPE = Registry.register(
			BuiltInRegistries.ENTITY_TYPE,
			SanctuaryMod.id("familiar"),
			EntityType.Builder.of(FamiliarEntity::new, MobCategory.CREATURE)
					.sized(0.5F, 0.7F)
					.eyeHeight(0.5F)
					.noSave().noSummon().noLootTable()
					.fireImmune()
					.clientTrackingRange(8)
					.updateInterval(2)
					.build(ResourceKey.create(Registries.ENTITY_TYPE, SanctuaryMod.id("familiar"))));

	/**
	 * Weak keys let a stopped server's entry be collected; each inner map holds at most one
	 * companion per owner UUID.
	 */
	private static final Map<MinecraftServer, Map<UUID, FamiliarEntity>> ACTIVE = new WeakHashMap<>();

	private FamiliarService() {
	}

	/**
	 * Default attributes for TYPE are registered here alongside the event hooks, so this should
	 * run once at startup, before any companion is created.
	 */
	public static void register() {
		FabricDefaultAttributeRegistry.register(TYPE, Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, 20.0)
				.add(Attributes.MOVEMENT_SPEED, 0.28)
				.add(Attributes.FLYING_SPEED, 0.38)
				.add(Attributes.FOLLOW_RANGE, 32.0)
				.add(Attributes.STEP_HEIGHT, 1.0));
		// Order matters: a duel or a carry block cancels the hit, and a battle enemy takes normal
		// damage. Any other hit is swallowed as SUCCESS and only causes a tap when the server
		// player is in reach and has line of sight.
		AttackEntityCallback.EVENT.register((player, level, hand, target, hit) -> {
			if (target instanceof FamiliarEntity pet && !player.isSpectator()) {
				if (pet.owner() != null && FamiliarDuels.fighting(pet.owner())) {
					return InteractionResult.FAIL;
				}
				if (CarryService.blocksAttack(player, pet)) {
					return InteractionResult.FAIL;
				}
				if (player instanceof ServerPlayer attacker && FamiliarBattle.enemy(attacker, pet)) {
					// Battle enemies take a normal attack.
					return InteractionResult.PASS;
				}
				if (player instanceof ServerPlayer p && (p.isWithinEntityInteractionRange(pet, 0.0) && p.hasLineOfSight(pet))) {
					pet.tap(p);
				}
				return InteractionResult.SUCCESS;
			}
			return InteractionResult.PASS;
		});
		ServerTickEvents.END_SERVER_TICK.register(s -> {
			for (ServerPlayer p : s.getPlayerList().getPlayers())
				tick(p);
		});
		ServerPlayConnectionEvents.DISCONNECT.register((h, s) -> remove(s, h.player.getUUID()));
		ServerLifecycleEvents.SERVER_STOPPING.register(s -> {
			// The server's map is taken out before its entities are discarded, so nothing else
			// reaches them afterwards.
			Map<UUID, FamiliarEntity> map = ACTIVE.remove(s);
			if (map != null) map.values().forEach(Entity::discard);
		});
	}

	public static FamiliarEntity active(ServerPlayer player) {
		// The empty-map fallback makes this return null when the server has no tracked companions
		// yet.
		return ACTIVE.getOrDefault(player.level().getServer(), Map.of()).get(player.getUUID());
	}

	/**
	 * Writes the tag's name onto a copy of the slot-0 egg and rebinds the pet to that copy, so
	 * tick's component check still matches and the pet is not respawned. Returns false when the
	 * caller doesn't own the pet, the stack is not a named name tag, or the slot holds no spawn
	 * egg.
	 */
	public static boolean rename(ServerPlayer player, FamiliarEntity pet, ItemStack tag) {
		if (pet.owner() != player || !tag.is(Items.NAME_TAG) || tag.getCustomName() == null)
			return false;
		ItemStack egg = AccessoryAccess.of(player).getItem(0);
		if (!(egg.getItem() instanceof SpawnEggItem))
			return false;
		ItemStack renamed = egg.copy();
		renamed.set(DataComponents.CUSTOM_NAME, tag.getCustomName());
		AccessoryAccess.of(player).setItem(0, renamed);
		pet.bind(player, renamed);
		if (!player.isCreative()) tag.shrink(1);
		player.inventoryMenu.broadcastChanges();
		return true;
	}

	public static void tick(ServerPlayer player) {
		MinecraftServer server = player.level().getServer();
		ItemStack egg = AccessoryAccess.of(player).getItem(0);
		if (!SanctuaryInventoryCapacity.active(player)
				|| !player.isAlive()
				|| player.isSpectator()
				|| !(egg.getItem() instanceof SpawnEggItem)) { remove(server, player.getUUID()); return; }
		// A different stack means sizing changed the egg, so the identity check decides whether to
		// write it back and sync the menu.
		ItemStack sized = FamiliarSize.initialize(egg, player.getRandom());
		if (sized != egg) {
			egg = sized;
			AccessoryAccess.of(player).setItem(0, egg);
			player.inventoryMenu.broadcastChanges();
		}
		boolean combatReady = FamiliarBattle.prepare(player);
		// Re-read so the comparison below uses whatever slot 0 holds after prepare ran.
		egg = AccessoryAccess.of(player).getItem(0);
		if (!combatReady) { remove(server, player.getUUID()); return; }
		FamiliarEntity pet = active(player);
		// A pet that is dead, removed, in another level, or bound to an egg whose item or
		// components differ is discarded and respawned.
		if (pet != null && (!pet.isAlive() || pet.isRemoved() || pet.level() != player.level()
				|| !ItemStack.isSameItemSameComponents(pet.egg(), egg))) {
			remove(server, player.getUUID());
			pet = null;
		}
		if (pet != null) return;
		// Spawn attempts are throttled to player ticks 0, 10, 20 and so on.
		if (player.tickCount % 10 != 0) return;
		// Only spawn a familiar for eggs that produce a mob.
		Entity visual = SpawnEggItem.getType(egg).create(player.level(), EntitySpawnReason.MOB_SUMMONED);
		// The probe entity is only a type check and is never added to the world.
		if (!(visual instanceof Mob)) return;
		FamiliarEntity fresh = TYPE.create(player.level(), EntitySpawnReason.MOB_SUMMONED);
		if (fresh == null) return;
		fresh.bind(player, egg);
		fresh.setPos(player.position());
		FamiliarBattle.spawned(player, fresh);
		// If placement near the owner fails, the entity is dropped, and a later throttled tick
		// tries again.
		if (!fresh.teleportNearOwner())
			return;
		// Only entities the level accepted are tracked.
		if (player.level().addFreshEntity(fresh))
			ACTIVE.computeIfAbsent(server, s -> new HashMap<>()).put(player.getUUID(), fresh);
	}

	/**
	 * Discards and forgets the owner's companion; a no-op when nothing is tracked.
	 */
	private static void remove(MinecraftServer server, UUID owner) {
		Map<UUID, FamiliarEntity> map = ACTIVE.get(server);
		if (map == null) return;
		FamiliarEntity pet = map.remove(owner);
		if (pet != null) pet.discard();
	}
}
