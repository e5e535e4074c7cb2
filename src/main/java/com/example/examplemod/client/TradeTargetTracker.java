package com.example.examplemod.client;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 记住玩家最近右键交互的村民 id，供交易界面按钮查询目标。
 * 查询时再从客户端世界取出 Villager 本体。
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "pzc")
public final class TradeTargetTracker {

    /** 交互记录的有效期（毫秒）。 */
    private static final long TIMEOUT_MS = 3000L;

    /**
     * -1 means no villager is remembered. Only non-negative ids count as a target.
     */
    private static int villagerId = -1;
    private static long rememberedAtMs;

    private TradeTargetTracker() {}

    /**
     * Each call replaces the target and restarts the 3000 ms window.
     */
    public static void remember(int id) {
        villagerId = id;
        rememberedAtMs = System.currentTimeMillis();
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        // Only interactions that pass this level check are recorded.
        if (!event.getLevel().m_5776_()) return;
        if (event.getTarget() instanceof Villager villager) {
            remember(villager.m_19879_());
        }
    }

    @SubscribeEvent
    public static void onScreenClosing(ScreenEvent.Closing event) {
        if (event.getScreen() instanceof MerchantScreen) {
            // Clearing on close means a later merchant screen needs a fresh interaction before it
            // gets a button.
            villagerId = -1;
        }
    }

    /** 返回仍有效、在 8 格内且通过 filter 的目标村民，否则返回 null。 */
    public static Villager trackedWorker(Predicate<Villager> filter) {
        if (villagerId < 0) return null;
        // A target remembered more than 3000 ms ago is ignored, even if the id is still set, unless
        // a merchant screen already took it.
        if (System.currentTimeMillis() - rememberedAtMs > TIMEOUT_MS) return null;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return null;
        // The id is looked up again on every query. If no Villager has that id, the query returns
        // null.
        if (!(mc.f_91073_.m_6815_(villagerId) instanceof Villager villager)) return null;
        // The limit is 64, which is 8.0 squared, matching the 8-block limit in the doc comment.
        if (mc.f_91074_.m_20280_(villager) > 8.0D * 8.0D) return null;
        // An open merchant screen keeps its target until it closes, so a resize rebuilds its buttons.
        if (mc.f_91080_ instanceof MerchantScreen) rememberedAtMs = Long.MAX_VALUE;
        return filter.test(villager) ? villager : null;
    }
}
