/*
 * Works out from the level's day time and the configured interval whether a blood moon is under
 * way and how many nights remain until the next one; both methods read the config on every call.
 */
package com.example.examplemod.event;

import com.example.examplemod.PZCConfig;

import net.minecraft.server.level.ServerLevel;

/**
 * Blood moon schedule: the night of every {@code bloodmoon.intervalDays}-th day (days counted
 * from the level's day time, day 0 excluded) is a blood moon.
 */
public final class BloodMoonHandler {
    private static final long DAY_LENGTH = 24000L;
    /** Time of day at which night starts; it lasts to the end of the day. */
    private static final long NIGHT_START = 13000L;

    private BloodMoonHandler() {}

    public static boolean isBloodMoonActive(ServerLevel level) {
        int interval = PZCConfig.bloodMoonIntervalDays;
        // A zero or negative interval turns blood moons off, and it also keeps the modulo below
        // from dividing by zero.
        if (interval <= 0) return false;
        long day = level.m_46468_() / DAY_LENGTH;
        return day > 0 && day % interval == 0 && level.m_46468_() % DAY_LENGTH >= NIGHT_START;
    }

    /** Nights until the next blood moon, 0 for tonight's; -1 when none is scheduled. */
    public static int nightsUntil(ServerLevel level) {
        int interval = PZCConfig.bloodMoonIntervalDays;
        if (interval <= 0) return -1;
        long day = level.m_46468_() / DAY_LENGTH;
        // Rounds the current day up to a multiple of the interval, never below the interval itself
        // because day 0 never counts. With an interval of 7, day 0 gives 7 (7 nights), day 7 gives
        // 7 (0, tonight's) and day 8 gives 14 (6 nights).
        long next = Math.max(interval, (day + interval - 1) / interval * interval);
        return (int) (next - day);
    }
}
