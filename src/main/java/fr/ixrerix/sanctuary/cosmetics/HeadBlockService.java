/*
 * Keeps one Session per wearer in an identity map, created lazily by session() when the worn item
 * passes handles(). At the end of each server tick, sessions of removed entities are dropped, and
 * each living player's session is refreshed and ticked. A tick moves the block entity to the
 * current head cell, then runs crop growth, redstone refresh, due scheduled ticks and the block
 * entity ticker inside scoped(). scoped() publishes the session in a thread-local so at() can
 * answer world lookups at the head cell, and the outermost scope notifies HeadRedstoneService on
 * exit. Menus opened through use() are bound in a weak map, so later menu calls re-enter the same
 * scope and copy container data back onto the item. release, suspend, disconnect and server stop
 * each unbind the session from the maps, listeners and redstone service.
 */
package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.inventory.AccessoryAccess;
import fr.ixrerix.sanctuary.mixin.HeadBlockEntityAccess;
import fr.ixrerix.sanctuary.mixin.HeadJukeboxPositionAccess;
import fr.ixrerix.sanctuary.plans.StatuaryEntity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Prediction;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.JukeboxPlayable;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.CandleCakeBlock;
import net.minecraft.world.level.block.CopperGolemStatueBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FlowerPotBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.LightningRodBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.level.block.RedstoneTorchBlock;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.SignBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.block.entity.DecoratedPotBlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.entity.ShelfBlockEntity;
import net.minecraft.world.level.block.piston.PistonBaseBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.phys.BlockHitResult;

/**
 * This service keeps a worn head block live at the wearer's head. Its block entity, menus, scheduled ticks and
 * redstone updates are run with each operation scoped to the live wearer, so behaviour that reads the local world
 * resolves it at the wearer's position.
 */
public final class HeadBlockService {

    /**
     * Custom-data key under which appearance() stores a visual snapshot: the campfire or shelf
     * update tag plus the last block event type, value and serial.
     */
    public static final String VISUAL = "sanctuary:head_visual";

    public static final String SAVE = "sanctuary:head_block";

    /**
     * Keyed by entity identity so distinct wearers never merge. Entries are added only by
     * session() and removed by release, suspend, disconnect, the end-of-tick sweep and server
     * stop.
     */
    private static final Map<LivingEntity, Session> EQUIPPED = new IdentityHashMap<>();

    /**
     * Weak keys let a menu's entry disappear once nothing else references the menu. Sessions are
     * also purged explicitly by value whenever they are released or detached.
     */
    private static final Map<AbstractContainerMenu, Session> MENUS = new WeakHashMap<>();

    /**
     * Session whose scope is active on this thread. Nested scoped() calls save the outer value and
     * restore it on exit.
     */
    private static final ThreadLocal<Session> CURRENT = new ThreadLocal<>();

    /**
     * Caches the reflection result of interactive() per block class, so each class is scanned at
     * most once.
     */
    private static final Map<Class<?>, Boolean> INTERACTIVE = new ConcurrentHashMap<>();

    private HeadBlockService() {}

    /**
     * A worn item qualifies when it maps to a block state that is not a bed, sign, candle, candle
     * cake or copper golem statue. The block must also have a block entity, be one of the listed
     * redstone or bonemealable kinds, or have a class that declares its own interaction hook. Beds
     * are refused even though they carry a block entity. An item with no block state returns
     * false.
     */
    public static boolean handles(ItemStack stack) {

        BlockState state = HeadCosmeticData.state(stack);

        return state != null && !(state.getBlock() instanceof AbstractBedBlock)
            && !(state.getBlock() instanceof SignBlock)
            && !(state.getBlock() instanceof CandleBlock)
            && !(state.getBlock() instanceof CandleCakeBlock)
            && !(state.getBlock() instanceof CopperGolemStatueBlock)
            && (state.hasBlockEntity()
                || state.getBlock() instanceof RedstoneTorchBlock
                || state.getBlock() instanceof RedstoneLampBlock
                || state.getBlock() instanceof LightningRodBlock
                || state.getBlock() instanceof PistonBaseBlock
                || state.getBlock() instanceof BonemealableBlock
                || interactive(state.getBlock().getClass()));
    }

