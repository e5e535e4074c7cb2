/*
 * Static helpers for an arena's construct: a membership test on the construct cell keys, and a
 * summon hook with an empty body.
 */
package com.example.examplemod.lich;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/** The summoning construct of a Lich arena. */
public final class LichSummonTrigger {
    /**
     * Private so the class is never instantiated; only its static members are used.
     */
    private LichSummonTrigger() {}

    public static boolean isConstructCell(LichArenaRecord arena, BlockPos pos) {
        // Tests construct cells only, unlike LichData.isProtected, which also counts protected
        // blocks, and it ignores the won flag.
        return arena.constructCells.contains(pos.m_121878_());
    }

    /**
     * Would summon the Lich for the arena. This tree has no Lich entity, so nothing is summoned:
     * the caller has already refused the break, and the construct stays as it is.
     */
    public static void trigger(ServerLevel level, LichArenaRecord arena) {
    }
}
