/*
 * Defines a message with no payload: encode writes zero bytes, decode always returns a new
 * instance, and handle only marks the packet handled, so receiving it changes nothing.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class ScaleSyncPacket {

    public static void encode(ScaleSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static ScaleSyncPacket decode(FriendlyByteBuf buf) {
        return new ScaleSyncPacket();
    }

    public static void handle(ScaleSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
