/*
 * Declares an empty message whose encode writes nothing, whose decode returns a new instance, and
 * whose handler does no work.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class DoubleJumpRequestPacket {

    public static void encode(DoubleJumpRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static DoubleJumpRequestPacket decode(FriendlyByteBuf buf) {
        return new DoubleJumpRequestPacket();
    }

    /**
     * Only sets the handled flag; nothing is queued and nothing about the game changes.
     */
    public static void handle(DoubleJumpRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
