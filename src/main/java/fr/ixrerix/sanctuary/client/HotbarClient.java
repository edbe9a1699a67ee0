/*
 * Drives client-side hotbar row rotation. The rotate key and the scroll wheel over inventory slots
 * send Rotate requests, and the server's State payload sets the hotbar row, which must be in 0..5.
 * Only one request is in flight at a time, marked by a sequence number in pending. Extra scroll
 * steps are kept in queued as a net signed count clamped to ±6 and replayed one per tick, for the
 * same screen only, after each Ack. A request with no Ack after 100 ticks is dropped and a
 * progression refresh is asked for. All static state is reset when a configuration phase starts.
 */
package fr.ixrerix.sanctuary.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.ixrerix.sanctuary.inventory.HotbarPayloads;
import fr.ixrerix.sanctuary.inventory.SanctuaryOverflowAccess;
import fr.ixrerix.sanctuary.inventory.SanctuaryOverflowContainer;
import fr.ixrerix.sanctuary.mixin.client.AbstractContainerScreenAccessor;
import fr.ixrerix.sanctuary.progression.ProgressionPayloads;
import fr.ixrerix.sanctuary.progression.ProgressionService;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationNetworking;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenKeyboardEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ScrollWheelHandler;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.ContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public final class HotbarClient {
    private static KeyMapping key;
    /**
     * Grows by one per request and stops at Integer.MAX_VALUE, so 0 is never reused as an id.
     */
    private static int sequence;
    /**
     * The sequence number awaiting an Ack, or 0 when nothing is in flight.
     */
    private static int pending;
    private static int ticks;
    /**
     * Net queued steps: positive means forward, negative means back, clamped to -6..6.
     */
    private static int queued;
    /**
     * The screen that sent the in-flight request, null in the world; the queue belongs only to
     * that screen.
     */
    private static AbstractContainerScreen<?> rotationScreen;
    /**
     * held debounces the key inside container screens and worldHeld does so outside them, so one
     * press gives exactly one rotation.
     */
    private static boolean held;
    private static boolean worldHeld;

    private HotbarClient() {
    }

    public static void register(KeyMapping.Category category) {
        // Key code 258 is the default binding; controls() shows "Tab" as its name before this
        // runs.
        key = KeyMappingHelper.registerKeyMapping(
            new KeyMapping(
                "screen.sanctuary.inventory.rotate_key",
                InputConstants.Type.KEYBOARD,
                258,
                category
            )
        );
        ClientConfigurationNetworking.registerGlobalReceiver(
            HotbarPayloads.Capability.TYPE,
            (payload, context) -> {
            }
        );
        ClientPlayNetworking.registerGlobalReceiver(
            HotbarPayloads.State.TYPE,
            (payload, context) ->
                context.client().execute(() -> {
                    Minecraft client = context.client();
                    if (client.player == null) {
                        return;
                    }
                    SanctuaryOverflowContainer storage =
                        SanctuaryOverflowAccess.of(client.player);
                    // A row outside 0..5 throws on the client thread instead of being stored.
                    if (payload.row() < 0 || payload.row() >= 6) {
                        throw new IllegalStateException(
                            "Invalid server hotbar row"
                        );
                    }
                    if (storage.hotbarRow() == payload.row()) {
                        return;
                    }
                    storage.hotbarRow(payload.row());
                    // Resizing re-runs the screen's init, so its slots are laid out again for the
                    // new row.
                    if (client.gui.screen() instanceof AbstractContainerScreen<?> screen) {
                        screen.resize(screen.width, screen.height);
                    }
                })
        );
        ClientPlayNetworking.registerGlobalReceiver(
            HotbarPayloads.Ack.TYPE,
            (payload, context) ->
                context.client().execute(() -> {
                    // Acks for older or unknown sequence numbers are ignored; only the matching
                    // one clears pending.
                    if (payload.sequence() != pending) {
                        return;
                    }
                    pending = 0;
                    // On a refusal, queued steps are dropped as well, so none are replayed.
                    if (!payload.accepted()) {
                        queued = 0;
                    }
                    if (
                        !payload.accepted() && context.client().player != null
                    ) {
                        context.client().player.sendOverlayMessage(
                            Component.translatable(
                                "screen.sanctuary.inventory.rotate_refused"
                            )
                        );
                    }
                })
        );
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Disconnects when the server handles progression actions but not Rotate.
            if (
                ClientPlayNetworking.canSend(
                    ProgressionPayloads.Action.TYPE
                ) &&
                !ClientPlayNetworking.canSend(
                    HotbarPayloads.Rotate.TYPE
                )
            ) {
                handler
                    .getConnection()
                    .disconnect(
                        ProgressionService.label(
                            "controls_version_required"
                        )
                    );
            }
        });
        // Runs when a connection's configuration starts, so each session begins with sequence 0
        // and nothing pending or queued.
        ClientConfigurationConnectionEvents.INIT.register((handler, client) -> {
            sequence = 0;
            pending = 0;
            held = false;
            worldHeld = false;
            queued = 0;
            rotationScreen = null;
        });
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Any screen change, including opening one from the world, discards the queue.
            if (client.gui.screen() != rotationScreen) {
                queued = 0;
                rotationScreen = null;
            }
            // worldHeld is cleared only on release; the loop drains every buffered click, but only
            // the first one after a release rotates.
            if (!key.isDown()) {
                worldHeld = false;
            }
            while (key.consumeClick()) {
                if (
                    client.gui.screen() == null &&
                    ProgressionClient.active() &&
                    !worldHeld
                ) {
                    worldHeld = true;
                    rotate(
                        null,
                        client.options.keyShift.isDown() ? -1 : 1,
                        true
                    );
                }
            }
            // When the rotate key shares its binding with the player list, the list is held off
            // while rotating in the world.
            if (
                client.gui.screen() == null &&
                ProgressionClient.active() &&
                key.same(client.options.keyPlayerList) &&
                key.isDown()
            ) {
                client.options.keyPlayerList.setDown(false);
            }
            // About 5 seconds at 20 ticks per second without an Ack; the request is abandoned and
            // progression is refreshed.
            if (pending != 0 && ++ticks >= 100) {
                pending = 0;
                queued = 0;
                ProgressionClient.action("refresh");
            }
            // Replays one queued step per tick: queued = 3 sends +1 and leaves 2, with enqueue
            // false because pending is 0 here.
            if (pending == 0 && queued != 0 &&
                client.gui.screen() == rotationScreen) {
                var direction = Integer.signum(queued);
                queued -= direction;
                rotate(rotationScreen, direction, false);
            }
        });
        ScreenEvents.AFTER_INIT.register(
            (client, screen, width, height) -> {
                // Creative inventory screens get no handlers.
                if (
                    !(screen instanceof AbstractContainerScreen<?> container) ||
                    screen instanceof CreativeModeInventoryScreen
                ) {
                    return;
                }
                // Starts from the physical key state, read through the saved binding, so a key
                // still held while the screen opens does not rotate at once.
                held = InputConstants.isKeyDown(
                    InputConstants
                        .getKey(key.saveString())
                        .getValue()
                );
                var wheel = new ScrollWheelHandler();
                ScreenMouseEvents
                    .allowMouseScroll(screen)
                    .register(
                        (
                            eventScreen,
                            x,
                            y,
                            horizontal,
                            vertical
                        ) -> {
                            // Returning true lets normal scrolling go ahead; returning false
                            // consumes the scroll.
                            if (
                                !ProgressionClient.active() ||
                                client.player == null ||
                                vertical == 0.0d
                            ) {
                                return true;
                            }
                            var canvas =
                                (AbstractContainerScreenAccessor) container;
                            // Converts mouse coordinates to panel-local ones so they can be tested
                            // against slot positions.
                            double localX = x - canvas.sanctuary$getLeftPos();
                            double localY = y - canvas.sanctuary$getTopPos();
                            for (Slot slot : container.getMenu().slots) {
                                var index = slot.getContainerSlot();
                                // Counts as storage only for the player's own main inventory
                                // (indices below Inventory.INVENTORY_SIZE) or an overflow
                                // container owned by this player.
                                var nativeStorage =
                                    slot.container ==
                                        client.player.getInventory() &&
                                    index >= 0 &&
                                    index < Inventory.INVENTORY_SIZE;
                                var extra =
                                    slot.container instanceof
                                        SanctuaryOverflowContainer
                                            overflow &&
                                    overflow.owner() ==
                                        client.player;
                                // Hit box is the slot's drawn size plus a 1-pixel margin on each
                                // side; slots that do not qualify or are hidden are skipped.
                                if (
                                    (!nativeStorage && !extra) ||
                                    slot.x < 0 ||
                                    slot.y < 0 ||
                                    localX < slot.x - 1 ||
                                    localX >= slot.x +
                                        InventoryHotbarVisual.size(
                                            container,
                                            slot
                                        ) +
                                    1 ||
                                    localY < slot.y - 1 ||
                                    localY >= slot.y +
                                        InventoryHotbarVisual.size(
                                            container,
                                            slot
                                        ) +
                                    1
                                ) {
                                    continue;
                                }
                                if (
                                    SanctuaryInventoryClient.lockedSlot(
                                        slot
                                    )
                                ) {
                                    // Locked slots keep the default scroll behaviour.
                                    return true;
                                }
                                if (
                                    !container
                                        .getMenu()
                                        .getCarried()
                                        .isEmpty() ||
                                    eventScreen.isDragging()
                                ) {
                                    // Scrolling while carrying an item or dragging is consumed
                                    // with no effect.
                                    return false;
                                }
                                // The handler keeps fractional scroll, so steps stays 0 until a
                                // whole notch is reached.
                                var steps = wheel
                                    .onMouseScroll(0.0d, vertical).y;
                                if (steps == 0) {
                                    return false;
                                }
                                // Over hotbar slots (index 0..8), scrolling changes the selected
                                // hotbar slot as in the world and tells the server. Elsewhere it
                                // rotates rows, at most 6 per event; steps beyond the first go to
                                // the queue.
                                if (nativeStorage && index < 9) {
                                    var inventory =
                                        client.player.getInventory();
                                    var selected =
                                        ScrollWheelHandler.getNextScrollWheelSelection(
                                            steps,
                                            inventory.getSelectedSlot(),
                                            9
                                        );
                                    inventory.setSelectedSlot(selected);
                                    client.player.connection.send(
                                        new ServerboundSetCarriedItemPacket(
                                            selected
                                        )
                                    );
                                } else {
                                    for (
                                        var i = 0;
                                        i <
                                        Math.min(
                                            6L,
                                            Math.abs(
                                                (long) steps
                                            )
                                        );
                                        i++
                                    ) {
                                        rotate(
                                            container,
                                            steps > 0 ? 1 : -1,
                                            true
                                        );
                                    }
                                }
                                return false;
                            }
                            return true;
                        }
                    );
                // The workshop screen gets only the scroll handler, not the keyboard ones.
                if (screen instanceof ClayWorkshopScreen) {
                    return;
                }
                ScreenKeyboardEvents
                    .afterKeyRelease(screen)
                    .register(
                        (eventScreen, event) -> {
                            if (key.matches(event)) {
                                held = false;
                            }
                        }
                    );
                ScreenKeyboardEvents
                    .allowKeyPress(screen)
                    .register(
                        (eventScreen, event) -> {
                            // The key press passes through when progression is inactive, for any
                            // other key, for Escape, or while an edit box has focus.
                            if (
                                !ProgressionClient.active() ||
                                !key.matches(event) ||
                                event.isEscape() ||
                                editing(eventScreen.getFocused())
                            ) {
                                return true;
                            }
                            // Repeats while the key is held are swallowed until afterKeyRelease
                            // clears held.
                            if (held) {
                                return false;
                            }
                            held = true;
                            rotate(
                                container,
                                event.hasShiftDown() ? -1 : 1,
                                false
                            );
                            return false;
                        }
                    );
            }
        );
    }

    private static void rotate(
        AbstractContainerScreen<?> screen,
        int direction,
        boolean enqueue
    ) {
        Minecraft client = Minecraft.getInstance();
        // If any precondition fails, the queue is cleared. The player must be on the given screen
        // with at least two inventory rows, must have their own inventory menu open when in the
        // world, must carry nothing and not be dragging, and the server must accept Rotate.
        if (
            client.player == null ||
            client.gui.screen() != screen ||
            !ProgressionClient.active() ||
            ProgressionClient.progress.inventoryRows() < 2 ||
            (
                screen == null &&
                client.player.containerMenu != client.player.inventoryMenu
            ) ||
            !(
                screen == null
                    ? client.player.containerMenu
                    : screen.getMenu()
            )
                .getCarried()
                .isEmpty() ||
            (screen != null && screen.isDragging()) ||
            !ClientPlayNetworking.canSend(
                HotbarPayloads.Rotate.TYPE
            )
        ) {
            queued = 0;
            return;
        }
        // While a request is waiting, only enqueued steps for the same screen are kept; key
        // presses are dropped.
        if (pending != 0) {
            if (enqueue && rotationScreen == screen) {
                queued = Math.clamp(
                    queued + direction,
                    -6,
                    6
                );
            }
            return;
        }
        // Stopping here keeps ++sequence from overflowing into negative values or 0.
        if (sequence == Integer.MAX_VALUE) {
            return;
        }
        rotationScreen = screen;
        pending = ++sequence;
        ticks = 0;
        AbstractContainerMenu menu =
            screen == null ? client.player.containerMenu : screen.getMenu();
        // The payload holds the container id, the menu state id and the progression revision as
        // they are at this moment.
        ClientPlayNetworking.send(
            new HotbarPayloads.Rotate(
                pending,
                menu.containerId,
                menu.getStateId(),
                ProgressionClient.progress.revision(),
                direction
            )
        );
    }

    /**
     * Follows focus down through nested containers, so an EditBox focused deep inside a panel
     * still counts.
     */
    private static boolean editing(GuiEventListener widget) {
        if (widget instanceof EditBox) {
            return true;
        }
        return widget instanceof ContainerEventHandler parent
            ? editing(parent.getFocused())
            : false;
    }

    /**
     * Falls back to "Tab" before register has created the key mapping.
     */
    public static Component controls() {
        return Component.translatable(
            "screen.sanctuary.inventory.rotate_hint",
            key == null
                ? Component.literal("Tab")
                : key.getTranslatedKeyMessage()
        );
    }

}
