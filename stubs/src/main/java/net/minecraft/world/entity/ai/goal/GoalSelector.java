// Stand-in for Minecraft's GoalSelector, written for this project: the goals of a mob by priority
// (lower first). A tick stops the running goals that cannot continue, starts the goals that can be
// used when their flags are free or held by an interruptible goal of a lower priority, and ticks the
// running goals.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has no disabled flags or goal removal, unlike Minecraft's selector.
 */
public class GoalSelector {
    private final Set<Wrapped> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, Wrapped> lockedFlags = new EnumMap<>(Goal.Flag.class);

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }

        boolean canBeReplacedBy(Wrapped other) {
            return goal.m_6767_() && other.priority < priority;
        }

        void start() {
            if (!running) {
                running = true;
                goal.m_8056_();
            }
        }

        void stop() {
            if (running) {
                running = false;
                goal.m_8041_();
            }
        }
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new Wrapped(priority, goal));
    }

    /** tick */
    public void m_25373_() {
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) w.stop();
        }
        lockedFlags.values().removeIf(w -> !w.running);
        List<Wrapped> byPriority = new ArrayList<>(goals);
        byPriority.sort((a, b) -> Integer.compare(a.priority, b.priority));
        for (Wrapped w : byPriority) {
            if (w.running || !flagsFree(w) || !w.goal.m_8036_()) continue;
            for (Goal.Flag flag : w.goal.m_7684_()) {
                Wrapped holder = lockedFlags.get(flag);
                if (holder != null) holder.stop();
                lockedFlags.put(flag, w);
            }
            w.start();
        }
        m_186081_(true);
    }

    private boolean flagsFree(Wrapped w) {
        for (Goal.Flag flag : w.goal.m_7684_()) {
            Wrapped holder = lockedFlags.get(flag);
            if (holder != null && holder != w && !holder.canBeReplacedBy(w)) return false;
        }
        return true;
    }

    /** tickRunningGoals: all of them, or only those that need a tick every tick */
    public void m_186081_(boolean all) {
        for (Wrapped w : new ArrayList<>(goals)) {
            if (w.running && (all || w.goal.m_183429_())) w.goal.m_8037_();
        }
    }
}
