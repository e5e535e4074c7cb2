/*
 * Walks a posted guard back to its post when it has drifted too far and nothing else occupies it;
 * the goal claims movement only. Start needs the guard free and beyond the leash, then paths to
 * the centre of the post's block. The goal continues while the guard stays free and its navigation
 * check allows. Every stop sets a cooldown that the start check counts down before it looks again.
 */
package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Keeps a posted guard at its post: when it stands farther than
 * {@link VillageGuardEntity#LEASH_TOLERANCE} blocks from the post (horizontally) and has nothing to
 * fight, it walks back.
 */
public class GuardPostGoal extends Goal {
    private static final double RETURN_SPEED = 1.1;
    /** Ticks to wait after a return ended before checking again. */
    private static final int RECHECK_TICKS = 20;

    private final VillageGuardEntity guard;
    private int cooldown;

    public GuardPostGoal(VillageGuardEntity guard) {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    private boolean free() {
        return guard.hasPost() && guard.m_5448_() == null && !guard.isInConversation() && !guard.isClimbing();
    }

    private boolean awayFromPost() {
        BlockPos post = guard.getGuardPost();
        // Distance is measured from the block centre and ignores height. A guard 3 blocks east and
        // 4 blocks south of the centre is 5 away (squared 25), so it walks back whenever
        // LEASH_TOLERANCE is below 5.
        double dx = guard.m_20185_() - (post.m_123341_() + 0.5);
        double dz = guard.m_20189_() - (post.m_123343_() + 0.5);
        return dx * dx + dz * dz > VillageGuardEntity.LEASH_TOLERANCE * VillageGuardEntity.LEASH_TOLERANCE;
    }

    @Override
    public boolean m_8036_() {
        // The cooldown drops by one per start check, and start checks run only while the goal is
        // not running.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        return free() && awayFromPost();
    }

    @Override
    public void m_8056_() {
        BlockPos post = guard.getGuardPost();
        guard.m_21573_().m_26519_(post.m_123341_() + 0.5, post.m_123342_(), post.m_123343_() + 0.5, RETURN_SPEED);
    }

    @Override
    public boolean m_8045_() {
        return free() && !guard.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        // Every stop sets the cooldown, whether the guard reached its post or was pulled away by a
        // target or a conversation.
        cooldown = RECHECK_TICKS;
    }
}
