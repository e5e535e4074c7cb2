// Stand-in for Forge's NetworkEvent, written for this project: the context a message handler gets.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** The player who sent a message to the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** The host runs client and server on one thread, so queued work runs at once. */
        public void enqueueWork(Runnable work) {
            // Returns nothing, whereas Forge returns a CompletableFuture for the queued work.
            work.run();
        }

        /** Nothing reads it here: the host runs the handler at once. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
