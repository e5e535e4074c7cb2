/*
 * Lets the client ask to trade with a villager by entity id, with the server opening the standard
 * merchant screen after gating. Unlike the blacksmith and profession requests, there is no check
 * on the villager's profession, so any villager in a village the player rules as voevoda can be
 * traded with. All work runs in a task queued on the server thread.
 */
package com.example.examplemod.network;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.VillageManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;

/** Клиент просит открыть ванильное окно торговли с жителем. Серверная проверка: житель существует,
 *  игрок рядом и является воеводой деревни этого жителя. */
public class RequestVillagerTradePacket {

    /**
     * Entity id of the villager to trade with, looked up in the sender's level.
     */
    private final int villagerId;

    public RequestVillagerTradePacket(int villagerId) {
        this.villagerId = villagerId;
    }

    public static void encode(RequestVillagerTradePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.villagerId);
    }

    public static RequestVillagerTradePacket decode(FriendlyByteBuf buf) {
        return new RequestVillagerTradePacket(buf.m_130242_());
    }

    public static void handle(RequestVillagerTradePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // Stops when there is no sender or the player is not in a server level.
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            Entity entity = level.m_6815_(msg.villagerId);
            // An id that is unknown or belongs to a non-villager entity ends the request silently.
            if (!(entity instanceof Villager villager)) return;
            if (player.m_20280_(villager) > 64.0) return;   // ограничим 8 блоками — анти-чит
            // Только воевода торгует с горожанами.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            // A missing capability (null) is refused the same way as not being voevoda.
            if (data == null || !VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) return;
            // The player is bound to the villager before the offers screen is sent; the screen
            // call uses the villager's display name and its data level.
            villager.m_7189_(player);
            // Открываем merchant-screen для клиента.
            villager.m_45301_(player, villager.m_5446_(), villager.m_7141_().m_35576_());
        });
        // Handled flag is set here, before the queued task has run.
        ctx.get().setPacketHandled(true);
    }
}
