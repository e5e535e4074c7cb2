// Stand-in for Minecraft's RandomLookAroundGoal, written for this project: now and then (one pass in
// sixty) the mob turns to a random direction for a second.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private float targetYRot;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_217043_().m_188503_(60) == 0;
    }

    @Override
    public boolean m_8045_() {
        return lookTime >= 0;
    }

    @Override
    public void m_8056_() {
        targetYRot = mob.m_217043_().m_188501_() * 360.0F - 180.0F;
        // Always 20 ticks here; Minecraft adds up to 19 more at random.
        lookTime = 20;
    }

    @Override
    public void m_8037_() {
        lookTime--;
        mob.m_146922_(targetYRot);
    }
}
