/*
 * On the client, after any merchant screen finishes init, asks TradeTargetTracker for the recently
 * clicked villager and adds a button only if VillageBlacksmithMenu::isBlacksmith accepts it. The
 * button sends that villager's entity id in a RequestBlacksmithWindowPacket over
 * PacketHandler.CHANNEL.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestBlacksmithWindowPacket;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 在铁匠的交易界面上加一个按钮，点击后请求服务端打开铁匠窗口。
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class BlacksmithTradeButtons {

    /**
     * The button is placed relative to a 276 by 166 frame centred on the screen: with f_96543_ of
     * 480, left is (480 - 276) / 2 = 102 and the button's x is 102 + 213 = 315.
     */
    private static final int SCREEN_WIDTH = 276;
    private static final int SCREEN_HEIGHT = 166;
    private static final int BUTTON_X = 213;
    private static final int BUTTON_WIDTH = 54;
    private static final int BUTTON_Y = 68;
    private static final int BUTTON_HEIGHT = 13;

    private BlacksmithTradeButtons() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen screen)) return;
        // Null when no villager was remembered, the record has expired, the villager is more than
        // 8 blocks away or is not a blacksmith; the screen then gets no button.
        Villager smith = TradeTargetTracker.trackedWorker(VillageBlacksmithMenu::isBlacksmith);
        if (smith == null) return;

        int left = (screen.f_96543_ - SCREEN_WIDTH) / 2;
        int top = (screen.f_96544_ - SCREEN_HEIGHT) / 2;

        // The click handler captures smith, so the id it sends is the one resolved during this
        // init, not one from a later lookup.
        event.addListener(Button.m_253074_(
                Component.m_237115_("gui.pzc.blacksmith.open"),
                btn -> PacketHandler.CHANNEL.sendToServer(new RequestBlacksmithWindowPacket(smith.m_19879_()))
        ).m_252987_(left + BUTTON_X, top + BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_());
    }
}
