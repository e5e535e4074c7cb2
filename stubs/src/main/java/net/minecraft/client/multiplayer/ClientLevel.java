// Stand-in for Minecraft's ClientLevel, written for this project: the client's side of the one world
// of the host. It is client side, and reads its blocks and entities from the server's level.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server.m_46472_(), true, server.f_46441_);
        this.server = server;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Read straight from the server level; Minecraft's ClientLevel reads its own chunks, which
        // packets fill.
        return server.m_8055_(pos);
    }

    @Override
    public Entity m_6815_(int id) {
        return server.m_6815_(id);
    }
}
