// Stand-in for Minecraft's FloatGoal, written for this project: a mob in water swims up, a little
// faster each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_20069_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        // Minecraft instead jumps, by chance, and floats in lava too.
        Vec3 v = mob.m_20184_();
        mob.m_20334_(v.f_82479_, Math.max(v.f_82480_, 0.0) + 0.05, v.f_82481_);
    }
}
