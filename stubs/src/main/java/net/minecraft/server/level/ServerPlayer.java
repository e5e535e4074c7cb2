// Stand-in for Minecraft's ServerPlayer, written for this project: keeps what the player is told, in
// the chat and on the action bar, in the order it was told.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** A message the player received; actionBar tells where it was shown. */
    public record Message(Component text, boolean actionBar) {}

    private final MinecraftServer server;
    private final List<Message> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    /** The server of the player (getServer). */
    public MinecraftServer m_20194_() {
        return server;
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        received.add(new Message(message, false));
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        received.add(new Message(message, actionBar));
    }

    /** Everything the player was told, oldest first. */
    public List<Message> getReceivedMessages() {
        return received;
    }
}
