// Stand-in for Minecraft's Button (with the AbstractWidget parts that the mod uses): bounds, message,
// active and visible, hover, a plain look, and a press on a left click inside it.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    public boolean active = true;
    public boolean visible = true;
    protected final int width;
    protected final int height;
    private final int x;
    private final int y;
    private final OnPress onPress;
    private final CreateNarration createNarration;
    private Component message;
    private boolean hovered;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration createNarration) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
        this.createNarration = createNarration;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Component createNarrationMessage() {
        return createNarration.createNarrationMessage(() -> message);
    }

    /**
     * With no focus in this stub, this is only the hover found at the last render, while the game
     * also counts keyboard focus.
     */
    public boolean isHoveredOrFocused() {
        return hovered;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        if (visible) {
            hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
            renderWidget(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // A plain bordered box stands in for the game's sprite-drawn button.
        guiGraphics.fill(x, y, x + width, y + height, 0xFF000000);
        guiGraphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF303030 : hovered ? 0xFF7C88B8 : 0xFF6F6F6F);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || !visible || button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        // Unlike the game, no click sound plays before the press.
        onPress.onPress(this);
        return true;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public interface CreateNarration {
        Component createNarrationMessage(Supplier<Component> defaultNarration);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button build() {
            return new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION);
        }
    }
}
