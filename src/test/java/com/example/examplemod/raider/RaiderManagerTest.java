/*
 * Writes raider data straight into the level's saved tag and checks that RaiderManager enforces
 * it. A protected camp block must survive both breaking and an explosion, and a chest inside a
 * recorded fight must not open. The storage is unloaded before the tag is taken and edited, and
 * the checks that follow read the edited tag, so the order unload, edit, use matters.
 */
package com.example.examplemod.raider;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Scene;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.Test;

/** Raider camp blocks and fights read back from the level's saved data. */
class RaiderManagerTest {
    @Test
    void protectedBlocksAndActiveFightsFromSavedDataHold() {
        Scene.reset();
        ServerLevel level = Scene.level();
        BlockPos camp = Scene.set(5, 64, 0, Blocks.f_50069_);
        BlockPos fightChest = Scene.set(22, 64, 0, Blocks.f_50087_), freeChest = Scene.set(2, 64, 3, Blocks.f_50087_);
        // Before the saved data is edited, nothing is protected.
        assertFalse(RaiderManager.isProtected(level, camp));
        DimensionDataStorage storage = level.m_8895_();
        storage.unload();
        CompoundTag saved = storage.getSavedTag("pzc_raiders").m_128469_("data");
        saved.m_128388_("Protected", new long[] {camp.m_121878_()});
        ListTag fights = new ListTag();
        CompoundTag fight = new CompoundTag();
        // A fight centred at (20, 64, 0) with radius 8 covers the chest at x 22 but not the point
        // at x 29.
        fight.m_128356_("Center", new BlockPos(20, 64, 0).m_121878_());
        fight.m_128405_("Radius", 8);
        fights.add(fight);
        saved.m_128365_("Fights", fights);

        assertFalse(Scene.breakBlock(camp));
        level.explode(5.5, 64.5, 0.5, 2.0F);
        assertTrue(level.m_8055_(camp).m_60713_(Blocks.f_50069_));
        // The block under the camp block is gone after the blast, which shows the explosion did
        // happen and only the protected block held.
        assertTrue(level.m_8055_(new BlockPos(5, 63, 0)).m_60795_());
        assertNull(RaiderManager.activeAt(level, new BlockPos(29, 64, 0)));

        // A chest of the fight stays shut; another opens.
        Scene.rightClickBlock(fightChest);
        // The player's two menu fields are still the same object after the click, so the fight's
        // chest did not open.
        assertSame(Scene.player().f_36095_, Scene.player().f_36096_);
        Scene.rightClickBlock(freeChest);
        assertNotSame(Scene.player().f_36095_, Scene.player().f_36096_);
    }
}
