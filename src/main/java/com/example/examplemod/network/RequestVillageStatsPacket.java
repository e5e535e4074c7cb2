/*
 * An empty request whose handler calls sendStats for the sender on the server thread. sendStats
 * walks the player's voevoda villages in order and collects live stats for the village the player
 * stands in, saving that snapshot. Every other village uses its last saved snapshot. It then sends
 * the whole list, with the index to open on, in one SyncVillageStatsPacket. It reads the player's
 * progression capability, VillageSavedData and BloodMoonVillageData.
 */
package com.example.examplemod.network;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;
import com.example.examplemod.village.VillageStatsCollector;
import com.example.examplemod.village.VillageStatsSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Client → server: send me the stats of my villages. Answered with {@link SyncVillageStatsPacket}. */
public class RequestVillageStatsPacket {

    public static void encode(RequestVillageStatsPacket msg, FriendlyByteBuf buf) {
    }

    public static RequestVillageStatsPacket decode(FriendlyByteBuf buf) {
        return new RequestVillageStatsPacket();
    }

    public static void handle(RequestVillageStatsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the server thread; a missing sender or a non-server level gets no reply.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            sendStats(player, level);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Sends the player one entry per village he is voevoda of, in the order he took them. The
     * village he stands in is collected live ("fresh") and its snapshot saved; every other village
     * shows its last saved snapshot, or no data. The screen opens on the village he stands in,
     * else on the last village he was seen at, else on the first.
     */
    public static void sendStats(ServerPlayer player, ServerLevel level) {
        PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
        // Without the progression capability nothing is sent, so the client receives no answer.
        if (data == null) return;
        VillageSavedData saved = VillageSavedData.get(level);
        // The level's dimension id as a string, compared with each village key's dimension below.
        String dim = level.m_46472_().m_135782_().toString();
        // Anchor of the village at the player's position, compared by equals with each voevoda
        // village's anchor.
        BlockPos here = VillageManager.getVillageAnchor(level, player.m_20183_());
        String last = saved.getLastVillage(player.m_20148_());

        List<SyncVillageStatsPacket.VillageData> villages = new ArrayList<>();
        // Stays -1 when the player stands in none of his villages.
        int current = -1;
        // Falls back to 0, the first entry, when no key matches the last village.
        int lastIndex = 0;
        for (PlayerProgressionData.VillageKey village : data.getVoevodaVillages()) {
            BlockPos anchor = village.pos();
            String key = VillageSavedData.anchorKey(anchor);
            BloodMoonVillageData.VillageRecord record = BloodMoonVillageData.get(level).find(anchor);
            // A village with no blood moon record counts as not infected.
            boolean infected = record != null && record.isInfected();

            VillageStatsSnapshot snapshot = null;
            // Dimension and anchor must both match, so the same coordinates in another dimension
            // do not count as inside.
            boolean inside = village.dimension().equals(dim) && anchor.equals(here);
            if (inside) {
                // collect can return null; the entry then falls back to the saved snapshot below
                // and is not fresh, while current still points at it.
                snapshot = VillageStatsCollector.collect(level, player.m_20183_(), anchor, saved);
                if (snapshot != null) saved.saveSnapshot(key, snapshot.save());
                // villages.size() is read before the add below, so it equals this entry's index.
                current = villages.size();
            }
            // Fixed before the fallback, so a snapshot loaded from saved data is never reported as
            // fresh.
            boolean fresh = snapshot != null;
            if (snapshot == null) {
                CompoundTag tag = saved.getSnapshot(key);
                if (tag != null) snapshot = VillageStatsSnapshot.load(tag);
            }
            // Uses the same size-before-add index; if several keys were equal to last, the later
            // one would win.
            if (key.equals(last)) lastIndex = villages.size();
            villages.add(new SyncVillageStatsPacket.VillageData(key, saved.getNameIndex(key), anchor, infected, fresh, snapshot));
        }
        // Example: villages A, B and C, the player in none of them, and last equal to B's key give
        // current -1 and lastIndex 1, so the screen opens on B. With no villages, an empty list is
        // sent with index 0.
        PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SyncVillageStatsPacket(villages, current >= 0 ? current : lastIndex));
    }
}
