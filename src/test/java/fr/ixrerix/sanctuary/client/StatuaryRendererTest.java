/*
 * Checks that starting the client registers the workshop screen, the block entity renderer and the
 * special item renderer, and what a statue item's tooltip shows. It then counts the vertices
 * emitted for a placed statue and for a statue item, built from a two-cell sculpture, and checks
 * where they lie. Last, it checks that extracting render state twice from one entity reuses the
 * same mesh.
 */
package fr.ixrerix.sanctuary.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.*;
import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.plans.*;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.item.*;
import net.minecraft.client.renderer.special.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class StatuaryRendererTest {
    // Two cells apart along x, so each shows all six faces: 12 quads, 48 vertices.
    static final VoxelSculpture SCULPTURE = VoxelSculpture.unpack("glb:renderer", "Pillars", 3, 1, 1, new int[] {0, 0xFF112233, 2, 0xFF445566});

    @Test
    void theClientEntryPointRegistersTheWorkshopScreenRenderersAndTooltip() {
        new TestGame();
        assertTrue(MenuScreens.screens().containsKey(Statuary.MENU));
        assertTrue(BlockEntityRendererRegistry.providers().containsKey(Statuary.TYPE));
        assertTrue(SpecialModelRenderers.types().containsKey(SanctuaryMod.id("statuary")));

        var item = StatuaryEntity.item(SCULPTURE);
        // A normal tooltip shows the item name and the model name only.
        assertEquals(List.of("Statuary", "Model: Pillars"), item.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL).stream().map(Component::getString).toList());
        item.set(DataComponents.CUSTOM_NAME, Component.literal("Totem"));
        // A custom name goes first, and the advanced flag adds the model id as the last line.
        assertEquals(List.of("Totem", "Statuary", "Model: Pillars", "glb:renderer"), item.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.ADVANCED).stream().map(Component::getString).toList());
    }

    @Test
    void placedStatuesAndItemsEmitOneQuadPerExposedFace() {
        var game = new TestGame();
        var pos = new BlockPos(2, 0, 2);
        game.level.setBlockAndUpdate(pos, Statuary.BLOCK.defaultBlockState().setValue(Statuary.FACING, Direction.WEST).setValue(Statuary.ANCHOR, SculptureAnchor.NORTH));
        // Copies the item's block entity data into the placed entity, as placing the item would.
        StatuaryEntity.item(SCULPTURE).get(DataComponents.BLOCK_ENTITY_DATA).loadInto(game.level.getBlockEntity(pos), game.level.registryAccess());
        // Flag 3 pushes the change to the client level that the renderer reads.
        game.level.sendBlockUpdated(pos, null, game.level.getBlockState(pos), 3);
        game.tick(1);

        var placed = new SubmitNodeStorage();
        game.client.getBlockEntityRenderDispatcher().submit(game.client.level.getBlockEntity(pos), placed);
        // 12 quads of 4 vertices each, so no face is shared between the cells.
        assertEquals(48, placed.vertices.size());
        // Facing west turns the 3-wide row to run along z; the north anchor puts it against z = 2.
        for (var vertex : placed.vertices) {
            // Three cells of 1/16 each along z, measured from z = 2, give an upper bound of 2 +
            // 3/16, allowing rounding of 1.0E-5.
            assertTrue(vertex.position().z >= 2 && vertex.position().z <= 2 + 3 / 16f + 1.0E-5, "z " + vertex.position());
            // The one-cell depth turns into x, centred at 7.5/16, so x spans 7/16 to 8/16 within
            // the block at x = 2.
            assertTrue(Math.abs(vertex.position().x - (2 + 7.5f / 16)) <= 0.5f / 16 + 1.0E-5, "x " + vertex.position());
        }

        var item = new SubmitNodeStorage();
        ItemModelResolver.submit(StatuaryEntity.item(SCULPTURE), new PoseStack(), item);
        // The item render emits the same 48 vertices as the placed block.
        assertEquals(48, item.vertices.size());
        // Items use the south-facing, centred placement: the row runs along x in the block's middle.
        assertTrue(item.vertices.stream().allMatch(v -> v.position().x >= 6f / 16 - 1.0E-5 && v.position().x <= 9f / 16 + 1.0E-5));

        var renderer = new StatuaryRenderer();
        var first = renderer.createRenderState();
        var second = renderer.createRenderState();
        renderer.extractRenderState((StatuaryEntity) game.client.level.getBlockEntity(pos), first, 0, null, null);
        renderer.extractRenderState((StatuaryEntity) game.client.level.getBlockEntity(pos), second, 0, null, null);
        // A second extraction from the same entity hands back the same mesh object, not a rebuilt
        // one.
        assertSame(first.mesh, second.mesh);
    }
}
