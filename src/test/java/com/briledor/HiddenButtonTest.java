/*
 * Hides the inventory access button through the client preferences, with the flag in upper case,
 * and checks the inventory then has no widgets.
 */
package com.briledor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.junit.jupiter.api.Test;

class HiddenButtonTest {
    @Test
    void inventoryHasNoAccessButtonWhenThePreferenceHidesIt() throws Exception {
        Game.boot(new String[0], "config/briledor-client.properties", "show_standalone_button=FALSE\n");
        // A click at the button's usual spot leaves the inventory open.
        Game.act("inventory", "click 10 10");
        assertTrue(Minecraft.getInstance().screen instanceof InventoryScreen);
        assertTrue(Minecraft.getInstance().screen.renderables().isEmpty());
    }
}
