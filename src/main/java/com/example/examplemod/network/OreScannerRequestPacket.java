/*
 * A fieldless message whose encode and decode move no data and whose handler queues nothing.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class OreScannerRequestPacket {

    public static void encode(OreScannerRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static OreScannerRequestPacket decode(FriendlyByteBuf buf) {
        return new OreScannerRequestPacket();
    }

    /**
     * Sets the handled flag and does nothing else, so arrival changes no game state.
     */
    public static void handle(OreScannerRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
