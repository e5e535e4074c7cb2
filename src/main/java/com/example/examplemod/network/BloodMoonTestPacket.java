/*
 * A message type with no fields, whose encode writes nothing and whose decode builds a new
 * instance.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class BloodMoonTestPacket {

    public static void encode(BloodMoonTestPacket msg, FriendlyByteBuf buf) {
    }

    public static BloodMoonTestPacket decode(FriendlyByteBuf buf) {
        return new BloodMoonTestPacket();
    }

    /**
     * Marks the message handled and does nothing more, so receiving it has no effect on the game.
     */
    public static void handle(BloodMoonTestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
