// Stand-in for Minecraft's MerchantMenu, written for this project: the trading window's menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class MerchantMenu extends AbstractContainerMenu {
    public MerchantMenu(int containerId, Inventory playerInventory) {
        // Minecraft's constructor adds trade and inventory slots, and this stub adds none.
        super(MenuType.f_39975_, containerId);
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
}
