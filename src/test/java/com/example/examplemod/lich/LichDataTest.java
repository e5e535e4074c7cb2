/*
 * Writes two lich arenas into the level's saved data and checks how breaking and an explosion
 * treat their construct cells and protected blocks. The arena helper builds each arena's tag: its
 * corners, packed protected and construct positions, and a won flag. After LichData.get creates
 * the data, the storage is unloaded and the Arenas list is written under pzc_lich_arenas, so the
 * checks depend on the data read back.
 */
package com.example.examplemod.lich;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Scene;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

/** Lich arenas read back from the level's saved data: their construct cells and protected blocks hold. */
class LichDataTest {
    ServerLevel level;

    @Test
    void arenasFromSavedDataGuardTheirConstructAndProtectedBlocks() {
        Scene.reset();
        level = Scene.level();
        BlockPos cell = Scene.set(10, 64, 0, Blocks.f_50069_), wall = Scene.set(12, 64, 0, Blocks.f_50069_);
        BlockPos loose = Scene.set(14, 64, 0, Blocks.f_50069_), wonCell = Scene.set(40, 64, 0, Blocks.f_50069_);
        LichData.get(level);
        DimensionDataStorage storage = level.m_8895_();
        storage.unload();
        ListTag arenas = new ListTag();
        // The first arena spans x 5 to 20 and holds cell at 10 and wall at 12. loose, at 14, lies
        // inside it but is listed nowhere.
        arenas.add(arena(new BlockPos(5, 60, -5), new BlockPos(20, 80, 5), wall, cell, false));
        // The second arena is already won and spans x 35 to 45 around wonCell at 40, with no
        // protected blocks.
        arenas.add(arena(new BlockPos(35, 60, -5), new BlockPos(45, 80, 5), null, wonCell, true));
        storage.getSavedTag("pzc_lich_arenas").m_128469_("data").m_128365_("Arenas", arenas);

        // A construct cell of an arena not yet won summons instead: refused, but no rebound.
        assertFalse(Scene.breakBlock(cell));
        assertTrue(level.getRecordedParticles().isEmpty());
        assertFalse(Scene.breakBlock(wall));
        assertFalse(level.getRecordedParticles().isEmpty());
        assertFalse(Scene.breakBlock(wonCell)); // once won, only protected
        // loose breaks although it lies inside the first arena, so only the listed positions are
        // guarded.
        assertTrue(Scene.breakBlock(loose));
        // The blast is centred between cell and wall; both stay while the block under 11,64,0 is
        // removed.
        level.explode(11.5, 64.5, 0.5, 3.0F);
        assertTrue(level.m_8055_(cell).m_60713_(Blocks.f_50069_) && level.m_8055_(wall).m_60713_(Blocks.f_50069_));
        assertTrue(level.m_8055_(new BlockPos(11, 64, 0).m_7495_()).m_60795_());
    }

    /**
     * Packs each position as a long; a null wall gives an empty Protected array, the case the won
     * arena uses.
     */
    static CompoundTag arena(BlockPos min, BlockPos max, BlockPos wall, BlockPos cell, boolean won) {
        CompoundTag t = new CompoundTag();
        t.m_128356_("Min", min.m_121878_());
        t.m_128356_("Max", max.m_121878_());
        t.m_128388_("Protected", wall == null ? new long[0] : new long[] {wall.m_121878_()});
        t.m_128388_("Construct", new long[] {cell.m_121878_()});
        t.m_128379_("Won", won);
        return t;
    }
}
