// Stand-in for Minecraft's CommandSourceStack, written for this project: who runs a command, where,
// with which permission level, and where its replies go. Its members keep the readable names that
// its only caller in the tree uses.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Entity getEntity() {
        return entity;
    }

    /** null when no player runs the command */
    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer p ? p : null;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** The reply goes to the source; broadcasting to other operators is not modelled. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        tell(message.get());
    }

    public void sendFailure(Component message) {
        tell(message);
    }

    private void tell(Component message) {
        // Every reply is delivered here; Minecraft also holds them back for silent sources or ones
        // that do not accept output.
        if (entity instanceof ServerPlayer p) p.sendSystemMessage(message);
        else server.logMessage(message);
    }
}
