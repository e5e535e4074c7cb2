/*
 * Displays the blacksmith furnace menu on the standard container screen, passing the menu, player
 * inventory and title through unchanged. Its background hook draws nothing, so the window shows
 * only what the base class renders.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.BlacksmithFurnaceMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Screen of the blacksmith furnace menu, as PZCClientSetup registers it. */
public class BlacksmithFurnaceScreen extends AbstractContainerScreen<BlacksmithFurnaceMenu> {

    public BlacksmithFurnaceScreen(BlacksmithFurnaceMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
