// Stand-in for Forge's SimpleChannel, written for this project: the host's client and server share a
// JVM, so a message is encoded to bytes, decoded again and handed to its handler on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** The server player that stands for the local client; the host sets it when the player joins. */
    public static Supplier<ServerPlayer> localPlayer = () -> null;

    private record Registration<M>(int id, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Registration<?>> byClass = new HashMap<>();
    private final Map<Integer, Registration<?>> byId = new HashMap<>();

    /** The name is not kept: nothing asks for it. */
    public SimpleChannel(ResourceLocation name) {
    }

    /** The direction is not checked: a message is handled whichever way it is sent. */
    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        Registration<M> r = new Registration<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, r);
        byId.put(index, r);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, localPlayer.get());
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // Each listed player gives one delivery to the shared handler with no sender, and which
        // player it is goes unused, whereas Forge sends to that player's connection.
        for (int i = 0; i < target.players().size(); i++) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> r = (Registration<M>) byClass.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(r.id());
        r.encoder().accept(message, buf);
        Registration<M> received = (Registration<M>) byId.get(buf.m_130242_());
        M decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // The handler runs at once on the caller's thread, before send returns, whereas Forge runs
        // it later on the receiving side's network thread.
        received.handler().accept(decoded, () -> context);
    }
}
