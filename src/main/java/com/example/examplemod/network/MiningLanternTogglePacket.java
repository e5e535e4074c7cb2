/*
 * An empty message type: zero bytes on the wire and a handler that queues no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class MiningLanternTogglePacket {

    /**
     * Writes nothing, which matches decode reading nothing; adding a field means changing both in
     * step.
     */
    public static void encode(MiningLanternTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static MiningLanternTogglePacket decode(FriendlyByteBuf buf) {
        return new MiningLanternTogglePacket();
    }

    public static void handle(MiningLanternTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
