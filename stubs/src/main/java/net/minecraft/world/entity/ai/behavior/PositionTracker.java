// Stand-in for Minecraft's PositionTracker, written for this project: a position a mob walks or
// looks to.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Lacks Minecraft's isVisibleBy.
 */
public interface PositionTracker {
    /** currentPosition */
    Vec3 m_7024_();

    /** currentBlockPosition */
    BlockPos m_6675_();
}
