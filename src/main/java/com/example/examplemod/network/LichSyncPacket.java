/*
 * A fieldless message: encode writes nothing, decode returns a new instance, handle queues
 * nothing.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class LichSyncPacket {

    public static void encode(LichSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static LichSyncPacket decode(FriendlyByteBuf buf) {
        return new LichSyncPacket();
    }

    /**
     * Acknowledges receipt only; nothing is queued, so the game is left untouched.
     */
    public static void handle(LichSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
