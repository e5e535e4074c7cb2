/*
 * Server-to-client reply carrying a sign kind plus, per material, the item, the required count and
 * the count already stored. Encode flattens each material into an item, count and availability
 * triple, and decode rebuilds two parallel lists of equal length. The handler acts only on
 * play-to-client traffic, and the client classes are reached only through the nested holder run by
 * DistExecutor on the client dist.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.screen.SignMaterialsScreen;
import com.example.examplemod.item.ConstructionSignItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Ответ сервера с расчётом по знаку: список нужных материалов ({@code materials}) и сколько из них уже
 *  есть в хранилище района ({@code available}, parallel list; {@code -1} → район не найден).
 *  Клиент открывает {@link com.example.examplemod.client.screen.SignMaterialsScreen}. */
public class SignMaterialsPacket {

    /**
     * Sent as its ordinal in one byte, so reordering the enum changes what old peers decode.
     */
    private final ConstructionSignItem.Kind kind;
    private final List<ItemStack> materials;
    private final List<Integer> available;

    public SignMaterialsPacket(ConstructionSignItem.Kind kind, List<ItemStack> materials, List<Integer> available) {
        this.kind = kind;
        this.materials = materials;
        this.available = available;
    }

    public static void encode(SignMaterialsPacket msg, FriendlyByteBuf buf) {
        // Decode clamps this byte to the last kind if it is out of range.
        buf.writeByte(msg.kind.ordinal());
        buf.m_130130_(msg.materials.size());
        for (int i = 0; i < msg.materials.size(); i++) {
            ItemStack material = msg.materials.get(i);
            // A fresh stack is built from the item alone, so any other data on material is not sent.
            buf.m_130055_(new ItemStack(material.m_41720_()));   // предмет пишем без количества, количество — отдельно
            // The count goes separately and is at least 1, so an empty or zero-count stack is sent
            // as 1.
            buf.m_130130_(Math.max(1, material.m_41613_()));
            // A null or short available list is padded with -1: three materials and a null list
            // give -1, -1, -1.
            int have = (msg.available != null && i < msg.available.size()) ? msg.available.get(i) : -1;
            buf.m_130130_(have);
        }
    }

    public static SignMaterialsPacket decode(FriendlyByteBuf buf) {
        // Read unsigned, so the index is 0–255 and never negative.
        int kindIdx = buf.readUnsignedByte();
        // Clamped: with 4 kinds, an index of 200 becomes 3 and picks the last kind instead of
        // throwing.
        ConstructionSignItem.Kind kind = ConstructionSignItem.Kind.values()[
                Math.min(kindIdx, ConstructionSignItem.Kind.values().length - 1)];
        int n = buf.m_130242_();
        List<ItemStack> materials = new ArrayList<>();
        List<Integer> available = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ItemStack material = buf.m_130267_();
            // The need is raised to at least 1 again, matching encode, then set as the stack's
            // count.
            int need = Math.max(1, buf.m_130242_());
            material.m_41764_(need);
            materials.add(material);
            // Read after the stack and count, in the same per-entry order encode writes them.
            available.add(buf.m_130242_());
        }
        return new SignMaterialsPacket(kind, materials, available);
    }

    public static void handle(SignMaterialsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Packets arriving in any other direction are accepted but ignored.
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.open(msg));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Holds the client-only code in its own class so it is loaded only when the client branch
     * runs.
     */
    private static class ClientHandler {
        private static void open(SignMaterialsPacket msg) {
            // Replaces whatever screen is open with the materials screen, passing the decoded
            // lists unchanged.
            Minecraft.m_91087_().m_91152_(new SignMaterialsScreen(msg.kind, msg.materials, msg.available));
        }
    }
}
