// Stand-in for Forge's IForgeMenuType, written for this project: menu types whose client menu is
// built from the extra data the server wrote when it opened the menu.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public interface IForgeMenuType<T extends AbstractContainerMenu> {
    /** Forge's IContainerFactory: builds a menu from its window id, the player's inventory and the extra data. */
    @FunctionalInterface
    interface Factory<T extends AbstractContainerMenu> {
        T create(int windowId, Inventory playerInventory, FriendlyByteBuf extraData);
    }

    static <T extends AbstractContainerMenu> MenuType<T> create(Factory<T> factory) {
        return new MenuType<>(factory);
    }

    T create(int windowId, Inventory playerInventory, FriendlyByteBuf extraData);
}
