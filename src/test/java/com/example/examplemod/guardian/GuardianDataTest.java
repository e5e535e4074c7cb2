/*
 * Writes Guardian protected positions straight into the level's saved data and checks that
 * protection against breaking, placing and an explosion. GuardianData.get creates the data, the
 * storage is unloaded, and the Protected array in the stored tag is then replaced, so the
 * protection has to come from what is read back.
 */
package com.example.examplemod.guardian;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Scene;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

/** The Guardian area's protected blocks, read back from the level's saved data, refuse breaking, placing and blasts. */
class GuardianDataTest {
    @Test
    void protectedPositionsFromSavedDataCannotBeBrokenFilledOrBlown() {
        Scene.reset();
        ServerLevel level = Scene.level();
        BlockPos kept = Scene.set(2, 64, 0, Blocks.f_50069_), loose = Scene.set(3, 64, 0, Blocks.f_50069_);
        BlockPos hole = new BlockPos(2, 64, 2);
        GuardianData.get(level);
        DimensionDataStorage storage = level.m_8895_();
        storage.unload();
        // Positions are stored as packed longs. hole is empty air, protected so that nothing can
        // be placed into it.
        storage.getSavedTag("pzc_guardian").m_128469_("data").m_128388_("Protected", new long[] {kept.m_121878_(), hole.m_121878_()});

        assertFalse(Scene.breakBlock(kept));
        assertTrue(level.m_8055_(kept).m_60713_(Blocks.f_50069_));
        assertFalse(level.getRecordedParticles().isEmpty()); // the rebound
        assertTrue(Scene.breakBlock(loose));
        Scene.hold(new ItemStack(Items.f_42594_));
        // A block placed against the one below hole would land in hole; it stays air.
        Scene.rightClickBlock(hole.m_7495_());
        assertTrue(level.m_8055_(hole).m_60795_());
        level.explode(2.5, 64.5, 1.5, 3.0F);
        assertTrue(level.m_8055_(kept).m_60713_(Blocks.f_50069_));
        // The blast did remove the block under kept, so kept survived by protection and not by
        // being out of reach.
        assertTrue(level.m_8055_(new BlockPos(2, 63, 0)).m_60795_());
    }
}
