/*
 * Defines a payload-free message: encode adds no bytes, decode returns a fresh instance, and
 * handle does nothing but flag the packet as handled on the context.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class ThreatDataRequestPacket {

    public static void encode(ThreatDataRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static ThreatDataRequestPacket decode(FriendlyByteBuf buf) {
        return new ThreatDataRequestPacket();
    }

    public static void handle(ThreatDataRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
