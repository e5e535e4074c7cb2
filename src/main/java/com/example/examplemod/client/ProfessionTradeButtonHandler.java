/*
 * On the client, after a merchant screen finishes init, adds a button for the recently clicked
 * villager when ProfessionMenu::isProfessionWorker accepts it. The label key comes from the first
 * profession test that matches, and a click sends the villager's entity id in a
 * RequestProfessionWindowPacket. The subscriber annotation names no bus, so it uses Forge's
 * default game bus.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.menu.ProfessionMenu;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestProfessionWindowPacket;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 交易界面按钮：点击后发包，请求服务端打开 ProfessionMenu。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = ExampleMod.MODID)
public final class ProfessionTradeButtonHandler {

    /**
     * These match the frame and offsets in BlacksmithTradeButtons, so both handlers place their
     * button in the same rectangle; each adds its button only when its own filter accepts the
     * villager.
     */
    private static final int SCREEN_WIDTH = 276;
    private static final int SCREEN_HEIGHT = 166;
    private static final int BUTTON_X = 213;
    private static final int BUTTON_WIDTH = 54;
    private static final int BUTTON_Y = 68;
    private static final int BUTTON_HEIGHT = 13;

    private ProfessionTradeButtonHandler() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof MerchantScreen screen)) return;

        Villager worker = TradeTargetTracker.trackedWorker(ProfessionMenu::isProfessionWorker);
        if (worker == null) return;

        int left = (screen.f_96543_ - SCREEN_WIDTH) / 2;
        int top = (screen.f_96544_ - SCREEN_HEIGHT) / 2;

        // The tests run in order and the first match picks the key, so a worker accepted by
        // isProfessionWorker but by none of the six named tests gets the farmer label.
        Button btn = Button.m_253074_(
                Component.m_237115_(
                        ProfessionMenu.isMiner(worker) ? "gui.pzc.profession.open_miner"
                        : ProfessionMenu.isHunter(worker) ? "gui.pzc.profession.open_hunter"
                        : ProfessionMenu.isShepherd(worker) ? "gui.pzc.profession.open_shepherd"
                        : ProfessionMenu.isFisherman(worker) ? "gui.pzc.profession.open_fisherman"
                        : ProfessionMenu.isLumberjack(worker) ? "gui.pzc.profession.open_lumberjack"
                        : ProfessionMenu.isGatherer(worker) ? "gui.pzc.profession.open_gatherer"
                        : "gui.pzc.profession.open_farmer"
                ),
                b -> PacketHandler.CHANNEL.sendToServer(new RequestProfessionWindowPacket(worker.m_19879_()))
        ).m_252987_(left + BUTTON_X, top + BUTTON_Y, BUTTON_WIDTH, BUTTON_HEIGHT).m_253136_();

        // Init.Post fires again whenever the screen is rebuilt, for example on resize, and each
        // rebuild adds a new button here.
        event.addListener(btn);
    }
}
