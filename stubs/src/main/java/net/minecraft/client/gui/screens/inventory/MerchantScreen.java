// Stand-in for Minecraft's MerchantScreen, written for this project: the villager trading window
// (276 wide, as the mod's trade buttons expect), with the player's inventory slots.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

/**
 * No offer list or trade buttons here, unlike Minecraft's MerchantScreen.
 */
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    public MerchantScreen(MerchantMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.f_97726_ = 276;
    }

    /** renderBg: nothing behind the slots */
    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
    }
}
