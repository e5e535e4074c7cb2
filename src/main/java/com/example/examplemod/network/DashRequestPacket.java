/*
 * A fieldless message: encoding and decoding move zero bytes, and the handler queues no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class DashRequestPacket {

    public static void encode(DashRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static DashRequestPacket decode(FriendlyByteBuf buf) {
        return new DashRequestPacket();
    }

    /**
     * Acknowledges receipt without queuing work, so the sender's state is left as it was.
     */
    public static void handle(DashRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
