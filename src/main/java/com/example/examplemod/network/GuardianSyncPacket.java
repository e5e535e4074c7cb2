/*
 * An empty message type: no payload on the wire, and a handler that queues no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class GuardianSyncPacket {

    public static void encode(GuardianSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static GuardianSyncPacket decode(FriendlyByteBuf buf) {
        return new GuardianSyncPacket();
    }

    /**
     * Marks the message handled and queues nothing, so receiving it changes no state.
     */
    public static void handle(GuardianSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
