// Stand-in for Minecraft's CreativeModeInventoryScreen: the other inventory screen that the mod's button joins.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.entity.player.Player;

public class CreativeModeInventoryScreen extends InventoryScreen {
    public CreativeModeInventoryScreen(Player player) {
        super(player);
    }
}
