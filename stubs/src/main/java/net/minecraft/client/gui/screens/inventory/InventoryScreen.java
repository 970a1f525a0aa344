// Stand-in for Minecraft's InventoryScreen: a plain panel where the inventory would be.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
    }

    @Override
    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        // A flat grey panel of 176 by 166 replaces the game's inventory texture.
        guiGraphics.fill(width / 2 - 88, height / 2 - 83, width / 2 + 88, height / 2 + 83, 0xFFC6C6C6);
    }
}
