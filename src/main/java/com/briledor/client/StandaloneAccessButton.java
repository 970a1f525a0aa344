/*
 * A 20 px square button that runs the given callback when pressed and draws itself with a dark
 * fill, red border, a "C" and a red diagonal, but only while
 * BrileDorClient.canSeeSpawnZonesButton() is true; otherwise it neither draws nor takes clicks.
 */
package com.briledor.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public final class StandaloneAccessButton extends Button {
    private static final int SIZE = 20;

    public StandaloneAccessButton(int x, int y, Runnable onPress) {
        super(x, y, SIZE, SIZE, Component.translatable("briledor.standalone_button"), ignored -> onPress.run(), DEFAULT_NARRATION);
    }

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Rechecked every frame, so the button appears or vanishes as soon as visibility changes.
        this.active = BrileDorClient.canSeeSpawnZonesButton();
        if (!this.active) {
            return;
        }
        int x = this.getX();
        int y = this.getY();
        int fill = this.isHoveredOrFocused() ? 0xEE3C3D46 : 0xDD24252B;
        int border = this.isHoveredOrFocused() ? 0xFFFF7B7B : 0xFFD95353;
        guiGraphics.fill(x, y, x + SIZE, y + SIZE, fill);
        guiGraphics.fill(x, y, x + SIZE, y + 1, border);
        guiGraphics.fill(x, y + SIZE - 1, x + SIZE, y + SIZE, border);
        guiGraphics.fill(x, y, x + 1, y + SIZE, border);
        guiGraphics.fill(x + SIZE - 1, y, x + SIZE, y + SIZE, border);
        guiGraphics.drawCenteredString(Minecraft.getInstance().font, Component.literal("C"), x + 10, y + 6, 0xFFFFFFFF);
        // Twelve overlapping 2×2 squares from (x+4, y+15) up to (x+15, y+4) form a diagonal stroke
        // across the face.
        for (int i = 0; i < 12; ++i) {
            int px = x + 4 + i;
            int py = y + 15 - i;
            guiGraphics.fill(px, py, px + 2, py + 2, 0xFFFF4E4E);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Returning false lets the click reach other widgets while the button is hidden.
        if (!BrileDorClient.canSeeSpawnZonesButton()) {
            return false;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
