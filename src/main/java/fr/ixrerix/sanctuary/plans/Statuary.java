/*
 * Creates and registers the statue block, the workshop block, their items, the statue's block
 * entity type and the workshop menu type as static fields, so loading the class performs that
 * registration. register() then adds the workshop to the functional blocks tab and installs the
 * server receiver for workshop selection packets. Using the workshop on the server calls open,
 * which rechecks allowed and creates a View holding the position and a random token. That view is
 * sent to the client to build its menu, and later Select packets are honoured only while that same
 * menu and token are current.
 */
package fr.ixrerix.sanctuary.plans;

import fr.ixrerix.sanctuary.SanctuaryMod;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Registration for the sculpted statue block and its voxel-modelling workshop. */
public final class Statuary {
    /**
     * Reuses the vanilla horizontal facing property, so rotate and mirror can pass values straight
     * to Rotation and Mirror.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final EnumProperty<SculptureAnchor> ANCHOR = EnumProperty.create("anchor", SculptureAnchor.class);
    /**
     * Static fields initialise in declaration order; BLOCK must be registered before ITEM and TYPE
     * read it, or they would receive null.
     */
    public static final Block BLOCK = block("statuary", new SculptureBlock());
    public static final Item ITEM = blockItem("statuary", BLOCK);
    public static final Block WORKSHOP = block("clay_workshop", new WorkshopBlock());
    public static final Item WORKSHOP_ITEM = blockItem("clay_workshop", WORKSHOP);
    /**
     * The type lists only BLOCK as a valid block, so a StatuaryEntity belongs only on the statue
     * block.
     */
    public static final BlockEntityType<StatuaryEntity> TYPE = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            SanctuaryMod.id("statuary"),
            new BlockEntityType<>(StatuaryEntity::new, Set.of(BLOCK)));
    /**
     * On the client the menu is rebuilt from the View decoded with View.CODEC through the
     * three-argument constructor, while open builds the server side with the captured level.
     */
    public static final MenuType<ClayWorkshopMenu> MENU =
            Registry.register(BuiltInRegistries.MENU, SanctuaryMod.id("clay_workshop"),
                    new ExtendedMenuType<>((id, inv, data) -> new ClayWorkshopMenu(id, inv, data),
                            ClayWorkshopMenu.View.CODEC));

    /** Adds the workshop to the functional blocks tab and handles selection packets from open workshop menus. */
    public static void register() {
        // Only the workshop item is added to the tab; the statue item is not.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .register(out -> out.accept(WORKSHOP_ITEM));
        // Registers the codec so the server can decode incoming Select payloads.
        PayloadTypeRegistry.serverboundPlay().register(ClayWorkshopMenu.Select.TYPE, ClayWorkshopMenu.Select.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(ClayWorkshopMenu.Select.TYPE, (packet, context) -> {
            // Defers the handling to the server's task queue, where the player's open menu is read
            // and changed.
            context.server().execute(() -> {
                AbstractContainerMenu menu = context.player().containerMenu;
                // A packet is acted on only if the player still has a workshop menu open, its
                // container id equals the packet's, and the token matches the one made when this
                // menu opened; a packet from an earlier opening fails the token check and is
                // dropped silently.
                if (menu instanceof ClayWorkshopMenu workshop
                        && workshop.containerId == packet.menu()
                        && workshop.view.token().equals(packet.token())) {
                    workshop.select(context.player(), packet.sculpture(), packet.material(), packet.palette());
                }
            });
        });
    }

    /** Returns whether the player can use the workshop at the given position. */
    public static boolean allowed(Player player, Level level, BlockPos pos) {
        // The chunk check comes before getBlockState so the state is read only from a loaded
        // chunk. The squared distance limit of 64 means within 8 blocks of the block centre: 7.9
        // blocks passes, 8.0 fails. The last clause applies game mode action restrictions only to
        // server players.
        return player.level() == level
                && player.isAlive()
                && !player.isSpectator()
                && level.hasChunkAt(pos)
                && level.getBlockState(pos).is(WORKSHOP)
                && player.distanceToSqr(Vec3.atCenterOf(pos)) < 64.0
                && level.mayInteract(player, pos)
                && (!(player instanceof ServerPlayer server)
                || !player.blockActionRestricted(level, pos, server.gameMode.getGameModeForPlayer()));
    }

    /** Opens the workshop for the player using a fresh per-open token. */
    public static void open(ServerPlayer player, BlockPos pos) {
        // Rechecked on the server; a failed check returns without opening anything.
        if (!allowed(player, player.level(), pos)) return;
        // A new UUID on each opening makes tokens from earlier openings unequal to this one.
        var view = new ClayWorkshopMenu.View(pos, UUID.randomUUID());
        var level = player.level();
        player.openMenu(new ExtendedMenuProvider<ClayWorkshopMenu.View>() {
            // This view is what the client decodes to build its own menu.
            @Override public ClayWorkshopMenu.View getScreenOpeningData(ServerPlayer player) { return view; }
            @Override public Component getDisplayName() { return WORKSHOP.getName(); }
            // The player argument is unused; the menu uses the inventory, the shared view and the
            // level captured at opening.
            @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player ignored) {
                return new ClayWorkshopMenu(id, inventory, view, level);
            }
        });
    }

    private static Block block(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, SanctuaryMod.id(name), block);
    }

    private static Item blockItem(String name, Block block) {
        // The item uses the block's id and, through useBlockDescriptionPrefix, the block's
        // translation key.
        return Registry.register(BuiltInRegistries.ITEM, SanctuaryMod.id(name),
                new BlockItem(block, new Item.Properties()
                        .setId(ResourceKey.create(Registries.ITEM, SanctuaryMod.id(name)))
                        .useBlockDescriptionPrefix()));
    }

    private static BlockBehaviour.Properties properties(String id) {
        // noLootTable leaves drops to the overridden getDrops methods, and PushReaction.BLOCK
        // keeps pistons from moving these blocks.
        return BlockBehaviour.Properties.of()
                .strength(1.5f)
                .noOcclusion()
                .noLootTable()
                .pushReaction(PushReaction.BLOCK)
                .setId(ResourceKey.create(Registries.BLOCK, SanctuaryMod.id(id)));
    }

    private Statuary() {
    }

    private static final class SculptureBlock extends Block implements EntityBlock {
        SculptureBlock() {
            super(properties("statuary"));
            // Defaults of south and CENTER apply whenever a state is made without a placement
            // context.
            registerDefaultState(stateDefinition.any()
                    .setValue(FACING, Direction.SOUTH)
                    .setValue(ANCHOR, SculptureAnchor.CENTER));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
            builder.add(FACING, ANCHOR);
        }

        @Override
        public BlockState getStateForPlacement(BlockPlaceContext context) {
            // Facing follows the placer's horizontal direction, and the anchor is chosen by
            // SculptureAnchor.placement from the same context.
            return defaultBlockState()
                    .setValue(FACING, context.getHorizontalDirection())
                    .setValue(ANCHOR, SculptureAnchor.placement(context));
        }

        @Override
        protected BlockState rotate(BlockState state, Rotation rotation) {
            // Facing and anchor are transformed together, so a rotated or mirrored structure keeps
            // them consistent.
            return state.setValue(FACING, rotation.rotate(state.getValue(FACING)))
                    .setValue(ANCHOR, state.getValue(ANCHOR).rotate(rotation));
        }

        @Override
        protected BlockState mirror(BlockState state, Mirror mirror) {
            return state.setValue(FACING, mirror.mirror(state.getValue(FACING)))
                    .setValue(ANCHOR, state.getValue(ANCHOR).mirror(mirror));
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new StatuaryEntity(pos, state);
        }

        @Override
        protected List<ItemStack> getDrops(BlockState state, LootParams.Builder context) {
            // Exactly one stack drops: the entity's item carrying its data when the loot context
            // supplies a StatuaryEntity, otherwise a plain statue item.
            return List.of(context.getOptionalParameter(LootContextParams.BLOCK_ENTITY) instanceof StatuaryEntity statue
                    ? statue.item() : new ItemStack(ITEM));
        }

        @Override
        protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
            // Pick-block follows the same rule as drops, so the picked stack carries the same
            // data.
            return level.getBlockEntity(pos) instanceof StatuaryEntity statue ? statue.item() : new ItemStack(ITEM);
        }
    }

    private static final class WorkshopBlock extends Block {
        WorkshopBlock() { super(properties("clay_workshop")); }

        @Override
        protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                                   Player player, BlockHitResult hit) {
            // Only the server opens the menu, yet SUCCESS is returned on both sides.
            if (player instanceof ServerPlayer server) open(server, pos);
            return InteractionResult.SUCCESS;
        }

        @Override
        protected List<ItemStack> getDrops(BlockState state, LootParams.Builder context) {
            // The workshop always drops one workshop item, whatever tool was used.
            return List.of(new ItemStack(WORKSHOP_ITEM));
        }
    }
}
