/*
 * Exercises the statuary block from placing to breaking, and its block entity's saving and
 * syncing. Placing a statue item sets FACING from where the player looks and ANCHOR from the side
 * of the block nearest the click, and rotating or mirroring the block turns both. Picking the
 * block in creative mode and breaking it in survival mode each give an item that carries the same
 * sculpture. The entity sends its sculpture to the client, saves it under schema 1, writes back
 * unchanged any data it cannot read, and survives a server restart.
 */
package fr.ixrerix.sanctuary.plans;

import static org.junit.jupiter.api.Assertions.*;

import fr.ixrerix.sanctuary.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class StatuaryTest {
    /**
     * A 2x3x1 sculpture with two cells: one at the origin and one packed as x 1, y 2, z 0.
     */
    static final VoxelSculpture SCULPTURE = VoxelSculpture.unpack("glb:1", "Owl", 2, 3, 1,
            new int[] {0, 0xFF102030, 1 | 2 << 4, 0xFFA0B0C0});

    @Test
    void placingRotatingBreakingAndPickingKeepTheSculpture() {
        var game = new TestGame();
        // Yaw 180 looks north, the way the placed statue is expected to face.
        game.player.setYRot(180);
        game.player.getInventory().setItem(0, StatuaryEntity.item(SCULPTURE));
        game.tick(1);
        // A click on the ground's top face, east of the centre, faces the statue north and anchors it east.
        var pos = new BlockPos(0, 0, 2);
        // Within the ground block the click lies at 0.8 across x and 0.5 across z, so the east
        // side is nearest; the statue goes in the block above.
        game.use(pos.below(), Direction.UP, new Vec3(0.8, 0, 2.5));
        BlockState state = game.level.getBlockState(pos);
        assertEquals(Direction.NORTH, state.getValue(Statuary.FACING));
        assertEquals(SculptureAnchor.EAST, state.getValue(Statuary.ANCHOR));
        assertEquals(SCULPTURE, ((StatuaryEntity) game.level.getBlockEntity(pos)).sculpture());

        // A clockwise turn takes FACING from north to east and ANCHOR from east to south.
        BlockState turned = state.rotate(Rotation.CLOCKWISE_90);
        assertEquals(Direction.EAST, turned.getValue(Statuary.FACING));
        assertEquals(SculptureAnchor.SOUTH, turned.getValue(Statuary.ANCHOR));
        // FRONT_BACK swaps east and west, while LEFT_RIGHT swaps only north and south, so east
        // stays east.
        assertEquals(SculptureAnchor.WEST, state.mirror(Mirror.FRONT_BACK).getValue(Statuary.ANCHOR));
        assertEquals(SculptureAnchor.EAST, state.mirror(Mirror.LEFT_RIGHT).getValue(Statuary.ANCHOR));

        game.player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        // With block data requested, the picked item carries the sculpture into the selected slot.
        game.client.gameMode.pickBlock(pos, true);
        game.tick(1);
        assertEquals(SCULPTURE, StatuaryEntity.sculpture(game.player.getInventory().getSelectedItem()));

        game.player.gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
        // In survival mode the break drops exactly one item, and that item keeps the sculpture.
        game.client.gameMode.destroyBlock(pos);
        game.tick(1);
        List<ItemEntity> drops = game.level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(1));
        assertEquals(1, drops.size());
        assertEquals(SCULPTURE, StatuaryEntity.sculpture(drops.getFirst().getItem()));
    }

    @Test
    void anchorFollowsTheNearestSideOfTheClick() {
        var game = new TestGame();
        // Yaw 90 looks west, so the side facing the player is east.
        game.player.setYRot(90);
        game.player.getInventory().setItem(0, StatuaryEntity.item(SCULPTURE));
        game.player.getInventory().setItem(1, StatuaryEntity.item(SCULPTURE));
        game.tick(1);
        // A click at the exact centre takes the side facing the player, who looks west.
        game.use(new BlockPos(0, -1, 2), Direction.UP, new Vec3(0.5, 0, 2.5));
        assertEquals(SculptureAnchor.EAST, game.level.getBlockState(new BlockPos(0, 0, 2)).getValue(Statuary.ANCHOR));
        // A tie between x and z goes to north or south.
        game.player.getInventory().setSelectedSlot(1);
        // Offsets 0.75 and 0.75 lie equally near east and south, and the test expects south.
        game.use(new BlockPos(1, -1, 2), Direction.UP, new Vec3(1.75, 0, 2.75));
        assertEquals(SculptureAnchor.SOUTH, game.level.getBlockState(new BlockPos(1, 0, 2)).getValue(Statuary.ANCHOR));
        // Only horizontal directions map to an anchor.
        assertThrows(IllegalArgumentException.class, () -> SculptureAnchor.of(Direction.UP));
        // Worked values for size 5: centred gives (16 - 5) / 2 = 5, and south gives 16 - 5 = 11.
        assertEquals(5, SculptureAnchor.CENTER.originX(5));
        assertEquals(11, SculptureAnchor.SOUTH.originZ(5));
    }

    @Test
    void theBlockEntitySavesItsSculptureAndKeepsDataItCannotRead() {
        var game = new TestGame();
        var pos = new BlockPos(3, 0, 3);
        game.level.setBlockAndUpdate(pos, Statuary.BLOCK.defaultBlockState());
        var statue = (StatuaryEntity) game.level.getBlockEntity(pos);
        var item = StatuaryEntity.item(SCULPTURE);
        // Loads the item's block entity data straight into the entity, as placing the item would.
        item.get(net.minecraft.core.component.DataComponents.BLOCK_ENTITY_DATA).loadInto(statue, game.level.registryAccess());
        // Flag 3 sends the update to clients, so the next tick carries the update tag across.
        game.level.sendBlockUpdated(pos, statue.getBlockState(), statue.getBlockState(), 3);
        game.tick(1);
        // The update tag carries the sculpture to the client's block entity.
        assertEquals(SCULPTURE, ((StatuaryEntity) game.client.level.getBlockEntity(pos)).sculpture());

        CompoundTag saved = statue.saveWithoutMetadata(game.level.registryAccess());
        // Saved data records schema 1 inside the sculpture compound.
        assertEquals(1, saved.getCompound("sculpture").orElseThrow().getIntOr("schema", 0));
        // Data of another schema, or that does not decode, is written back exactly as read.
        for (CompoundTag foreign : List.of(schema(2), schema(1))) {
            CompoundTag tag = new CompoundTag();
            tag.put("sculpture", foreign);
            statue.loadWithComponents(TagValueInput.create(null, game.level.registryAccess(), tag));
            assertNull(statue.sculpture());
            assertEquals(tag, statue.saveWithoutMetadata(game.level.registryAccess()));
            // Changing the loaded tag afterwards must not change what gets saved, so the test
            // expects the entity to keep its own copy.
            foreign.putString("name", "changed later");
            assertEquals("Owl", statue.saveWithoutMetadata(game.level.registryAccess()).getCompound("sculpture").orElseThrow().getStringOr("name", ""));
        }

        // A saved world keeps the statue when a new server loads it.
        statue.loadWithComponents(TagValueInput.create(null, game.level.registryAccess(), saved));
        game.server.stop();
        var reloaded = new TestGame(game.server.getWorldData());
        assertEquals(SCULPTURE, ((StatuaryEntity) reloaded.level.getBlockEntity(pos)).sculpture());
    }

    private static CompoundTag schema(int schema) {
        CompoundTag tag = StatuaryEntity.encode(SCULPTURE);
        tag.putInt("schema", schema);
        // A voxel outside the sizes makes schema 1 data undecodable.
        if (schema == 1) tag.putIntArray("voxels", new int[] {15, 0xFF000000});
        return tag;
    }
}
