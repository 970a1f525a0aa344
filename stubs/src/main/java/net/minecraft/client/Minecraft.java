// Stand-in for Minecraft's client: its level, player and screen, the task queue that execute feeds,
// the client tick, and frames drawn into an image of the 480x270 scaled GUI.
package net.minecraft.client;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

public class Minecraft {
    public static final int GUI_WIDTH = 480;
    public static final int GUI_HEIGHT = 270;
    private static final Logger LOGGER = LogUtils.getLogger();
    private static Minecraft instance;

    public final File gameDirectory;
    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final TextureManager textureManager = new TextureManager();
    private final BlockColors blockColors = new BlockColors();

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    /** Queues the task for the client thread, which runs it at its next tick or frame. */
    public void execute(Runnable task) {
        // The task always waits for the queue here, while the game runs it at once when execute is
        // called on the client thread outside a queued task.
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
            task.run();
        }
    }

    /**
     * A null screen just returns to the world here, while the game opens the title screen when no
     * level is loaded and the death screen for a dying player.
     */
    public void setScreen(Screen next) {
        Screen previous = screen;
        screen = next;
        if (previous != null) {
            previous.removed();
            LOGGER.info("Screen closed: {}", previous.getClass().getSimpleName());
        }
        if (next == null) {
            return;
        }
        next.init(this, GUI_WIDTH, GUI_HEIGHT);
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
        LOGGER.info("Screen opened: {} \"{}\"", next.getClass().getSimpleName(), next.getTitle().getString());
    }

    public void tick() {
        runTasks();
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws one frame: the world as a plain sky, then the open screen. */
    public GuiGraphics render(int mouseX, int mouseY) {
        runTasks();
        GuiGraphics graphics = new GuiGraphics(this, GUI_WIDTH, GUI_HEIGHT);
        graphics.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF78A7FF);
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0F);
        }
        return graphics;
    }
}
