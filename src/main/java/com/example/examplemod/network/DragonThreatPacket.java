/*
 * An empty message type: zero bytes each way and a handler that queues no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class DragonThreatPacket {

    public static void encode(DragonThreatPacket msg, FriendlyByteBuf buf) {
    }

    public static DragonThreatPacket decode(FriendlyByteBuf buf) {
        return new DragonThreatPacket();
    }

    /**
     * Acknowledges the message without queuing anything, so no game state changes on receipt.
     */
    public static void handle(DragonThreatPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
