// Stand-in for Minecraft's Screen: size, font and title, its widgets, the dark background, mouse
// clicks handed to the widgets, and closing back to the game.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    public int width;
    public int height;
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Button> renderables = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
    }

    public void tick() {
    }

    public List<Button> renderables() {
        return renderables;
    }

    public <T extends Button> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return widget;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Button widget : renderables) {
            widget.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.fill(0, 0, width, height, 0xC0101010);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Unlike the game, the widget that takes the click is not focused here, and no drag
        // starts.
        for (Button widget : renderables) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Nothing is passed on to the widgets here, while the game hands a drag to the focused
        // widget.
        return false;
    }

    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return false;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {
    }
}
