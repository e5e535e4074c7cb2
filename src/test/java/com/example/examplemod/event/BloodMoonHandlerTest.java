/*
 * Checks the blood-moon schedule against a table of day times with the interval set to 10 days.
 * The moon is active from time 13000 of every tenth day to that day's end, and nightsUntil counts
 * down in whole days. An interval of 0 disables it.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.Scene;

import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;

/** The blood-moon schedule the clerics, guards and village stats read: every bloodmoon.intervalDays-th night. */
class BloodMoonHandlerTest {
    @Test
    void theNightOfEveryIntervalDayIsABloodMoon() {
        Scene.reset();
        ServerLevel level = Scene.level();
        PZCConfig.bloodMoonIntervalDays = 10;
        // Trace: at day 5, time 14000, the next blood night is day 10, five away. At day 10, time
        // 12999, the count is 0 but the moon is not yet active. On day 11 it is 9 again.
        long[][] cases = { // day time, active (1/0), nights until
                {0, 0, 10}, {13000, 0, 10}, {5 * 24000 + 14000, 0, 5}, {10 * 24000 + 12999, 0, 0},
                {10 * 24000 + 13000, 1, 0}, {10 * 24000 + 23999, 1, 0}, {11 * 24000 + 14000, 0, 9}, {20 * 24000 + 18000, 1, 0}};
        for (long[] c : cases) {
            level.m_8615_(c[0]);
            assertEquals(c[1] == 1, BloodMoonHandler.isBloodMoonActive(level), "active at " + c[0]);
            assertEquals(c[2], BloodMoonHandler.nightsUntil(level), "nights until, at " + c[0]);
        }
        PZCConfig.bloodMoonIntervalDays = 0; // none scheduled: never active, unknown distance
        assertFalse(BloodMoonHandler.isBloodMoonActive(level));
        assertTrue(BloodMoonHandler.nightsUntil(level) < 0);
    }
}
