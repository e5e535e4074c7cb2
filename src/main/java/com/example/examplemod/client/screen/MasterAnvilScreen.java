/*
 * Displays the master anvil menu on the standard container screen, passing the menu, player
 * inventory and title unchanged. Its background hook is empty, so nothing is drawn beyond the base
 * class.
 */
package com.example.examplemod.client.screen;

import com.example.examplemod.menu.MasterAnvilMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Screen of the master anvil menu, as PZCClientSetup registers it. */
public class MasterAnvilScreen extends AbstractContainerScreen<MasterAnvilMenu> {

    public MasterAnvilScreen(MasterAnvilMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
