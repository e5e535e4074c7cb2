/*
 * A menu with no slots of its own that holds only the block position it was opened for. Its
 * validity check always returns true, and its shift-click move always returns the empty stack.
 */
package com.example.examplemod.menu;

import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class AutoCrossbowMenu extends AbstractContainerMenu {
    private final BlockPos pos;

    public AutoCrossbowMenu(int windowId, Inventory inv, BlockPos pos) {
        super(ModMenuTypes.AUTO_CROSSBOW_MENU.get(), windowId);
        this.pos = pos;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // No slots are added, so there is nothing to move, and the empty stack ends the move.
        return ItemStack.f_41583_;
    }
}