    // Whether the block class overrides an interaction hook below BlockBehaviour; cached per class.
    private static boolean interactive(Class<?> type) {

        // Matches declared methods by name only, so any overload named useWithoutItem or useItemOn
        // counts. BlockBehaviour itself is never scanned, so only subclasses that redeclare a hook
        // qualify.
        return INTERACTIVE.computeIfAbsent(type, c -> {
            // The null check ends the walk for classes that do not descend from BlockBehaviour.
            for (Class<?> at = c; at != null && at != BlockBehaviour.class; at = at.getSuperclass())
                for (Method method : at.getDeclaredMethods())
                    if (method.getName().equals("useWithoutItem")
                        || method.getName().equals("useItemOn")) return true;
            return false;
        });
    }

    /**
     * Null outside any scoped() call.
     */
    public static Session current() {

        return CURRENT.get();
    }

    public static BlockState state(LivingEntity p, ItemStack stack) {

        Session s = EQUIPPED.get(p);

        // The live session state is used only while the session still tracks this exact stack
        // instance. Otherwise the state is read from the item.
        return s != null && s.stack == stack ? s.state : HeadCosmeticData.state(stack);
    }

    public static ItemStack appearance(LivingEntity p, ItemStack stack) {

        Session s = EQUIPPED.get(p);
        // With no session, or a different stack instance, the input is returned unchanged.
        // Otherwise a copy is decorated, and the real stack is left as it is.
        if (s == null || s.stack != stack) return stack;

        ItemStack shown = stack.copy();
        // Writes every property of the live state into BLOCK_STATE, so the copy reflects changes
        // such as a piston's EXTENDED value.
        shown.set(DataComponents.BLOCK_STATE, properties(s.state));
        CustomData.update(DataComponents.CUSTOM_DATA, shown,
            t -> t.putString("sanctuary:head_block_state", BuiltInRegistries.BLOCK.getKey(s.state.getBlock()).toString()));
        CustomData.update(DataComponents.CUSTOM_DATA, shown, t -> {

            CompoundTag visual = new CompoundTag();
            // Only campfire and shelf entities contribute their update tag. The event fields are
            // always written, and the serial grows on every event(), so a repeated identical event
            // still changes the data.
            if (s.entity instanceof CampfireBlockEntity || s.entity instanceof ShelfBlockEntity)
                visual.put("data", s.entity.getUpdateTag(s.level().registryAccess()));
            visual.putInt("event", s.eventType);
            visual.putInt("value", s.eventData);
            visual.putInt("serial", s.eventSerial);
            t.put(VISUAL, visual);
        });
        if (s.entity instanceof DecoratedPotBlockEntity pot)
            shown.set(DataComponents.POT_DECORATIONS, pot.getDecorations());

        // Container contents are always stripped from the display copy. A jukebox adds the
        // playable component of the disc in slot 0, but only while its song is playing.
        shown.remove(DataComponents.CONTAINER);
        if (s.entity instanceof JukeboxBlockEntity jukebox && jukebox.getSongPlayer().isPlaying()) {
            JukeboxPlayable playable = jukebox.getItem(0).get(DataComponents.JUKEBOX_PLAYABLE);
            if (playable != null) shown.set(DataComponents.JUKEBOX_PLAYABLE, playable);
        }
        return shown;
    }

    public static Session at(Level level, BlockPos pos) {

        Session s = current();

        // Answers only for the session of the active scope, in the same level, at its head cell or
        // a bed's second cell. Outside a scope the result is always null, so block code running
        // elsewhere sees the normal world.
        return s != null && s.level() == level && s.contains(pos) ? s : null;
    }

    public static Session sleeping(LivingEntity player) {

        // A wearer that is not sleeping has no sleeping position and gets null. Otherwise the
        // sleeping position is resolved through spawnAt().
        BlockPos pos = player.getSleepingPos().orElse(null);

        return pos == null ? null : spawnAt(player.level(), pos);
    }

    public static Session spawnAt(Level level, BlockPos pos) {

        // Sessions only exist server-side, so the client always gets null.
        if (level.isClientSide()) return null;

        // Scans every equipped session for a valid respawn anchor covering the position. When
        // several match, the first in the identity map's unspecified iteration order wins.
        return EQUIPPED.values().stream()
            .filter(s -> s.level() == level && s.valid(s.wearer) && s.contains(pos)
                && s.state.getBlock() instanceof RespawnAnchorBlock)
            .findFirst().orElse(null);
    }

    public static <T> T scoped(Session session, Supplier<T> action) {

        // Runs the action unscoped when there is no session or the call comes off the server
        // thread. Otherwise relocate() runs first, so the entity's level and position match pos()
        // before block code reads them.
        if (session == null || !session.level().getServer().isSameThread()) return action.get();
        session.relocate();

        // The outer session is saved so a nested call restores it. The finally block restores it
        // even if the action throws.
        Session previous = CURRENT.get();
        CURRENT.set(session);
        try { return action.get(); }
        finally {
            // Only the outermost scope clears the thread-local and triggers
            // HeadRedstoneService.update. Nested calls therefore produce one redstone update per
            // outermost call.
            if (previous == null) {
                CURRENT.remove();
                HeadRedstoneService.update(session);
            }
            else CURRENT.set(previous);
        }
    }

