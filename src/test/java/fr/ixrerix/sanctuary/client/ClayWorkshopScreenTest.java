/*
 * Drives the clay workshop screen through a TestGame as a player would. open empties the creations
 * folder, places and right-clicks a workshop, and returns the screen. press clicks a child widget
 * found by its label. drawn lists what one render extraction emits. await ticks with short sleeps
 * until a condition holds, failing if it never does. The first test walks the folder listing,
 * paging, loading, rotating, material colouring and the tooltip. The second covers an invalid
 * file, dropped files, and a load that finishes after its screen has closed.
 */
package fr.ixrerix.sanctuary.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.*;
import fr.ixrerix.sanctuary.*;
import fr.ixrerix.sanctuary.plans.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.input.*;
import net.minecraft.client.renderer.block.dispatch.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.client.resources.model.geometry.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class ClayWorkshopScreenTest {
    static final BlockPos WORKSHOP = new BlockPos(0, 0, 2);

    private static ClayWorkshopScreen open(TestGame game) throws Exception {
        Path folder = CreationLibrary.directory();
        // Each test starts with an empty listing. The folder itself is kept when it exists.
        if (Files.isDirectory(folder)) try (var files = Files.list(folder)) { for (Path f : files.toList()) Files.delete(f); }
        game.level.setBlockAndUpdate(WORKSHOP, Statuary.WORKSHOP.defaultBlockState());
        game.use(WORKSHOP, Direction.UP, Vec3.atCenterOf(WORKSHOP));
        // Fails unless the right click opened the workshop screen, and returns it cast.
        return assertInstanceOf(ClayWorkshopScreen.class, game.client.gui.screen());
    }

    private static void press(ClayWorkshopScreen screen, String label) {
        // orElseThrow fails the test when no child carries that exact label.
        var button = screen.children().stream().map(AbstractWidget.class::cast).filter(w -> w.getMessage().getString().equals(label)).findFirst().orElseThrow();
        // Clicks one pixel inside the widget's top-left corner with button 0.
        screen.mouseClicked(new MouseButtonEvent(button.getX() + 1, button.getY() + 1, 0, false), false);
    }

    private static List<String> drawn(ClayWorkshopScreen screen) {
        var graphics = new GuiGraphicsExtractor();
        // The mouse is at 0,0, so nothing is hovered while these lines are captured.
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    private static void await(TestGame game, BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms plus a tick, about five seconds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { Thread.sleep(10); game.tick(1); }
        assertTrue(done.getAsBoolean());
    }

    @Test
    void theScreenListsLoadsAndSendsAModelUntilTheStatueIsShown() throws Exception {
        var game = new TestGame();
        var screen = open(game);
        Path folder = CreationLibrary.directory();
        assertTrue(drawn(screen).contains("text No .glb models in the creations folder"));
        press(screen, "Open folder");
        // The folder may have been absent before this press, so its existence here comes from the
        // button.
        assertTrue(Files.isDirectory(folder));

        byte[] boxes = Files.readAllBytes(Path.of(getClass().getResource("/glb/boxes.glb").toURI()));
        for (String name : List.of("a", "b", "c", "d", "e")) Files.write(folder.resolve(name + ".glb"), boxes);
        Files.writeString(folder.resolve("notes.txt"), "not a model");
        press(screen, "Refresh");
        // Five models with a .txt beside them. The first page runs from a.glb to d.glb, with the
        // back arrow inactive.
        assertTrue(drawn(screen).containsAll(List.of("widget a.glb", "widget d.glb", "widget ← (inactive)", "widget →")));
        press(screen, "→");
        assertTrue(drawn(screen).containsAll(List.of("widget e.glb", "widget → (inactive)")));
        // The second page holds only e.glb. The text file is never listed.
        assertTrue(drawn(screen).stream().noneMatch(line -> line.contains("a.glb") || line.contains("notes")));

        press(screen, "e.glb");
        // Loading finishes on a later tick, so the test waits for a selection.
        await(game, () -> screen.selected() != null);
        // The ready status gives way on the next tick to asking for a material.
        game.tick(1);
        assertTrue(drawn(screen).contains("text Put a block in the material slot"));
        var sculpture = screen.selected();
        press(screen, "Rotate");
        // Record equality compares the id, name, sizes and the cell list in order, so the turn
        // must match rotate exactly.
        assertEquals(sculpture.rotate(), screen.selected());

        // Stone's model gives the palette: a grey particle sprite, and a tinted face of one colour.
        var models = game.client.getModelManager().getBlockStateModelSet();
        NativeImage grey = new NativeImage(2, 2), face = new NativeImage(1, 1);
        for (int i = 0; i < 4; i++) grey.setPixel(i % 2, i / 2, 0xFF808080);
        face.setPixel(0, 0, 0xFFFFFFFF);
        var sprite = new TextureAtlasSprite(Identifier.withDefaultNamespace("block/stone"), grey);
        var material = new BakedQuad.MaterialInfo(new TextureAtlasSprite(Identifier.withDefaultNamespace("block/stone_top"), face), 0);
        models.put(Blocks.STONE.defaultBlockState(), new BlockStateModel(sprite, List.of(new BlockStateModelPart(List.of(new BakedQuad(Direction.UP, material))))));
        // Stone's tint is registered so that the colour of the tinted face can be told apart from
        // the grey average.
        game.client.getBlockColors().register(List.of((state, level, pos) -> 0xFF20C020), Blocks.STONE);
        // Four 0xFF808080 pixels average to 0xFF808080.
        assertEquals(0xFF808080, PlanMaterials.sample(Blocks.STONE.defaultBlockState()).average());

        game.player.getInventory().setItem(0, new ItemStack(Items.STONE, 4));
        game.tick(1);
        var slot = screen.getMenu().getSlot(ClayWorkshopMenu.HOTBAR_START);
        // The menu image is 310 by 202 and centred, so slot coordinates are offset by half of what
        // is left over on each axis.
        screen.mouseClicked(new MouseButtonEvent((screen.width - 310) / 2 + slot.x + 1, (screen.height - 202) / 2 + slot.y + 1, 0, true), false);
        await(game, () -> !screen.getMenu().getSlot(1).getItem().isEmpty());
        assertTrue(ItemStack.matches(screen.preview(), screen.getMenu().getSlot(1).getItem()));
        var colors = fr.ixrerix.sanctuary.plans.StatuaryEntity.sculpture(screen.preview()).cells().stream().map(c -> c.color()).distinct().toList();
        // Every cell takes the tint 0xFF20C020, not the grey particle average.
        assertEquals(List.of(0xFF20C020), colors);
        assertTrue(drawn(screen).stream().anyMatch(line -> line.startsWith("text Sculpted in")));
        // Hovering the statue shows its tooltip with the model line.
        var hover = new GuiGraphicsExtractor();
        var result = screen.getMenu().getSlot(1);
        // The mouse sits on the result slot, which is slot 1.
        screen.extractRenderState(hover, (screen.width - 310) / 2 + result.x + 1, (screen.height - 202) / 2 + result.y + 1, 0);
        // The drawn lines are passed as the failure message.
        assertTrue(hover.drawn.contains("tooltip Model: e"), hover.drawn.toString());
    }

    @Test
    void badFilesDropsAndClosingAreHandled() throws Exception {
        var game = new TestGame();
        var screen = open(game);
        Path folder = CreationLibrary.directory();
        // open only empties an existing folder, so it is created here.
        Files.createDirectories(folder);
        Files.writeString(folder.resolve("broken.glb"), "this is not a model");
        press(screen, "Refresh");
        press(screen, "broken.glb");
        // A failed load ends with the screen no longer busy and no selection.
        await(game, () -> !screen.busy());
        assertTrue(drawn(screen).stream().anyMatch(line -> line.startsWith("text Not a valid GLB model: not a GLB file")));

        Path good = Path.of(getClass().getResource("/glb/textured.glb").toURI());
        // Of the two dropped paths, only the valid one ends up selected.
        screen.onFilesDrop(List.of(good, folder.resolve("broken.glb")));
        await(game, () -> screen.selected() != null);
        // The selected name is the file name without ".glb".
        assertEquals("textured", screen.selected().name());

        // A named pipe holds the load on the worker until the screen has closed.
        var reopened = open(game);
        Path pipe = folder.resolve("slow.glb");
        // mkfifo creates a named pipe. Reading it blocks until a writer opens it.
        new ProcessBuilder("mkfifo", pipe.toString()).start().waitFor();
        reopened.load(pipe);
        game.client.player.closeContainer();
        // Opening the pipe for writing releases the worker only after the screen is closed.
        Files.write(pipe, Files.readAllBytes(good));
        Thread.sleep(200);
        game.tick(2);
        // The late result reaches neither the closed screen nor any new one.
        assertNull(reopened.selected());
        assertNull(game.client.gui.screen());
        // The first screen keeps the selection it had.
        assertNotNull(screen.selected());
    }
}
