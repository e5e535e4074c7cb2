/*
 * An empty message type: no bytes on the wire, a fresh instance on decode, and a handler that
 * queues nothing.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class BloodMoonSyncPacket {

    public static void encode(BloodMoonSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static BloodMoonSyncPacket decode(FriendlyByteBuf buf) {
        return new BloodMoonSyncPacket();
    }

    /**
     * Only acknowledges the message; no work is queued and no state changes.
     */
    public static void handle(BloodMoonSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
