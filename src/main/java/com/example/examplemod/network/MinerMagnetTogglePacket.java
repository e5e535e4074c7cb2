/*
 * Declares an empty message whose encoding is zero bytes and whose handler does no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class MinerMagnetTogglePacket {

    /**
     * Writes nothing, matching a decode that reads nothing; the two must change together if a
     * field is added.
     */
    public static void encode(MinerMagnetTogglePacket msg, FriendlyByteBuf buf) {
    }

    public static MinerMagnetTogglePacket decode(FriendlyByteBuf buf) {
        return new MinerMagnetTogglePacket();
    }

    public static void handle(MinerMagnetTogglePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