    public static void inMenu(AbstractContainerMenu menu, Runnable action) {

        // A menu not bound to a head session gives null, and the action runs without a scope.
        Session s = MENUS.get(menu);

        scoped(s, () -> { action.run(); return null; });

        // After the action, container and beehive components are copied back onto the item, but
        // only on the server thread.
        if (s != null && s.level().getServer().isSameThread()) s.flushItem();
    }

    public static <T> T inMenu(AbstractContainerMenu menu, Supplier<T> action) {

        Session s = MENUS.get(menu);

        // The item is flushed in finally, so the copy-back happens even if the action throws.
        try { return scoped(s, action); }
        finally { if (s != null) s.flushItem(); }
    }

    public static boolean validMenu(AbstractContainerMenu menu, Player player, BooleanSupplier nativeCheck) {

        Session s = MENUS.get(menu);

        // For a head menu, the session's own checks (alive, same stack, within reach) must pass
        // first. The native check runs only then, inside the scope, so its position lookups find
        // the head block.
        return s == null ? nativeCheck.getAsBoolean() : s.valid(player) && scoped(s, nativeCheck::getAsBoolean);
    }

    public static ContainerLevelAccess access(Session s) {

        // Every evaluate() runs inside the session scope at pos() read at call time, so a menu's
        // level access follows the moving wearer.
        return new ContainerLevelAccess() {

            @Override
            public <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> action) {

                return scoped(s, () -> Optional.of(action.apply(s.level(), s.pos())));
            }
        };
    }

    public static Session session(LivingEntity p) {

        Session s = EQUIPPED.get(p);
        ItemStack stack = HeadEquipment.get(p);

        // The session is reused only while the wearer holds the identical, non-empty stack
        // instance. Any swap releases the old session first, running its removal effects, before a
        // new one is considered.
        if (s != null && s.stack == stack && !stack.isEmpty()) return s;
        if (s != null) release(p);
        if (!handles(stack)) return null;

        // Data retained on the wearer is taken here and handed to the new session's constructor.
        s = new Session(p, stack, HeadEquipment.takeData(p));
        EQUIPPED.put(p, s);

        return s;
    }

    public static boolean use(ServerPlayer actor, LivingEntity wearer, boolean cursor) {

        BlockState worn = HeadCosmeticData.state(HeadEquipment.get(wearer));
        // A worn bed is refused before any session lookup.
        if (worn != null && worn.getBlock() instanceof AbstractBedBlock) return false;

        Session s = session(wearer);
        // The actor must pass valid(): alive, not a spectator, in the same level, and within
        // interaction reach of the wearer's head bounds.
        if (s == null || !s.valid(actor)) return false;

        // A fully grown crop clicked with an empty main hand, or an empty cursor in cursor mode,
        // is harvested instead of interacted with.
        if (s.state.getBlock() instanceof CropBlock crop
            && (cursor ? actor.containerMenu.getCarried() : actor.getMainHandItem()).isEmpty()
            && crop.isMaxAge(s.state)) {

            s.harvest(actor);

            return true;
        }

        // Block entities classed as technical bypass normal interaction and open the editor.
        if (HeadBlockEditor.technical(s.entity)) {

            return HeadBlockEditor.open(actor, s);
        }

        AbstractContainerMenu oldMenu = actor.containerMenu;
        ItemStack hand = actor.getMainHandItem();
        ItemStack held = cursor ? oldMenu.getCarried() : hand;

        // In cursor mode the carried stack is moved into the main hand, so block and item code
        // that reads the hand sees it. The original hand item is restored in finally.
        if (cursor) {

            oldMenu.setCarried(ItemStack.EMPTY);
            actor.setItemInHand(InteractionHand.MAIN_HAND, held);
        }
        try {
            InteractionResult result = scoped(s, () -> {

                BlockHitResult hit = HeadBlockHit.create(s, actor, held, cursor);

                // Follows the normal use order. useItemOn runs first. TRY_WITH_EMPTY_HAND, or a
                // PASS with an empty hand, falls back to useWithoutItem. A remaining PASS with a
                // non-block item lets the item act on the hit, as bone meal does on a crop. Block
                // items are excluded so they are never placed.
                InteractionResult r = s.state.useItemOn(held, s.level(), actor, InteractionHand.MAIN_HAND, hit);
                if (r == InteractionResult.TRY_WITH_EMPTY_HAND
                    || (r == InteractionResult.PASS && held.isEmpty()))
                    r = s.state.useWithoutItem(s.level(), actor, hit);
                if (r == InteractionResult.PASS && !held.isEmpty() && !(held.getItem() instanceof BlockItem))
                    r = held.useOn(new UseOnContext(actor, InteractionHand.MAIN_HAND, hit));
                return r;
            });
            // A new menu opened by the interaction is bound to this session, so later menu calls
            // are scoped. The actor is recorded as a visitor so the menu can be closed when the
            // session ends.
            if (actor.containerMenu != oldMenu) {

                MENUS.put(actor.containerMenu, s);
                s.visitors.add(actor);
            }
            s.flushItem();

            // Counts as handled when the result consumes the action or a new menu opened, even if
            // the result itself passed.
            return result.consumesAction() || actor.containerMenu != oldMenu;
        }
        finally {
            if (cursor) {

                // The stack left in the main hand goes back onto the old cursor when the menu is
                // unchanged. When a new menu replaced it, leftovers are placed in the inventory
                // instead.
                ItemStack remaining = actor.getMainHandItem();
                actor.setItemInHand(InteractionHand.MAIN_HAND, hand);
                if (actor.containerMenu == oldMenu) oldMenu.setCarried(remaining);
                else if (!remaining.isEmpty())
                    actor.getInventory().placeItemBackInInventory(remaining, Prediction.SERVER_ONLY);
            }
        }
    }

    public static void release(LivingEntity p) {

        // Client-side calls do nothing.
        if (!(p.level() instanceof ServerLevel)) return;

        Session s = EQUIPPED.get(p);
        // A qualifying item without a session gets one created first, so its saved data is loaded
        // and the removal effects below still apply.
        if (s == null && handles(HeadEquipment.get(p))) s = session(p);

        if (s == null) return;
        s.relocate();

        // A ripe crop is harvested without an actor, so its drops go to the wearer through
        // HeadEquipment.drop.
        if (s.state.getBlock() instanceof CropBlock crop && crop.isMaxAge(s.state))
            s.harvest(null);

        // Once ending is set, relocate() returns early and emitsPower() reports false for the rest
        // of the teardown.
        s.ending = true;

        EQUIPPED.remove(p);
        HeadRedstoneService.remove(s);

        HeadBlockListeners.remove(s);
        Session ending = s;
        // Only viewers whose open menu is still bound to this session are closed.
        for (ServerPlayer viewer : new ArrayList<>(s.viewers()))
            if (MENUS.get(viewer.containerMenu) == s) viewer.closeContainer();
        s.flushItem();

        // Shulker boxes keep their contents on the item and skip this step. Other entities run
        // their pre-removal effects at the head position with returning set. The finally block
        // clears the flag even if the effects throw.
        if (!s.keepsContents() && s.entity != null)
            scoped(s, () -> {

                ending.returning = true;
                try { ending.entity.preRemoveSideEffects(ending.pos(), ending.state); }
                finally { ending.returning = false; }

                return null;
            });

        // A potted plant is handed back as an item. An empty pot, which reports AIR, gives
        // nothing.
        if (s.state.getBlock() instanceof FlowerPotBlock pot && pot.getPotted() != Blocks.AIR)
            HeadEquipment.drop(p, new ItemStack(pot.getPotted()));

        MENUS.values().removeIf(v -> v == ending);
        // The entity is marked removed only after its effects and menu unbinding, so it is no
        // longer ticked afterwards.
        if (s.entity != null) s.entity.setRemoved();
    }

    public static CompoundTag save(LivingEntity p) {

        // Returns null on the client or when the entity has no session.
        if (!(p.level() instanceof ServerLevel)) return null;

        Session s = EQUIPPED.get(p);

        return s == null ? null : s.save();
    }

    /**
     * Closes menus and detaches the session without destroying or dropping the equipped block; its saved data is
     * retained on the wearer.
     */
    public static void suspend(LivingEntity wearer) {

        Session s = EQUIPPED.remove(wearer);
        if (s == null) return;

        // Unlike release, there is no harvest, no pre-removal effects and no setRemoved. save()
        // flushes the item before the tag is handed to HeadEquipment.retainData.
        HeadEquipment.retainData(wearer, s.save());
        for (ServerPlayer p : s.viewers()) p.closeContainer();

        HeadBlockListeners.remove(s);
        HeadRedstoneService.remove(s);
        MENUS.values().removeIf(v -> v == s);
    }

    public static void register() {

        HeadBlockEditor.register();

        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, base, taken, blocked) ->
        {

            // Only damage actually taken by a living server player sends a redstone pulse through
            // the head block.
            if (entity instanceof ServerPlayer p && taken > 0.0f && p.isAlive()) pulse(p);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
        {

            // Works like suspend, but the saved tag is stored through AccessoryAccess. Menus are
            // closed before the session is saved and unbound.
            Session s = EQUIPPED.get(handler.player);
            if (s == null) return;

            for (ServerPlayer p : s.viewers()) p.closeContainer();
            AccessoryAccess.of(handler.player).retainHeadBlockData(s.save());
            EQUIPPED.remove(handler.player);
            HeadBlockListeners.remove(s);
            HeadRedstoneService.remove(s);
            MENUS.values().removeIf(v -> v == s);
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Drops sessions of removed entities belonging to this server without running release
            // effects. Only the listener and redstone registrations are cleared.
            EQUIPPED.entrySet().removeIf(e -> {
                if (e.getKey().level().getServer() != server || !e.getKey().isRemoved()) return false;
                HeadBlockListeners.remove(e.getValue());
                HeadRedstoneService.remove(e.getValue());
                return true;
            });
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {

                // A dead player keeps its session but loses its redstone registration until it is
                // alive again.
                if (!p.isAlive()) {

                    Session old = EQUIPPED.get(p);
                    if (old != null) HeadRedstoneService.remove(old);

                    continue;
                }
                // Only online players are ticked here. session() also swaps or creates the session
                // when the worn stack changed since the last tick.
                Session s = session(p);
                if (s != null) s.tick();
            }
        });

        // Clears every session, menu binding and redstone entry belonging to the stopping server.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {

            EQUIPPED.entrySet().removeIf(e -> {
                if (e.getKey().level().getServer() != server) return false;
                HeadBlockListeners.remove(e.getValue());
                HeadRedstoneService.remove(e.getValue());
                return true;
            });
            MENUS.values().removeIf(s -> s.level().getServer() == server);
            HeadRedstoneService.clear(server);
        });
    }

    public static void pulse(LivingEntity p) {

        // TNT heads never receive pulses.
        if (HeadEquipment.get(p).is(Items.TNT)) return;

        Session s = session(p);
        if (s == null) return;

        // Example: at game time 1000, powerUntil becomes 1010, and powered() is true for times
        // 1000 to 1009. At 1010, tick() sees the pulse expired, resets powerUntil to 0 and reruns
        // neighborUpdate with powered() false, so a piston retracts.
        s.powerUntil = s.level().getGameTime() + 10L;
        scoped(s, () -> { s.neighborUpdate(); return null; });
    }

    /**
     * The live block of one wearer: its current state, block entity, scheduled ticks, pulse timer
     * and last block event.
     */
    public static final class Session {

        /**
         * A pending scheduled tick for a block, stored as an absolute game time.
         */
        private record Due(Block block, long time) {}

        public final LivingEntity wearer;

        /**
         * Compared by identity in valid() and session(). change() may replace it with a new stack.
         */
        public ItemStack stack;

        public BlockState state;

        public BlockEntity entity;

        /**
         * True only while release() runs the entity's pre-removal effects.
         */
        public boolean returning;

        /**
         * Non-null only for bed states, in which case contains() also covers the cell in the
         * facing direction.
         */
        private final Direction bedDirection;

        /**
         * Identity set of players who opened a menu through use(). It is pruned lazily in
         * viewers().
         */
        private final Set<ServerPlayer> visitors = Collections.newSetFromMap(new IdentityHashMap<>());

        /**
         * Holds at most one entry per block; see schedule().
         */
        private final List<Due> due = new ArrayList<>();

        private boolean ending;

        /**
         * Game time at which the current pulse ends. Zero means no pulse is pending.
         */
        private long powerUntil;

        private int eventType;

        private int eventData;

        private int eventSerial;

        public boolean emitsPower() {

            // Only a lit redstone torch, or a powered lever, button or lightning rod, emits power.
            // Emission stops once the session is ending or the wearer is no longer valid.
            return !ending && valid(wearer)
                && (state.getBlock() instanceof RedstoneTorchBlock && state.getValue(RedstoneTorchBlock.LIT)
                    || state.getBlock() instanceof LeverBlock && state.getValue(LeverBlock.POWERED)
                    || state.getBlock() instanceof ButtonBlock && state.getValue(ButtonBlock.POWERED)
                    || state.getBlock() instanceof LightningRodBlock && state.getValue(LightningRodBlock.POWERED));
        }

        public boolean powered() {

            return level().getGameTime() < powerUntil;
        }

        public void event(int type, int data) {

            // The event is triggered on the state at the head position, then recorded so
            // appearance() can expose it.
            state.triggerEvent(level(), pos(), type, data);

            eventType = type;
            eventData = data;
            eventSerial++;
        }

        private void neighborUpdate() {

            // Torches are left alone.
            if (state.getBlock() instanceof RedstoneTorchBlock) return;

            // Pistons move nothing. They only toggle EXTENDED to match powered() and play the
            // matching sound. Other blocks get a neighbour change as if from air.
            if (state.getBlock() instanceof PistonBaseBlock) {

                boolean extended = state.getValue(PistonBaseBlock.EXTENDED);
                if (extended != powered()) {

                    change(state.setValue(PistonBaseBlock.EXTENDED, powered()));
                    level().playSound(null, pos(),
                        powered() ? SoundEvents.PISTON_EXTEND : SoundEvents.PISTON_CONTRACT,
                        SoundSource.BLOCKS, 0.5f, 0.7f);
                }
            }
            else state.handleNeighborChanged(level(), pos(), Blocks.AIR, null, false);
        }

        private Session(LivingEntity p, ItemStack stack, CompoundTag saved) {

            wearer = p;
            this.stack = stack;
            state = HeadCosmeticData.state(stack);
            // Saved data applies only when its schema is 1 and its block id matches. The saved
            // state is checked against the item's decoded state block, while matchingSave checks
            // against the item's BlockItem block.
            if (saved != null && saved.getIntOr("schema", 0) == 1
                && saved.getStringOr("block", "").equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString()))
                state = saved.read("state", BlockState.CODEC).orElse(state);
            state = HeadCosmeticData.mounted(state);
            boolean matchingSave = saved != null && saved.getIntOr("schema", 0) == 1
                && saved.getStringOr("block", "")
                    .equals(BuiltInRegistries.BLOCK.getKey(((BlockItem) stack.getItem()).getBlock()).toString());
            bedDirection = state.getBlock() instanceof AbstractBedBlock
                ? state.getValue(AbstractBedBlock.FACING)
                : null;
            if (matchingSave)
                for (var value : saved.getListOrEmpty("scheduled")) {
                    if (value instanceof CompoundTag tick) {
                        var id = Identifier.tryParse(tick.getStringOr("block", ""));
                        if (id != null && BuiltInRegistries.BLOCK.containsKey(id))
                            due.add(new Due(BuiltInRegistries.BLOCK.getValue(id),
                                level().getGameTime() + Math.clamp(tick.getIntOr("remaining", 1), 1, 72000)));
                    }
                }

            if (state.getBlock() instanceof EntityBlock block) {

                entity = block.newBlockEntity(pos(), state);
                if (entity != null) {

                    entity.setLevel(level());
                    // Item components are applied first. Then either the saved entity tag or the
                    // item's BLOCK_ENTITY_DATA is loaded over them.
                    entity.applyComponentsFromItemStack(stack);

                    if (matchingSave) {
                        saved.getCompound("entity").ifPresent(tag ->
                            entity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING,
                                level().registryAccess(), tag)));
                    }
                    else {
                        TypedEntityData<BlockEntityType<?>> data =
                            stack.get(DataComponents.BLOCK_ENTITY_DATA);
                        if (data != null) data.loadInto(entity, level().registryAccess());
                    }

                    // Except for shulker boxes, the contents are stripped from the item, so they
                    // live only in the entity while worn. Statuary entities keep their
                    // BLOCK_ENTITY_DATA.
                    if (!keepsContents()) {
                        stack.remove(DataComponents.CONTAINER);
                        if (!(entity instanceof StatuaryEntity)) stack.remove(DataComponents.BLOCK_ENTITY_DATA);
                    }
                    restoreSculptureData();
                }
            }
        }

        public ServerLevel level() {

            // Precondition: the wearer is in a ServerLevel, or the cast fails.
            return (ServerLevel) wearer.level();
        }

        private void relocate() {

            // Once the session is ending, the entity is left where it is.
            if (entity == null || ending) return;

            if (entity.getLevel() != level() || !entity.getBlockPos().equals(pos())) {

                HeadBlockListeners.remove(this);

                // Blocks that expose a game-event listener get a fresh entity rebuilt from a save
                // at the new position. Any other entity is moved in place. Listeners are removed
                // before the move and re-registered at the end of every call.
                if (state.getBlock() instanceof EntityBlock block
                    && block.getListener(level(), entity) != null) {
                    CompoundTag saved = entity.saveWithoutMetadata(level().registryAccess());
                    entity = block.newBlockEntity(pos(), state);
                    entity.setLevel(level());
                    entity.loadWithComponents(TagValueInput.create(ProblemReporter.DISCARDING,
                        level().registryAccess(), saved));
                }
                else {
                    ((HeadBlockEntityAccess) entity).sanctuary$position(pos());
                    entity.setLevel(level());
                }
            }
            // The jukebox's song player is given the current head cell too.
            if (entity instanceof JukeboxBlockEntity jukebox)
                ((HeadJukeboxPositionAccess) jukebox.getSongPlayer()).sanctuary$position(pos());
            HeadBlockListeners.update(this);
        }

        public BlockPos pos() {

            // The cell containing a point 0.25 above the eyes. Example: eyes at y 64.8 give 65.05,
            // which is cell y 65.
            return BlockPos.containing(wearer.getEyePosition().add(0.0, 0.25, 0.0));
        }

        public boolean contains(BlockPos at) {

            return pos().equals(at)
                || bedDirection != null && pos().relative(bedDirection).equals(at);
        }

        public BlockState stateAt(BlockPos at) {

            // For a bed, the wearer's own cell reports FOOT and any other queried cell reports
            // HEAD.
            return bedDirection == null || !(state.getBlock() instanceof AbstractBedBlock)
                ? state
                : state.setValue(AbstractBedBlock.PART,
                pos().equals(at) ? BedPart.FOOT : BedPart.HEAD);
        }

        public boolean keepsContents() {

            return state.getBlock() instanceof ShulkerBoxBlock;
        }

        public boolean valid(LivingEntity p) {

            // The wearer must still hold this exact, non-empty stack. Any other player must be
            // within interaction reach of the wearer's head bounds.
            return wearer.isAlive() && !wearer.isRemoved()
                && p.isAlive() && !p.isSpectator() && p.level() == level()
                && HeadEquipment.get(wearer) == stack && !stack.isEmpty()
                && (p == wearer
                    || p instanceof Player visitor
                        && visitor.isWithinEntityInteractionRange(
                            HeadCosmeticService.bounds(wearer), 0.0));
        }

        private List<ServerPlayer> viewers() {

            // Drops visitors whose open menu is no longer bound to this session. Returning a
            // snapshot lets callers close menus while iterating.
            visitors.removeIf(p -> MENUS.get(p.containerMenu) != this);

            return List.copyOf(visitors);
        }

        public boolean change(BlockState next) {

            // Air ends the session. The stack count is set to 0 after release, so the item becomes
            // empty.
            if (next.isAir()) {

                release(wearer);
                state = next;
                stack.setCount(0);

                return true;
            }
            // When the new block has its own distinct item, a new stack carries over the old
            // component patch and replaces the old stack on the wearer.
            if (next.getBlock() != state.getBlock()) {

                Item replacement = next.getBlock().asItem();
                if (replacement != Items.AIR && replacement != stack.getItem()) {

                    ItemStack changed = new ItemStack(replacement);
                    changed.applyComponents(stack.getComponentsPatch());

                    ItemStack old = stack;
                    stack = changed;
                    HeadEquipment.replace(wearer, old, changed);
                }
            }
            // Bed states are always kept as the FOOT part. Every path returns true.
            state = bedDirection == null || !(next.getBlock() instanceof AbstractBedBlock)
                ? next
                : next.setValue(AbstractBedBlock.PART, BedPart.FOOT);

            if (entity != null) entity.setBlockState(state);
            return true;
        }

        private void harvest(ServerPlayer actor) {

            if (!(state.getBlock() instanceof CropBlock crop) || !crop.isMaxAge(state)) return;

            // Drops are computed with the block entity. One unit matching the worn item is held
            // back as the replant. Example: wheat drops of wheat ×1 and seeds ×3, worn as seeds,
            // hand out seeds ×2.
            List<ItemStack> drops = Block.getDrops(state, level(), pos(), entity);
            boolean replanted = false;
            for (ItemStack drop : drops) {

                if (!replanted && drop.is(stack.getItem())) {

                    drop.shrink(1);
                    replanted = true;
                }
                if (drop.isEmpty()) continue;

                if (actor != null)
                    actor.getInventory().placeItemBackInInventory(drop, Prediction.SERVER_ONLY);
                else HeadEquipment.drop(wearer, drop);
            }
            // The crop is reset to age 0 after the drops are handed out.
            change(crop.getStateForAge(0));

            if (actor != null) actor.inventoryMenu.broadcastChanges();
        }

        public void schedule(Block block, int ticks) {

            // A second request for a block that is already pending is ignored, and the earlier due
            // time is kept.
            if (due.stream().noneMatch(d -> d.block == block))
                due.add(new Due(block, level().getGameTime() + ticks));
        }

        public void flushItem() {

            // Shulker boxes and beehives write their components back onto the worn stack, so the
            // item reflects their current contents.
            if ((keepsContents() || entity instanceof BeehiveBlockEntity) && entity != null)
                stack.applyComponents(entity.collectComponents());
            restoreSculptureData();
        }

        private void restoreSculptureData() {

            // The statuary item's BLOCK_ENTITY_DATA is put back whenever the stack has lost it.
            if (entity instanceof StatuaryEntity sculpture
                && !stack.has(DataComponents.BLOCK_ENTITY_DATA)) {
                TypedEntityData<BlockEntityType<?>> data =
                    sculpture.item().get(DataComponents.BLOCK_ENTITY_DATA);
                if (data != null) stack.set(DataComponents.BLOCK_ENTITY_DATA, data);
            }
        }

        public CompoundTag save() {

            // The stack is flushed first, so the worn item is current when the tag is stored.
            flushItem();

            CompoundTag tag = new CompoundTag();
            tag.putInt("schema", 1);
            tag.putString("block", BuiltInRegistries.BLOCK.getKey(((BlockItem) stack.getItem()).getBlock()).toString());

            tag.store("state", BlockState.CODEC, state);

            ListTag scheduled = new ListTag();
            for (Due tick : due) {

                CompoundTag entry = new CompoundTag();
                entry.putString("block", BuiltInRegistries.BLOCK.getKey(tick.block).toString());
                // Example: a tick due at 1200 saved at 1000 stores 200. Overdue ticks store 1.
                entry.putInt("remaining", Math.clamp(tick.time - level().getGameTime(), 1, 72000));
                scheduled.add(entry);
            }
            tag.put("scheduled", scheduled);
            if (entity != null)
                tag.put("entity", entity.saveWithoutMetadata(level().registryAccess()));

            return tag;
        }

        public void tick() {

            // For an invalid wearer, only the redstone registration is removed. The session itself
            // stays.
            if (!valid(wearer)) {

                HeadRedstoneService.remove(this);
                return;
            }

            relocate();
            scoped(this, () -> {

                Block current = state.getBlock();

                // An unripe crop ages by one with a 1-in-200 chance per tick, but only at raw
                // brightness 9 or more.
                if (current instanceof CropBlock crop && !crop.isMaxAge(state)
                    && level().getMaxLocalRawBrightness(pos()) >= 9
                    && level().getRandom().nextInt(200) == 0)
                    change(crop.getStateForAge(crop.getAge(state) + 1));

                boolean expired = powerUntil > 0L && level().getGameTime() >= powerUntil;
                if (expired) powerUntil = 0L;
                // Neighbours are refreshed when a pulse expires and on every fifth server tick.
                if (expired || level().getServer().getTickCount() % 5 == 0) neighborUpdate();

                var ready = due.stream()
                    .filter(d -> d.time <= level().getGameTime())
                    .toList();
                // Due entries are removed before running, so a tick that schedules its block again
                // adds a fresh entry instead of being deduped against the old one. An entry fires
                // only if the state is still that block.
                due.removeAll(ready);
                for (Due d : ready) {
                    if (state.is(d.block))
                        state.tick(level(), pos(), level().getRandom());
                }

                if (entity == null || entity.isRemoved()) return null;

                BlockEntityTicker ticker = state.getBlock() instanceof EntityBlock block
                    ? block.getTicker(level(), state, entity.getType())
                    : null;

                // The ticker runs after the scheduled ticks, at the head position.
                if (ticker != null) ticker.tick(level(), pos(), state, entity);

                return null;
            });
            flushItem();

            // Viewers that drifted out of reach are closed after the item is flushed.
            for (ServerPlayer p : viewers()) if (!valid(p)) p.closeContainer();
        }
    }

    private static BlockItemStateProperties properties(BlockState state) {

        BlockItemStateProperties properties = BlockItemStateProperties.EMPTY;
        // Copies every property value of the state into the item's block-state component.
        for (var property : state.getProperties()) properties = properties.with(property, state);

        return properties;
    }
}
