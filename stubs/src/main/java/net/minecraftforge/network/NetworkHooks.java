// Stand-in for Forge's NetworkHooks, written for this project. openScreen does on one JVM what the
// server and the client do: the server builds the menu and makes it the player's open menu, writes
// the extra data, and the client builds its own menu from the menu type's factory and those bytes
// and opens the screen bound to that type.
package net.minecraftforge.network;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        // One static counter serves all players and never wraps, whereas vanilla keeps a counter
        // for each player that cycles from 1 to 100.
        containerCounter++;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null) return;
        // There is no size limit here, whereas Forge rejects extra data over 32600 bytes.
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        player.f_36096_ = menu;
        openClientScreen(menu.m_6772_(), player, extraData, provider.m_5446_());
    }

    private static <T extends AbstractContainerMenu> void openClientScreen(MenuType<T> type, ServerPlayer player, FriendlyByteBuf extraData, Component title) {
        T clientMenu = type.create(containerCounter, player.m_150109_(), extraData);
        MenuScreens.openScreen(type, clientMenu, title);
    }
}
