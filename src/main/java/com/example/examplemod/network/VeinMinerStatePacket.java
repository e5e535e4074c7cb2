/*
 * Defines a message with nothing in it: encode writes no bytes, decode creates a new instance, and
 * handle just marks it handled without changing any state.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class VeinMinerStatePacket {

    public static void encode(VeinMinerStatePacket msg, FriendlyByteBuf buf) {
    }

    public static VeinMinerStatePacket decode(FriendlyByteBuf buf) {
        return new VeinMinerStatePacket();
    }

    public static void handle(VeinMinerStatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
