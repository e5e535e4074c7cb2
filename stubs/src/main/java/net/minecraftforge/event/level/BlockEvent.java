// Stand-in for Forge's BlockEvent, written for this project: events about a block at a position.
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final Level level;
    private final BlockPos pos;
    private final BlockState state;

    public BlockEvent(Level level, BlockPos pos, BlockState state) {
        this.level = level;
        this.pos = pos;
        this.state = state;
    }

    public Level getLevel() {
        return level;
    }

    public BlockPos getPos() {
        return pos;
    }

    public BlockState getState() {
        return state;
    }

    /** Posted before a player breaks a block (state: the block being broken); cancelling keeps it. */
    public static class BreakEvent extends BlockEvent {
        /**
         * Unlike Forge's BreakEvent, this one carries no experience to drop.
         */
        private final Player player;

        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
            super(level, pos, state);
            this.player = player;
        }

        public Player getPlayer() {
            return player;
        }
    }

    /**
     * Posted after an entity has placed a block (state: the placed block); cancelling it makes the
     * placer put the previous block back.
     */
    public static class EntityPlaceEvent extends BlockEvent {
        /**
         * Forge's EntityPlaceEvent also gives the block snapshot and the block placed against;
         * this one gives neither.
         */
        private final Entity entity;

        public EntityPlaceEvent(Level level, BlockPos pos, BlockState placedBlock, Entity entity) {
            super(level, pos, placedBlock);
            this.entity = entity;
        }

        /** The placer; may be null. */
        public Entity getEntity() {
            return entity;
        }

        public BlockState getPlacedBlock() {
            return getState();
        }
    }

    /** Posted when an entity falling on farmland would turn it to dirt; cancelling keeps the farmland. */
    public static class FarmlandTrampleEvent extends BlockEvent {
        /**
         * Forge's FarmlandTrampleEvent also carries the fall distance; this one does not.
         */
        private final Entity entity;

        public FarmlandTrampleEvent(Level level, BlockPos pos, BlockState state, Entity entity) {
            super(level, pos, state);
            this.entity = entity;
        }

        public Entity getEntity() {
            return entity;
        }
    }
}
