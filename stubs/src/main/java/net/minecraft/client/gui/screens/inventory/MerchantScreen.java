// Stand-in for Minecraft's MerchantScreen, written for this project.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
}
