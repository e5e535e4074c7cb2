// Stand-in for Forge's ExplosionEvent, written for this project.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;

    public ExplosionEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    /**
     * Posted once an explosion knows what it hits, before anything is destroyed. The list is the
     * explosion's own: positions that handlers remove are spared.
     */
    public static class Detonate extends ExplosionEvent {
        /**
         * Unlike Forge's Detonate, this one carries no explosion and no list of hit entities.
         */
        private final List<BlockPos> affectedBlocks;

        public Detonate(Level level, List<BlockPos> affectedBlocks) {
            super(level);
            this.affectedBlocks = affectedBlocks;
        }

        public List<BlockPos> getAffectedBlocks() {
            return affectedBlocks;
        }
    }
}
