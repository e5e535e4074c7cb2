// Stand-in for Minecraft's ServerLevelAccessor, written for this project: a level view that knows
// its server level (what spawning code is handed).
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    /** getLevel */
    ServerLevel m_6018_();
}
