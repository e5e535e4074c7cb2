// Stand-in for Minecraft's MenuScreens, written for this project: the screen constructor bound to
// each menu type, and the opening of that screen around a client menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    static {
        // Only the merchant menu type gets a screen here; Minecraft binds one to every vanilla
        // menu type.
        m_96206_(MenuType.f_39975_, MerchantScreen::new);
    }

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        /** create */
        U m_96214_(T menu, Inventory playerInventory, Component title);
    }

    /** register */
    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    /**
     * Builds the screen bound to the menu's type around the (client) menu and opens it on the
     * client; returns it, or null (and opens nothing) when no screen is bound to that type.
     */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Screen openScreen(MenuType<T> type, T menu, Component title) {
        ScreenConstructor<T, ?> constructor = (ScreenConstructor<T, ?>) SCREENS.get(type);
        if (constructor == null) return null;
        Minecraft minecraft = Minecraft.m_91087_();
        Screen screen = constructor.m_96214_(menu, minecraft.f_91074_.m_150109_(), title);
        minecraft.m_91152_(screen);
        return screen;
    }
}
