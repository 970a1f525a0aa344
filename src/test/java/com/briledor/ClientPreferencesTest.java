/*
 * Boots with a hand-written client preferences file and checks how each value is normalised,
 * written back and applied on screen.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;

import org.junit.jupiter.api.Test;

/** The client preferences as read at start: mode, button place (clamped to the screen) and overlay opacity. */
class ClientPreferencesTest {
    @Test
    void preferencesSetModeButtonPlaceAndOverlayAndMissingKeysAreWrittenBack() throws Exception {
        Path file = Path.of("config", "briledor-client.properties");
        Game.boot(new String[0], file.toString(),
                "selection_mode= Circle \nstandalone_button_x=6000\nstandalone_button_y=-5\nblocked_overlay_opacity_percent=90\n");
        // The mode is trimmed and lower-cased, the missing button flag is added as true, the
        // negative y becomes 6, and the too-large x stays in the file.
        assertEquals("selection_mode=circle\nshow_standalone_button=true\nstandalone_button_x=6000\nstandalone_button_y=6\n"
                + "blocked_overlay_opacity_percent=90\n", Files.readString(file));

        Game.act("inventory");
        Button button = Minecraft.getInstance().screen.renderables().get(0);
        // On screen the x of 6000 is clamped to 460 on the 480-pixel-wide screen.
        assertEquals(460, button.getX());
        assertEquals(6, button.getY());

        Game.act("click 465 10");
        assertEquals("Selection: Circle", Minecraft.getInstance().screen.renderables().get(0).getMessage().getString());
        int terrain = Minecraft.getInstance().render(0, 0).image().getRGB(270, 147);
        // Pixel 270, 147 is cell (10, 10), chunk (3, 3); the circle click blocks it.
        Game.act("click 270 147");
        int blocked = Minecraft.getInstance().render(0, 0).image().getRGB(270, 147);
        // The blocked overlay 0x4E0808 at 90% opacity, alpha round(229.5) = 230, over the terrain.
        for (int shift = 0; shift < 24; shift += 8) {
            // Integer division truncates: a terrain channel of 140 with the overlay's red 78 gives
            // (17940 + 3500) / 255 = 84.
            int overlay = (0x4E0808 >> shift & 0xFF) * 230 + (terrain >> shift & 0xFF) * 25;
            assertEquals(overlay / 255, blocked >> shift & 0xFF);
        }
    }
}
