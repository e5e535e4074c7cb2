/*
 * Carries one villager entity id from client to server, where the handler resolves it in the
 * sender's own level and opens the blacksmith menu only if every gate passes. The work is queued
 * onto the server thread, and any failed check returns silently with no reply to the client. The
 * same id goes into both the server-side menu constructor and the extra buffer sent with the
 * screen, so both sides point at the same villager.
 */
package com.example.examplemod.network;

import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.VillageManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

/** Клиент просит открыть окно кузнеца для жителя. Серверная проверка: житель — кузнец
 *  ({@link com.example.examplemod.menu.VillageBlacksmithMenu#isBlacksmith}), игрок рядом и является воеводой
 *  деревни этого жителя; иначе окно не откроется. */
public class RequestBlacksmithWindowPacket {

    /**
     * Network entity id, meaningful only within the level it came from; the handler looks it up in
     * the sender's current level.
     */
    private final int villagerId;

    public RequestBlacksmithWindowPacket(int villagerId) { this.villagerId = villagerId; }

    public static void encode(RequestBlacksmithWindowPacket msg, FriendlyByteBuf buf) {
        // Must mirror decode: exactly one value, read back with the matching call.
        buf.m_130130_(msg.villagerId);
    }

    public static RequestBlacksmithWindowPacket decode(FriendlyByteBuf buf) {
        return new RequestBlacksmithWindowPacket(buf.m_130242_());
    }

    public static void handle(RequestBlacksmithWindowPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A null sender (no player context) or a non-server level ends the request before
            // anything else is read.
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            Entity entity = level.m_6815_(msg.villagerId);
            if (!(entity instanceof Villager villager)) return;
            if (!VillageBlacksmithMenu.isBlacksmith(villager)) return;       // не кузнец — окна нет
            // The distance is compared squared, so 64.0 is 8 blocks: a villager 9 blocks away (81)
            // is refused.
            if (player.m_20280_(villager) > 64.0) return;
            // A player without the progression capability resolves to null here and is refused on
            // the next line instead of throwing.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            if (data == null || !VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) return;
            // The extra-data lambda writes the id with writeInt, not the call encode uses, so
            // whatever reads this buffer must use the same plain-int format.
            NetworkHooks.openScreen(player,
                    new SimpleMenuProvider((id, inv, p) -> new VillageBlacksmithMenu(id, inv, villager.m_19879_()),
                            Component.m_237115_("gui.pzc.blacksmith.title")),
                    buf -> buf.writeInt(villager.m_19879_()));
        });
        // Set immediately, outside the queued task; the checks and the window opening happen later
        // on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
