// Stand-in for Minecraft's TargetGoal, written for this project: a goal that picks the mob's target;
// it keeps it while the target lives and stays within the mob's follow range, and clears it when it
// stops.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    /** mob */
    protected final Mob f_26135_;
    /** targetMob */
    protected LivingEntity f_26137_;

    public TargetGoal(Mob mob) {
        this.f_26135_ = mob;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        AttributeInstance range = f_26135_.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) target = f_26137_;
        // Beyond life and range, Minecraft also drops a teammate, a target it cannot attack, or
        // one unseen too long when sight is required.
        if (target == null || !target.m_6084_()) return false;
        double range = m_7623_();
        if (f_26135_.m_20280_(target) > range * range) return false;
        f_26135_.m_6710_(target);
        return true;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        f_26137_ = null;
    }

    /** Whether the target can be attacked: a living entity other than the mob itself. */
    protected boolean canAttack(LivingEntity target) {
        return target != null && target != f_26135_ && target.m_6084_();
    }
}
