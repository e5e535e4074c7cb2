// Stand-in for Minecraft's LevelChunkSection, written for this project: a 16-cube of a chunk, known
// by the block states it holds.
package net.minecraft.world.level.chunk;

import java.util.Set;

import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final PalettedContainer<BlockState> states;

    public LevelChunkSection(Set<BlockState> palette) {
        this.states = new PalettedContainer<>(palette);
    }

    /** hasOnlyAir */
    public boolean m_188008_() {
        // This tests the palette, not a count of non-air blocks as Minecraft does.
        return !states.m_63109_(s -> !s.m_60795_());
    }

    /** getStates */
    public PalettedContainer<BlockState> m_63019_() {
        return states;
    }
}
