/*
 * Asks the server to open a worker's profession window by sending only the villager's entity id.
 * The handler runs on the server thread and applies the same checks, in order, as the blacksmith
 * request: sender and level, entity lookup, worker type, distance and voevoda status. The worker
 * test and the opening itself are delegated to ProfessionMenu.
 */
package com.example.examplemod.network;

import com.example.examplemod.menu.ProfessionMenu;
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

/** Клиент просит открыть {@link ProfessionMenu} для рабочего. Серверная проверка: житель — рабочий профессии
 *  ({@code isProfessionWorker}), игрок рядом и является воеводой деревни этого жителя
 *  ({@code isVoevodaOfVillageAt}); иначе окно не откроется. */
public class RequestProfessionWindowPacket {

    /**
     * Entity id as sent by the client; it is only resolved, never trusted, in the handler.
     */
    private final int villagerId;

    public RequestProfessionWindowPacket(int villagerId) { this.villagerId = villagerId; }

    public static void encode(RequestProfessionWindowPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.villagerId);
    }

    public static RequestProfessionWindowPacket decode(FriendlyByteBuf buf) {
        return new RequestProfessionWindowPacket(buf.m_130242_());
    }

    public static void handle(RequestProfessionWindowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            Entity entity = level.m_6815_(msg.villagerId);
            if (!(entity instanceof Villager villager)) return;
            // Checked before distance and capability, so a non-worker is rejected without any
            // further lookups.
            if (!ProfessionMenu.isProfessionWorker(villager)) return;
            // Squared distance: 64.0 allows at most 8 blocks.
            if (player.m_20280_(villager) > 64.0) return;
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            // The village is found from the villager's block position, not the player's, so
            // standing near another village does not help.
            if (data == null || !VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) return;
            // ProfessionMenu.open receives the villager itself, so the id travels no further in
            // this packet.
            ProfessionMenu.open(player, villager);
        });
        // Marks the packet handled at once; the queued checks run afterwards on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
