/*
 * A slotless menu bound to one anvil block entity. It stays valid exactly when a block entity was
 * supplied, and shift-clicking moves nothing.
 */
package com.example.examplemod.menu;

import com.example.examplemod.block.MasterAnvilBlockEntity;
import com.example.examplemod.registry.ModMenuTypes;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class MasterAnvilMenu extends AbstractContainerMenu {
    /** Null when no such block entity was found at the position. */
    private final MasterAnvilBlockEntity anvil;

    public MasterAnvilMenu(int windowId, Inventory inv, MasterAnvilBlockEntity anvil) {
        super(ModMenuTypes.MASTER_ANVIL_MENU.get(), windowId);
        this.anvil = anvil;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Only the reference given at construction is tested; neither distance nor the block
        // entity's presence in the world is rechecked.
        return anvil != null;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // There are no slots, so nothing moves and the empty stack is returned.
        return ItemStack.f_41583_;
    }
}
