/*
 * Defines an empty message whose encode writes nothing, whose decode returns a new instance, and
 * whose handler only marks it handled, touching no state.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class ThreatSyncPacket {

    public static void encode(ThreatSyncPacket msg, FriendlyByteBuf buf) {
    }

    public static ThreatSyncPacket decode(FriendlyByteBuf buf) {
        return new ThreatSyncPacket();
    }

    public static void handle(ThreatSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
