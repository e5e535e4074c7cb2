// Stand-in for Minecraft's MinecraftServer, written for this project: the integrated server with
// its levels, its players, its commands and its structure templates. Each tick posts Forge's server tick events around the
// ticks of the levels.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final List<Component> log = new ArrayList<>();
    private final StructureTemplateManager structureManager = new StructureTemplateManager();
    private int tickCount;

    public MinecraftServer(long seed) {
        // Only the overworld is made here, while Minecraft's server also creates the nether and
        // the end, so getLevel gives null for those keys in this stub.
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, seed));
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** getStructureManager: the templates of the server's data */
    public StructureTemplateManager getStructureManager() {
        return structureManager;
    }

    /** What the server itself was told (replies to commands run without a player). */
    public List<Component> getLog() {
        return log;
    }

    public void logMessage(Component message) {
        log.add(message);
    }

    /** tickServer */
    public void m_5705_() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) level.m_8793_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
