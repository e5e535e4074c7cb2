// Stand-in for Minecraft's LandRandomPos, written for this project: a random dry spot on the ground
// near a mob, drawn in the half of its range that faces toward (or away from) a point; null when ten
// draws find none.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {}

    /** getPosTowards */
    public static Vec3 m_148492_(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 towards) {
        return draw(mob, horizontalRange, verticalRange, towards.f_82479_ - mob.m_20185_(), towards.f_82481_ - mob.m_20189_());
    }

    /** getPosAway */
    public static Vec3 m_148521_(PathfinderMob mob, int horizontalRange, int verticalRange, Vec3 awayFrom) {
        return draw(mob, horizontalRange, verticalRange, mob.m_20185_() - awayFrom.f_82479_, mob.m_20189_() - awayFrom.f_82481_);
    }

    private static Vec3 draw(PathfinderMob mob, int range, int vertical, double dirX, double dirZ) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        double base = Math.atan2(dirZ, dirX);
        BlockPos feet = mob.m_20183_();
        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = base + (random.m_188500_() - 0.5) * Math.PI;
            double dist = random.m_188500_() * range;
            int x = (int) Math.floor(mob.m_20185_() + Math.cos(angle) * dist);
            int z = (int) Math.floor(mob.m_20189_() + Math.sin(angle) * dist);
            for (int dy = 0; dy <= vertical; dy++) {
                for (int sign : new int[] {1, -1}) {
                    BlockPos p = new BlockPos(x, feet.m_123342_() + dy * sign, z);
                    // Returns the first dry cell found; Minecraft scores each candidate by the
                    // mob's walk-target value and keeps the best.
                    if (dryGround(level, p)) return Vec3.m_82539_(p);
                    if (dy == 0) break;
                }
            }
        }
        return null;
    }

    private static boolean dryGround(Level level, BlockPos p) {
        return free(level, p) && free(level, p.m_7494_()) && !free(level, p.m_7495_())
                && level.m_6425_(p).m_76178_() && level.m_6425_(p.m_7495_()).m_76178_();
    }

    private static boolean free(Level level, BlockPos p) {
        return level.m_8055_(p).m_60812_(level, p).m_83281_();
    }
}
