/*
 * Drives a ranger guard's bow fight as a goal that claims movement and looking. It runs while the
 * guard has a live target, is a ranger holding a bow and is not in conversation. On each tick it
 * faces the target and decides from distance and sight whether to stand or to chase. A single
 * cooldown spaces the shots.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.BowItem;

/**
 * Bow attack of a ranger holding a bow: shoot the target (the guard's ranged attack) when it is
 * in sight within bow range, otherwise walk toward it. A posted ranger holds its post and only
 * shoots.
 */
public class GuardBowAttackGoal extends Goal {
    /** Ticks between two shots. */
    private static final int ATTACK_INTERVAL = 30;
    private static final double MOVE_SPEED = 1.0;

    private final VillageGuardEntity guard;
    /**
     * Counts down one step per tick after a shot. Start does not reset it, so a cooldown left over
     * from an earlier fight carries into the next one.
     */
    private int attackCooldown;
    /**
     * Reset to 0 on start, so the first tick that needs to chase paths at once.
     */
    private int ticksUntilNextPathRecalculation;

    public GuardBowAttackGoal(VillageGuardEntity guard) {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = guard.m_5448_();
        return target != null && target.m_6084_() && guard.isRanger()
                && guard.m_21205_().m_41720_() instanceof BowItem && !guard.isInConversation();
    }

    @Override
    public boolean m_8045_() {
        // Continues under the same test as start, so the goal ends as soon as the target dies, the
        // bow leaves the main hand or a conversation begins.
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        guard.m_21561_(true);
        ticksUntilNextPathRecalculation = 0;
    }

    @Override
    public void m_8041_() {
        guard.m_21561_(false);
        guard.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = guard.m_5448_();
        if (target == null) return;
        guard.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSq = guard.m_20280_(target);
        boolean canSee = guard.m_142582_(target);
        // Being in range needs both sight and distance: a target that is visible but farther than
        // the squared RANGED_TARGET_RANGE_SQ still counts as out of range.
        boolean inRange = canSee && distSq <= VillageGuardEntity.RANGED_TARGET_RANGE_SQ;
        // A posted ranger never chases, even when the target is out of range or out of sight; it
        // only stands, and shoots when inRange holds.
        if (inRange || guard.hasPost()) {
            // In range, or holding a post: stand and shoot.
            guard.m_21573_().m_26573_();
        } else if (--ticksUntilNextPathRecalculation <= 0) {
            // Out of range and without a post, the guard repaths only every 10 ticks, which keeps
            // path searches from running on every tick.
            ticksUntilNextPathRecalculation = 10;
            guard.m_21573_().m_5624_(target, MOVE_SPEED);
        }
        // The cooldown counts down even while the target is out of range, and a shot comes only on
        // a tick that starts at 0. The tick that brings the count to 0 just decrements, so with
        // ATTACK_INTERVAL 30 a target kept in range is shot at ticks 0, 31, 62 and so on.
        if (attackCooldown > 0) {
            attackCooldown--;
        } else if (inRange) {
            guard.m_6504_(target, 1.0F);
            attackCooldown = ATTACK_INTERVAL;
        }
    }
}
