// Stand-in for Minecraft's BaseContainerBlockEntity, written for this project: a block entity that is
// a container with a menu.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** getDefaultName */
    protected abstract Component m_6820_();

    /** createMenu(id, inventory) */
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);

    /** getDisplayName */
    @Override
    public Component m_5446_() {
        // The name here is never a custom one, unlike Minecraft's.
        return m_6820_();
    }

    /** createMenu */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // There is no lock check here, whereas Minecraft returns null when the lock key is
        // missing.
        return m_6555_(id, inventory);
    }

    /** stillValid: the block entity is still in place and the player within 8 blocks */
    @Override
    public boolean m_6542_(Player player) {
        if (m_58901_() || f_58857_ == null || f_58857_.m_7702_(f_58858_) != this) return false;
        return player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }
}
