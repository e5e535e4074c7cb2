// Stand-in for Minecraft's LevelChunk, written for this project: a view of one 16 x 16 column of the
// level's blocks, cut into 16-high sections from the bottom of the world.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk implements BlockGetter {
    private final Level level;
    private final ChunkPos pos;

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    /** getSections: built from the level's blocks when asked */
    public LevelChunkSection[] m_7103_() {
        int count = (level.m_151558_() - level.m_141937_()) >> 4;
        LevelChunkSection[] sections = new LevelChunkSection[count];
        for (int i = 0; i < count; i++) {
            sections[i] = new LevelChunkSection(level.sectionStates(pos.x(), (level.m_141937_() >> 4) + i, pos.z()));
        }
        return sections;
    }

    /** getBlockState */
    @Override
    public BlockState m_8055_(BlockPos p) {
        // Any position is read from the level, even one outside this column, while Minecraft's
        // chunk masks x and z to 0..15 in its own sections.
        return level.m_8055_(p);
    }

    /** getBlockEntity */
    @Override
    public BlockEntity m_7702_(BlockPos p) {
        return level.m_7702_(p);
    }
}
