/*
 * Defines a message with no data: encode writes nothing, decode returns a fresh instance, and
 * handle only flags the packet as handled, so receiving it has no effect.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class VitalityShoutRequestPacket {

    public static void encode(VitalityShoutRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static VitalityShoutRequestPacket decode(FriendlyByteBuf buf) {
        return new VitalityShoutRequestPacket();
    }

    public static void handle(VitalityShoutRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
