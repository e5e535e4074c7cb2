// Stand-in for Minecraft's LookAtPlayerGoal, written for this project: the mob turns to its target,
// else to the nearest entity of a class (players, usually) within a distance, for two seconds at a
// time.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float lookDistance;
    private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    /**
     * Starts whenever a target or a match is in range; Minecraft's canUse first passes only with
     * its probability, 0.02 by default.
     */
    @Override
    public boolean m_8036_() {
        if (mob.m_5448_() != null) lookAt = mob.m_5448_();
        else lookAt = nearest();
        return lookAt != null;
    }

    private LivingEntity nearest() {
        LivingEntity best = null;
        double bestDist = lookDistance * lookDistance;
        for (var e : mob.m_9236_().allEntities()) {
            if (e == mob || !lookAtType.isInstance(e) || !e.m_6084_()) continue;
            double d = mob.m_20280_(e);
            if (d <= bestDist) {
                bestDist = d;
                best = (LivingEntity) e;
            }
        }
        return best;
    }

    @Override
    public boolean m_8045_() {
        return lookAt != null && lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = m_183277_(40);
    }

    @Override
    public void m_8041_() {
        lookAt = null;
    }

    @Override
    public void m_8037_() {
        double dx = lookAt.m_20185_() - mob.m_20185_();
        double dz = lookAt.m_20189_() - mob.m_20189_();
        // Turns the body yaw; Minecraft turns the head through the look control.
        mob.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        lookTime--;
    }
}
