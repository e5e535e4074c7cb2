/*
 * Registers one client key binding on the mod bus and polls it on every client tick from the
 * nested handler on the Forge bus. Each press becomes a stats request sent to the server. The
 * static mapping is shared by both handlers: registration hands the object to the game, and the
 * tick handler reads presses from that same object.
 */
package com.example.examplemod.client;

import com.example.examplemod.ExampleMod;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageStatsPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * The mod's key bindings, client only. VILLAGE_STATS_KEY asks the server for the village stats; its
 * answer opens VillageStatsScreen, which the same key closes again.
 */
@Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModKeyMappings {

    /**
     * Bound to the V key by default; the first string is the binding's translation key and the
     * second is the controls category it is listed under.
     */
    public static final KeyMapping VILLAGE_STATS_KEY =
            new KeyMapping("key.pzc.village_stats", GLFW.GLFW_KEY_V, "key.categories.pzc");

    /**
     * Holds only static members, so it is never instantiated.
     */
    private ModKeyMappings() {}

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(VILLAGE_STATS_KEY);
    }

    /** The presses are read on the client tick, on the Forge bus. */
    @Mod.EventBusSubscriber(modid = ExampleMod.MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
    public static final class KeyInput {

        private KeyInput() {}

        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Acts only in the end phase, so the key is read once per tick rather than at both the
            // start and the end.
            if (event.phase != TickEvent.Phase.END) return;
            while (VILLAGE_STATS_KEY.m_90859_()) {
                // Only in game: without a player there is no server to ask.
                if (Minecraft.m_91087_().f_91074_ != null) {
                    // The request carries no data of its own; one request is sent for each pass
                    // through the loop.
                    PacketHandler.CHANNEL.sendToServer(new RequestVillageStatsPacket());
                }
            }
        }
    }
}
