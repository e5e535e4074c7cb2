/*
 * An empty message type: encoding writes no bytes, decoding returns a new instance, and handling
 * queues no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class AccuracyDoubleShotTogglePacket {

    /**
     * Nothing is written, so decode reads nothing; a field added here would need the matching read
     * in decode.
     */
    public static void encode(AccuracyDoubleShotTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static AccuracyDoubleShotTogglePacket decode(FriendlyByteBuf buf) {
        return new AccuracyDoubleShotTogglePacket();
    }

    public static void handle(AccuracyDoubleShotTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
