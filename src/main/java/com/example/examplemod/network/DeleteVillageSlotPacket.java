package com.example.examplemod.network;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server: delete a captured-village slot.
 *
 * <p>Removes the slot from {@link PlayerProgressionData}, recomputes the
 * voevoda state of the village, clears the teleport-back target if it
 * pointed at this slot and drops the stored snapshot. Only villages whose
 * record is infected can be deleted.
 */
public class DeleteVillageSlotPacket {

    /**
     * Key string of the village anchor as sent by the client. It is turned into a position with
     * VillageSavedData.posOfKey and used as-is as the key for the last-village entry and the
     * snapshot.
     */
    private final String anchorKey;

    public DeleteVillageSlotPacket(String anchorKey) {
        this.anchorKey = anchorKey;
    }

    public static void encode(DeleteVillageSlotPacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.anchorKey);
    }

    public static DeleteVillageSlotPacket decode(FriendlyByteBuf buf) {
        // The 256-character cap bounds what a client can send. A longer string fails decoding and
        // never reaches the handler.
        return new DeleteVillageSlotPacket(buf.readUtf(256));
    }

    public static void handle(DeleteVillageSlotPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The body runs later on the server thread, where the capability and saved data are
        // touched. setPacketHandled below runs at once, before this work.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!(player.m_9236_() instanceof ServerLevel level)) return;

            BlockPos anchor = VillageSavedData.posOfKey(msg.anchorKey);
            // Only an existing, infected village record can be deleted.
            BloodMoonVillageData.VillageRecord record = BloodMoonVillageData.get(level).find(anchor);
            // A slot whose village record is gone or no longer infected is left untouched, even if
            // the player still holds it.
            if (record == null || !record.isInfected()) return;

            // 1. Strip the village from PlayerProgressionData. Only a slot the
            //    sender actually holds can be deleted.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
            if (data == null) return;
            boolean removed = data.getVoevodaVillages().removeIf(village ->
                village.posLong() == anchor.m_121878_());
            // If the sender never held this slot, nothing shared is changed. One player cannot
            // clear another's village state or snapshot.
            if (!removed) return;

            // 2. Recompute voevoda state across all players — if no other
            //    online player still owns this anchor as voevoda, clear
            //    ProfessionVillageData.
            boolean anyVoevoda = false;
            // This runs after the sender's slot is removed, so the sender no longer counts. Only
            // players online right now are checked. A voevoda who is offline does not keep the
            // village active.
            for (ServerPlayer other : level.m_7654_().m_6846_().m_11314_()) {
                PlayerProgressionData otherData = other.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                    .resolve().orElse(null);
                if (otherData != null && VillageManager.isVoevodaOfAnchor(level, anchor, otherData)) {
                    anyVoevoda = true;
                    break;
                }
            }
            ProfessionVillageData.get(level).setVoevodaActive(anchor, anyVoevoda);

            // 3. Clear teleport-back if it pointed at this slot.
            VillageSavedData saved = VillageSavedData.get(level);
            // equals returns false when no last village is stored, so a null entry is left as it
            // is.
            if (msg.anchorKey.equals(saved.getLastVillage(player.m_20148_()))) {
                saved.clearLastVillage(player.m_20148_());
            }

            // 4. Delete the snapshot stored under this anchor.
            saved.removeSnapshot(msg.anchorKey);

            // 5. Push fresh stats so the cards/list reflect the change.
            RequestVillageStatsPacket.sendStats(player, level);
        });
        ctx.get().setPacketHandled(true);
    }
}
