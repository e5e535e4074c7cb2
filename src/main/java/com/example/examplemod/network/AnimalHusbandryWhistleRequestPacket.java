/*
 * A message type with no fields. It round-trips as zero bytes, and its handler only acknowledges
 * receipt.
 */
package com.example.examplemod.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Registered in PacketHandler; the code names nothing else of it, so it carries no data and does nothing. */
public class AnimalHusbandryWhistleRequestPacket {

    public static void encode(AnimalHusbandryWhistleRequestPacket msg, FriendlyByteBuf buf) {
    }

    public static AnimalHusbandryWhistleRequestPacket decode(FriendlyByteBuf buf) {
        return new AnimalHusbandryWhistleRequestPacket();
    }

    /**
     * Marks the message handled without queuing work, so the game state is never touched when it
     * arrives.
     */
    public static void handle(AnimalHusbandryWhistleRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
