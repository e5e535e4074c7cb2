/*
 * A slotless menu bound to one furnace block entity. It stays valid exactly when a block entity
 * was supplied, and shift-clicking moves nothing.
 */
package com.example.examplemod.menu;

import com.example.examplemod.block.BlacksmithFurnaceBlockEntity;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class BlacksmithFurnaceMenu extends AbstractContainerMenu {
    /** Null when no such block entity was found at the position. */
    private final BlacksmithFurnaceBlockEntity furnace;

    public BlacksmithFurnaceMenu(int windowId, Inventory inv, BlacksmithFurnaceBlockEntity furnace) {
        super(ModMenuTypes.BLACKSMITH_FURNACE_MENU.get(), windowId);
        this.furnace = furnace;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Only the reference given at construction is tested. Distance to the player and whether
        // the block entity is still in the world are not checked.
        return furnace != null;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // With no slots added there is nothing to move, so the empty stack is always returned.
        return ItemStack.f_41583_;
    }
}
