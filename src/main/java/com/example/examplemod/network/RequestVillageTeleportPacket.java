/*
 * Carries one anchor key from client to server and, on the server thread, moves the sender to that
 * village. The handler checks in turn that the sender has progression data, lists a voevoda
 * village at the anchor's position, has a village that is not infected and has a stats snapshot
 * saved under the key. It returns silently at the first check that fails. It then finds the
 * village's dimension among the server's levels and picks the destination from the saved teleport
 * point, the ground near the bell or the block above the anchor, in that order.
 */
package com.example.examplemod.network;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: teleport me to my captured village with this anchor key. The server checks
 *  again what the stats screen checked: the village is the sender's, has stats and is not
 *  infected. The destination is the village's teleport point, else a free spot beside the anchor
 *  (the bell), else the block above the anchor. */
public class RequestVillageTeleportPacket {

    /** Anchor key in the "x:y:z" form of VillageSavedData.anchorKey. */
    private final String anchorKey;

    public RequestVillageTeleportPacket(String anchorKey) {
        this.anchorKey = anchorKey;
    }

    public static void encode(RequestVillageTeleportPacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.anchorKey);
    }

    public static RequestVillageTeleportPacket decode(FriendlyByteBuf buf) {
        // A key longer than 256 characters fails to decode, so the anchor key sent must stay
        // within that length.
        return new RequestVillageTeleportPacket(buf.readUtf(256));
    }

    public static void handle(RequestVillageTeleportPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The checks and the teleport run later on the main server thread, not on the network
        // thread, because they read saved level data and move the player.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            if (data == null) return;

            BlockPos anchor = VillageSavedData.posOfKey(msg.anchorKey);
            PlayerProgressionData.VillageKey village = null;
            for (PlayerProgressionData.VillageKey k : data.getVoevodaVillages()) {
                // Matches on the packed anchor position only; when several keys share it, the last
                // one in the list wins, and its dimension picks the target level below.
                if (k.posLong() == anchor.m_121878_()) village = k;
            }
            if (village == null) return;
            BloodMoonVillageData.VillageRecord record = BloodMoonVillageData.get(level).find(anchor);
            // A village that BloodMoonVillageData has no record of counts as not infected.
            if (record != null && record.isInfected()) return;
            VillageSavedData saved = VillageSavedData.get(level);
            if (saved.getSnapshot(msg.anchorKey) == null) return;

            // The village's own dimension.
            ServerLevel target = null;
            for (ServerLevel l : level.m_7654_().m_129785_()) {
                // Compared as the resource location string, e.g. "minecraft:overworld", the same
                // form VillageKey stores its dimension in.
                if (l.m_46472_().m_135782_().toString().equals(village.dimension())) target = l;
            }
            if (target == null) return;

            BlockPos spot = saved.getTeleport(msg.anchorKey);
            if (spot == null) spot = VillageManager.groundNearBell(target, player.m_20148_(), anchor);
            if (spot == null) spot = anchor.m_7494_();
            // Adds 0.5 to x and z to land in the centre of the block; the player keeps their
            // current rotation.
            player.m_8999_(target, spot.m_123341_() + 0.5, spot.m_123342_(), spot.m_123343_() + 0.5,
                    player.m_146908_(), player.m_146909_());
        });
        // Marked handled at once; the queued work runs afterwards.
        ctx.get().setPacketHandled(true);
    }
}
