// Stand-in for Forge's ChunkEvent, written for this project.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final LevelChunk chunk;
    private final Level level;

    public ChunkEvent(LevelChunk chunk, Level level) {
        this.chunk = chunk;
        this.level = level;
    }

    public LevelChunk getChunk() {
        return chunk;
    }

    public Level getLevel() {
        return level;
    }

    /** Posted when a chunk is loaded into its level. */
    public static class Load extends ChunkEvent {
        public Load(LevelChunk chunk, Level level) {
            super(chunk, level);
        }
    }
}
