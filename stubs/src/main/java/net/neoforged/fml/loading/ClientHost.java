// Stand-in for the game client's side of the launcher: the Minecraft instance, the local player's
// login, respawn and logout, ticks, the mouse on the open screen, and frames saved as PNG.
package net.neoforged.fml.loading;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

final class ClientHost {
    private static final Logger LOGGER = LogUtils.getLogger();
    final Minecraft minecraft = new Minecraft(new File("."));
    private int mouseX;
    private int mouseY;

    void login(ServerPlayer serverPlayer) {
        join(serverPlayer);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(minecraft.player));
    }

    /** A respawn, or a change of dimension: the client gets a new player, and a new level. */
    void respawn(ServerPlayer serverPlayer) {
        join(serverPlayer);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(minecraft.player));
    }

    void moved(ServerPlayer serverPlayer) {
        minecraft.player.setPos(serverPlayer.blockPosition().getX(), serverPlayer.blockPosition().getY(), serverPlayer.blockPosition().getZ());
    }

    void logout() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(minecraft.player));
        minecraft.setScreen(null);
        minecraft.level = null;
        minecraft.player = null;
    }

    private void join(ServerPlayer serverPlayer) {
        ServerLevel level = serverPlayer.serverLevel();
        minecraft.level = new ClientLevel(level.dimension(), level.getMinBuildHeight(), level.terrain());
        LocalPlayer player = new LocalPlayer(minecraft.level, serverPlayer.getName());
        player.peer = serverPlayer;
        serverPlayer.peer = player;
        minecraft.player = player;
        moved(serverPlayer);
    }

    void tick() {
        minecraft.tick();
    }

    void inventory() {
        minecraft.setScreen(new InventoryScreen(minecraft.player));
    }

    /** A press and release at one spot; button 0 is left, 1 is right. */
    void click(int x, int y, int button) {
        if (minecraft.screen != null) {
            minecraft.screen.mouseClicked(x, y, button);
        }
        if (minecraft.screen != null) {
            minecraft.screen.mouseReleased(x, y, button);
        }
        mouseX = x;
        mouseY = y;
    }

    /** A press at the start, a move through every pixel on the way, and a release at the end. */
    void drag(int x1, int y1, int x2, int y2, int button) {
        if (minecraft.screen == null) {
            return;
        }
        minecraft.screen.mouseClicked(x1, y1, button);
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));
        double lastX = x1;
        double lastY = y1;
        for (int step = 1; step <= steps && minecraft.screen != null; step++) {
            double x = x1 + (x2 - x1) * (double) step / steps;
            double y = y1 + (y2 - y1) * (double) step / steps;
            minecraft.screen.mouseDragged(x, y, button, x - lastX, y - lastY);
            lastX = x;
            lastY = y;
        }
        if (minecraft.screen != null) {
            minecraft.screen.mouseReleased(x2, y2, button);
        }
        mouseX = x2;
        mouseY = y2;
    }

    /** Draws a frame with the mouse where it was left, and prints what the open screen shows. */
    GuiGraphics frame() {
        GuiGraphics graphics = minecraft.render(mouseX, mouseY);
        if (minecraft.screen != null) {
            List<String> widgets = new ArrayList<>();
            for (Button widget : minecraft.screen.renderables()) {
                widgets.add(widget.createNarrationMessage().getString() + " @" + widget.getX() + "," + widget.getY() + (widget.active ? "" : " (inactive)"));
            }
            LOGGER.info("{} shows: {}; widgets: {}", minecraft.screen.getClass().getSimpleName(), String.join(" | ", graphics.text()), widgets);
        }
        return graphics;
    }

    void screenshot(String file) throws IOException {
        ImageIO.write(frame().image(), "png", new File(file));
        LOGGER.info("Saved screenshot {}", file);
    }
}
