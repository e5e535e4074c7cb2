// Stand-in for Minecraft's LocalPlayer, written for this project: the client's own copy of the player,
// on the client's level, where the server's player stands. In this one JVM the client otherwise acts
// through the server's player; this copy is the player of the Forge events the client posts itself,
// so that handlers meant for the server (which look for a ServerPlayer) pass them by, as in the game.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private final ServerPlayer player;

    public LocalPlayer(ClientLevel level, ServerPlayer player) {
        super(level, player.getGameProfileName());
        this.player = player;
        m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
    }

    /** displayClientMessage: shown to the player, as what the server tells him is */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        player.m_5661_(message, actionBar);
    }
}
