/*
 * Runs one of two melee modes for a guard as a goal that claims movement and looking; the primary
 * flag chosen at construction picks the mode. Start and continue share one test: a live target,
 * the mode's kind of guard and no conversation. Each tick the goal faces the target and repaths
 * every REPATH_INTERVAL ticks. It strikes when the attack countdown is 0, the target is within
 * ATTACK_REACH_SQ and the target is in sight.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.BowItem;

/**
 * Melee attack on the guard's target: walk up to it and strike once per second when within
 * reach. The primary goal is the warrior's fight; the other one is the fallback of a ranger that
 * has no bow in hand (a ranger holding a bow fights with {@link GuardBowAttackGoal}).
 */
public class GuardMeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;
    /** Ticks between two paths toward the target. */
    private static final int REPATH_INTERVAL = 10;
    /** The guard strikes a target within 2 blocks (squared). */
    private static final double ATTACK_REACH_SQ = 2.0 * 2.0;

    private final VillageGuardEntity guard;
    /**
     * Used for every path request, so each instance can chase at its own speed.
     */
    private final double speedModifier;
    /**
     * True for the warrior instance and false for the ranger fallback; fightsThisWay reads it.
     */
    private final boolean primary;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public GuardMeleeAttackGoal(VillageGuardEntity guard, double speedModifier, boolean primary) {
        this.guard = guard;
        this.speedModifier = speedModifier;
        this.primary = primary;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** Primary: warriors. Fallback: rangers without a bow in the main hand. */
    private boolean fightsThisWay() {
        if (primary) return guard.isWarrior();
        // The two branches never both hold for one guard, so a primary and a fallback instance are
        // never active together. A ranger that takes a bow into the main hand drops out of this
        // test.
        return !guard.isWarrior() && !(guard.m_21205_().m_41720_() instanceof BowItem);
    }

    private boolean hasLiveTarget() {
        LivingEntity target = guard.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8036_() {
        return hasLiveTarget() && fightsThisWay() && !guard.isInConversation();
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        guard.m_21561_(true);
        ticksUntilNextPathRecalculation = 0;
        // Both counters start at 0, so the first tick repaths and can strike at once if the target
        // is already in reach.
        ticksUntilNextAttack = 0;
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
        // Unlike the bow goal, this goal repaths toward the target on schedule even while it is
        // within reach.
        if (--ticksUntilNextPathRecalculation <= 0) {
            ticksUntilNextPathRecalculation = REPATH_INTERVAL;
            guard.m_21573_().m_5624_(target, speedModifier);
        }
        // Clamped at 0 so the countdown cannot go negative while the target is out of reach. After
        // a strike the count is set to 20 and reaches 0 on the 20th tick after it, giving one
        // strike per 20 ticks.
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        // Distance is compared squared: a target 1.5 blocks away (2.25) is within the reach of
        // 4.0, while one 2.5 blocks away (6.25) is not.
        if (ticksUntilNextAttack == 0 && distSq <= ATTACK_REACH_SQ && guard.m_142582_(target)) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            guard.m_6674_(InteractionHand.MAIN_HAND);
            guard.m_7327_(target);
        }
    }
}
