/*
 * Holds the per-tick hook for village zone display; its body is empty, so calling it on every
 * overworld tick has no effect.
 */
package com.example.examplemod.village;

import net.minecraft.server.level.ServerLevel;

/**
 * Display of village zones. Nothing in the mod switches a display on (VillageZoneTogglePacket does
 * nothing), so there is nothing to draw each tick.
 */
public final class VillageZoneCommand {
    private VillageZoneCommand() {}

    /** Called once per overworld tick; no zone display is ever switched on. */
    public static void tickVisualization(ServerLevel level) {
    }
}
