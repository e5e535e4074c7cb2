/*
 * Handles the client's request for a sign's material list and answers with a SignMaterialsPacket
 * sent to that player alone. The server first confirms the sign is held in either hand, computes
 * the materials at the player's block position, and then counts how much of each is already
 * stored. The reply's available list always has the same length as materials, each entry lining up
 * by index, with -1 for every entry when no anchor is found.
 */
package com.example.examplemod.network;

import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.ConstructionTemplates;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageSavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** Клиент просит сервер прислать расчёт материалов для знака.
 *  Сервер проверяет, что игрок реально держит знак нужного вида, считает {@link ConstructionTemplates#computeMaterials}
 *  у позиции игрока и отвечает {@link SignMaterialsPacket} (список + сколько уже есть в хранилище — по каждому). */
public class SignMaterialsRequestPacket {

    /**
     * Only the sign kind is sent; position and level come from the server-side player.
     */
    private final ConstructionSignItem.Kind kind;

    public SignMaterialsRequestPacket(ConstructionSignItem.Kind kind) { this.kind = kind; }

    public static void encode(SignMaterialsRequestPacket msg, FriendlyByteBuf buf) {
        // Same one-byte ordinal format as SignMaterialsPacket, with the same clamping on decode.
        buf.writeByte(msg.kind.ordinal());
    }

    public static SignMaterialsRequestPacket decode(FriendlyByteBuf buf) {
        int kindIdx = buf.readUnsignedByte();
        ConstructionSignItem.Kind kind = ConstructionSignItem.Kind.values()[
                Math.min(kindIdx, ConstructionSignItem.Kind.values().length - 1)];
        return new SignMaterialsRequestPacket(kind);
    }

    public static void handle(SignMaterialsRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // No sender means no one to reply to.
            if (player == null) return;
            // Main hand is checked first, then off hand; a sign of a different kind in either hand
            // does not count.
            boolean holding = (player.m_21205_().m_41720_() instanceof ConstructionSignItem main && main.getKind() == msg.kind)
                    || (player.m_21206_().m_41720_() instanceof ConstructionSignItem off && off.getKind() == msg.kind);
            if (!holding) return;                                                // подделка — отвечать нечего
            // The cast relies on this handler running on the server side.
            ServerLevel level = (ServerLevel) player.m_9236_();
            // Materials are computed at the player's current block position, not at any village
            // anchor.
            List<ItemStack> materials = ConstructionTemplates.computeMaterials(level, msg.kind, player.m_20183_());
            List<Integer> available = countAvailable(player, level, materials);
            // Sent only to the requesting player, whatever the outcome of the anchor search.
            PacketHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new SignMaterialsPacket(msg.kind, materials, available));
        });
        ctx.get().setPacketHandled(true);
    }

    /** Сколько каждого из {@code materials} уже лежит в хранилище ближайшего района, где игрок — воевода. Если
     *  такой анкор не найден — возвращаем -1 по всем. */
    private static List<Integer> countAvailable(ServerPlayer player, ServerLevel level, List<ItemStack> materials) {
        // Stays null when the capability is missing, which leads to the all -1 result.
        BlockPos anchor = null;
        PlayerProgressionData progression = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
        if (progression != null) {
            // Only lamp anchors where this player passes the voevoda check are candidates, so a
            // closer anchor run by someone else is skipped.
            anchor = VillageLampData.findNearestVillageLampAnchor(level, player.m_20183_(),
                    candidate -> VillageManager.isVoevodaOfAnchor(level, candidate, progression));
        }
        List<Integer> result = new ArrayList<>(materials.size());
        if (anchor == null) {
            // One -1 per material keeps the list parallel to materials; an empty materials list
            // gives an empty result.
            for (int i = 0; i < materials.size(); i++) result.add(-1);
            return result;
        }
        Map<Item, Integer> have = new HashMap<>();
        // Storage is totalled by item type: stacks of 64 and 10 of one item give 74 for that item.
        for (ItemStack s : VillageSavedData.get(level).getStorage(anchor)) {
            // Empty stacks are skipped so they add no count for their item.
            if (s.m_41619_()) continue;
            have.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
        }
        for (ItemStack need : materials) {
            // Items absent from storage count as 0, distinct from the -1 used for no anchor; two
            // materials of the same item both get the same full total.
            result.add(have.getOrDefault(need.m_41720_(), 0));
        }
        return result;
    }
}
