/*
 * Drives client-side spawn-zone editing through scripted player actions and checks the client's
 * blocked-chunk index, permission cache, rendered frames and log. All tests share one booted game,
 * so blocked chunks pile up and the saved selection mode carries over; tests that change the mode
 * click back round to Rectangle. standAtSpawn puts the player at level 4 at overworld 0 0 and
 * respawns, which refreshes the edit permission.
 */
package com.briledor;

import static com.briledor.ServerJobsTest.NETHER;
import static com.briledor.ServerJobsTest.OVERWORLD;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.briledor.client.ClientBlockedChunkIndex;
import com.briledor.client.ClientSpawnZonePermissions;
import com.briledor.client.SpawnZoneScreen;
import com.briledor.client.StandaloneAccessButton;
import com.briledor.network.payload.RequestSpawnZonePermissionsPayload;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The client's jobs, played from the launcher's actions. The player stands in chunk 0, 0, so grid
 * cell (x, z) shows chunk (x - 7, z - 7); at 480x270 cell (0, 0) starts at pixel 165, 42 and each
 * cell is 10 pixels.
 */
class ClientJobsTest {
    @BeforeAll
    static void boot() throws Exception {
        Game.boot(new String[0]);
    }

    @BeforeEach
    void standAtSpawn() {
        if (Minecraft.getInstance().screen != null) {
            Minecraft.getInstance().screen.onClose();
        }
        Game.act("op 4", "tp 0 0 minecraft:overworld", "respawn");
    }

    private static void openSpawnZones() {
        Game.act("inventory", "click 10 10");
        assertTrue(Minecraft.getInstance().screen instanceof SpawnZoneScreen);
    }

    /**
     * Centre of a grid cell: cell (12, 1) gives 290, 57, five pixels inside its corner at 285, 52.
     */
    private static String cell(int cellX, int cellZ) {
        return (170 + 10 * cellX) + " " + (47 + 10 * cellZ);
    }

    private static int pixel(int cellX, int cellZ, int offsetX, int offsetZ) {
        return Minecraft.getInstance().render(0, 0).image().getRGB(165 + 10 * cellX + offsetX, 42 + 10 * cellZ + offsetZ);
    }

    private static boolean blocked(int chunkX, int chunkZ) {
        return ClientBlockedChunkIndex.isBlocked(OVERWORLD, chunkX, chunkZ);
    }

    /**
     * Each click on the mode button steps Rectangle, Circle, Freehand and back to Rectangle.
     */
    private static void clickMode(String expected) {
        Game.act("click 100 250");
        assertEquals("Selection: " + expected, ((Button) Minecraft.getInstance().screen.renderables().get(0)).getMessage().getString());
    }

    @Test
    void permissionIsAskedAtLoginRespawnAndDimensionChangeForTheCurrentDimensionOnly() {
        assertTrue(ClientSpawnZonePermissions.canEdit(OVERWORLD));
        // Asking for the nether from the overworld gets no answer; only the current dimension is
        // answered.
        PacketDistributor.sendToServer(new RequestSpawnZonePermissionsPayload(NETHER));
        assertFalse(ClientSpawnZonePermissions.isKnown(NETHER));

        // In the nether at level 0 the answer is known but refuses; raising the level and
        // respawning asks again.
        Game.act("op 0", "tp 0 0 minecraft:the_nether");
        assertTrue(ClientSpawnZonePermissions.isKnown(NETHER));
        assertFalse(ClientSpawnZonePermissions.canEdit(NETHER));
        Game.act("op 4", "respawn");
        assertTrue(ClientSpawnZonePermissions.canEdit(NETHER));

        // The restart forgets the nether answer, while the login after it answers the overworld.
        Game.act("restart");
        assertFalse(ClientSpawnZonePermissions.isKnown(NETHER));
        assertTrue(ClientSpawnZonePermissions.canEdit(OVERWORLD));
    }

