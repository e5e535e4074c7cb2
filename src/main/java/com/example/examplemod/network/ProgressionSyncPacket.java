/*
 * An empty message type: encode writes nothing, decode builds a new instance, and handling queues
 * no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class ProgressionSyncPacket {

    public static void encode(ProgressionSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static ProgressionSyncPacket decode(FriendlyByteBuf buf) {
        return new ProgressionSyncPacket();
    }

    /**
     * Only acknowledges the message; no work runs on the game thread.
     */
    public static void handle(ProgressionSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