    @Test
    void accessButtonIsHiddenWithoutPermissionAndOpensTheSpawnZoneScreen() {
        Game.act("op 0", "respawn", "inventory");
        List<Button> widgets = Minecraft.getInstance().screen.renderables();
        assertEquals(1, widgets.size());
        assertTrue(widgets.get(0) instanceof StandaloneAccessButton);
        assertEquals("Spawn zones", widgets.get(0).createNarrationMessage().getString());
        // Colour at the button while it may not be used; with permission the same spot must
        // differ, and until then the click leaves the inventory open.
        int hidden = Minecraft.getInstance().render(0, 0).image().getRGB(6, 6);
        Game.act("click 10 10");
        assertTrue(Minecraft.getInstance().screen instanceof InventoryScreen);

        Game.act("op 4", "respawn");
        assertNotEquals(hidden, Minecraft.getInstance().render(0, 0).image().getRGB(6, 6));
        Game.act("click 10 10");
        assertTrue(Minecraft.getInstance().screen instanceof SpawnZoneScreen);
    }

    @Test
    void spawnZoneScreenShowsGridFooterAndModeAndClosesWhenPermissionIsRevoked() throws Exception {
        openSpawnZones();
        GuiGraphics frame = Minecraft.getInstance().render(0, 0);
        assertTrue(frame.text().containsAll(List.of("Spawn Zones", "Left-click/drag: disable spawning",
                "Blocked: " + ClientBlockedChunkIndex.count(OVERWORLD) + " chunk(s)", "Edit: allowed", "Selection: Rectangle")), frame.text().toString());
        clickMode("Circle");
        // The mode is written to the preferences file as soon as it changes.
        assertTrue(Files.readString(Path.of("config", "briledor-client.properties")).contains("selection_mode=circle"));
        clickMode("Freehand");
        clickMode("Rectangle");

        // After the revocation the screen stays open for 99 ticks and closes on the next.
        Game.act("op 0", "tick 99");
        assertTrue(Minecraft.getInstance().screen instanceof SpawnZoneScreen);
        Game.act("tick");
        assertNull(Minecraft.getInstance().screen);

        Game.act("op 4", "respawn");
        openSpawnZones();
        Game.act("click 300 250");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void dragsBlockAndAllowOnlyChangedChunksAndTheNextFrameShowsTheServersDelta() {
        openSpawnZones();
        int before = pixel(12, 1, 5, 5);
        // Cell (12, 1) is chunk (5, -6), so this rectangle covers chunks x 5..6, z -6..-5.
        Game.act("drag " + cell(12, 1) + " " + cell(13, 2));
        assertTrue(blocked(5, -6) && blocked(6, -6) && blocked(5, -5) && blocked(6, -5));
        assertNotEquals(before, pixel(12, 1, 5, 5));

        // Dragging again over chunks already blocked changes nothing, so no batch update is sent.
        assertFalse(Game.logOf("drag " + cell(12, 1) + " " + cell(13, 1)).contains("Sent briledor:blocked_chunks_batch_update"));
        // A right-drag unblocks just that cell's chunk, the server's update comes back, and the
        // cell regains its old colour.
        assertTrue(Game.logOf("drag " + cell(12, 1) + " " + cell(12, 1) + " right").contains("Sent briledor:blocked_chunks_batch_update to Alex"));
        assertFalse(blocked(5, -6));
        assertTrue(blocked(6, -6));
        assertEquals(before, pixel(12, 1, 5, 5));
    }

    @Test
    void selectionShapesFreehandRectangleAndCircle() {
        openSpawnZones();
        clickMode("Circle");
        clickMode("Freehand");
        // Freehand from chunk (-7, -6) to (-3, -4) blocks only chunks along the stroke, leaving
        // the corners (-3, -6) and (-7, -4) open.
        Game.act("drag " + cell(0, 1) + " " + cell(4, 3));
        assertTrue(blocked(-7, -6) && blocked(-5, -5) && blocked(-3, -4));
        assertFalse(blocked(-3, -6) || blocked(-7, -4));

        clickMode("Rectangle");
        // Corners dragged up and left still give the box between them: chunks (-4, 0) and (-6, -1)
        // fill x -6..-4, z -1..0.
        Game.act("drag " + cell(3, 7) + " " + cell(1, 6));
        for (int x = -6; x <= -4; x++) {
            assertTrue(blocked(x, -1) && blocked(x, 0));
        }
        assertFalse(blocked(-7, 0) || blocked(-3, 0) || blocked(-5, 1));

        clickMode("Circle");
        // A 4x4 box over chunks x -7..-4, z 4..7 gives centre (-6, 5) and radius 1, on either side of 0.
        Game.act("drag " + cell(0, 11) + " " + cell(3, 14));
        for (int x = -7; x <= -5; x++) {
            assertTrue(blocked(x, 4) && blocked(x, 5) && blocked(x, 6));
        }
        // The corner (-4, 4) and the edge chunks (-4, 5) and (-6, 7) lie outside the circle.
        assertFalse(blocked(-4, 5) || blocked(-6, 7) || blocked(-4, 4));
        clickMode("Freehand");
        clickMode("Rectangle");
    }

    @Test
    void gridHitTestIsHalfOpenAtItsEdges() {
        openSpawnZones();
        int count = ClientBlockedChunkIndex.count(OVERWORLD);
        // The grid spans pixels 165..314 across and 42..191 down; each click is one pixel past the
        // left, top, right or bottom edge.
        Game.act("click 164 42", "click 165 41", "click 315 191", "click 314 192");
        assertEquals(count, ClientBlockedChunkIndex.count(OVERWORLD));
        // The first and last pixels inside hit cells (0, 0) and (14, 14), chunks (-7, -7) and (7,
        // 7).
        Game.act("click 165 42", "click 314 191");
        assertTrue(blocked(-7, -7) && blocked(7, 7));
        assertEquals(count + 2, ClientBlockedChunkIndex.count(OVERWORLD));
    }

    private static long mapTextures() {
        return IntStream.range(1, 50).mapToObj(n -> ResourceLocation.withDefaultNamespace("dynamic/briledor_spawn_map_" + n))
                .filter(location -> Minecraft.getInstance().getTextureManager().getTexture(location) != null).count();
    }

    /**
     * The half of the chunk at local x 8..15 rises stepHeight higher: chunk (3, 3) with step 4
     * fills x 48..55 to height 120 and x 56..63 to 124.
     */
    private static void fillChunk(int chunkX, int chunkZ, String block, int fromY, int toY, int stepHeight) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = fromY; y <= toY + (x >= 8 ? stepHeight : 0); y++) {
                    Game.act("place " + (chunkX * 16 + x) + " " + y + " " + (chunkZ * 16 + z) + " " + block);
                }
            }
        }
    }

    @Test
    void terrainMapColoursBlockGroupsWaterDepthAndHillshadeAndIsReleasedOnClose() {
        // A chunk shows in the cell at chunk plus 7, so (3, -3) is cell (10, 4); cell (14, 0),
        // chunk (7, -7), is left unfilled.
        fillChunk(3, -3, "minecraft:snow_block", 120, 120, 0);
        // This water is seven blocks deep and the one at (-3, -3) one block, so their colours
        // differ by depth.
        fillChunk(-3, 3, "minecraft:water", 114, 120, 0);
        fillChunk(-3, -3, "minecraft:water", 120, 120, 0);
        fillChunk(3, 3, "minecraft:stone", 120, 120, 4);
        fillChunk(3, 0, "minecraft:grass_block", 120, 120, 0);
        fillChunk(-3, 0, "minecraft:moss_block", 120, 120, 0);
        fillChunk(0, 3, "minecraft:red_sand", 120, 120, 0);
        openSpawnZones();
        Game.act("tick 40");
        assertEquals(0xFFF3F5F7, pixel(10, 4, 5, 5));
        assertEquals(0xFF4067BA, pixel(4, 10, 5, 5));
        assertEquals(0xFF5082E9, pixel(4, 4, 5, 5));
        // Of three samples across the stone step, only the middle one differs from the flat sides.
        assertEquals(0xFF8C8C8C, pixel(10, 10, 2, 5));
        assertEquals(0xFF949494, pixel(10, 10, 5, 5));
        assertEquals(0xFF8C8C8C, pixel(10, 10, 7, 5));
        assertEquals(0xFF292B31, pixel(14, 0, 5, 5));
        assertEquals(0xFF8DB360, pixel(10, 7, 5, 5));
        assertEquals(0xFF7FB15A, pixel(4, 7, 5, 5));
        assertEquals(0xFFD0895A, pixel(7, 10, 5, 5));

        // The open screen holds exactly one map texture, and closing it releases it.
        assertEquals(1, mapTextures());
        Game.act("click 300 250");
        assertEquals(0, mapTextures());
    }
}
