package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.raider.RaiderManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import org.junit.jupiter.api.Test;

/** Raider camps: protected blocks rebound a break and outlast explosions; a chest in a fight stays shut. */
public class RaiderProtectionHandlerTest {
    public static final BlockPos P = new BlockPos(10, 64, 10), Q = new BlockPos(12, 64, 10);

    /** Protected state put in the level's storage as its saved data would be loaded. */
    public static void loaded(String name, SavedData data) {
        Scene.level().m_8895_().m_164855_(name, data);
    }

    public static CompoundTag protectedTag(BlockPos... blocks) {
        CompoundTag tag = new CompoundTag();
        long[] packed = new long[blocks.length];
        for (int i = 0; i < blocks.length; i++) packed[i] = blocks[i].m_121878_();
        tag.m_128388_("Protected", packed);
        return tag;
    }

    /** Whether the block's rebound (crit particles and the shield sound) played. */
    public static boolean rebound(BlockPos pos) {
        return Scene.level().getRecordedParticles().stream().anyMatch(p -> p.type() == ParticleTypes.f_123797_
                && p.count() == 6 && p.x() == pos.m_123341_() + 0.5 && p.z() == pos.m_123343_() + 0.5)
                && Scene.level().getRecordedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.f_12346_
                && s.x() == pos.m_123341_() + 0.5 && s.z() == pos.m_123343_() + 0.5);
    }

    /** P protected, Q not: breaking P fails with the rebound, Q breaks; an explosion over both takes only Q. */
    public static void protectedBreaksAndExplosions() {
        Block stone = Blocks.f_50069_;
        Scene.set(P.m_123341_(), P.m_123342_(), P.m_123343_(), stone);
        Scene.set(Q.m_123341_(), Q.m_123342_(), Q.m_123343_(), stone);
        assertFalse(Scene.breakBlock(P));
        assertSame(stone, Scene.level().m_8055_(P).m_60734_());
        assertTrue(rebound(P));
        assertTrue(Scene.breakBlock(Q));
        assertFalse(rebound(Q));
        Scene.set(Q.m_123341_(), Q.m_123342_(), Q.m_123343_(), stone);
        assertTrue(Scene.level().explode(11.5, 64.5, 10.5, 2.0F).contains(Q));
        assertSame(stone, Scene.level().m_8055_(P).m_60734_());
        assertSame(Blocks.f_50016_, Scene.level().m_8055_(Q).m_60734_());
    }

    @Test
    void protectedCampBlocksReboundBreaksAndOutlastExplosions() {
        Scene.reset();
        loaded("pzc_raiders", RaiderManager.Data.load(protectedTag(P)));
        protectedBreaksAndExplosions();
    }

    @Test
    void aChestInAnActiveFightDoesNotOpen() {
        Scene.reset();
        CompoundTag fight = new CompoundTag();
        fight.m_128356_("Center", new BlockPos(50, 64, 50).m_121878_());
        fight.m_128405_("Radius", 8);
        ListTag fights = new ListTag();
        fights.add(fight);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Fights", fights);
        loaded("pzc_raiders", RaiderManager.Data.load(tag));
        BlockPos inFight = Scene.set(53, 64, 50, Blocks.f_50087_), away = Scene.set(50, 64, 70, Blocks.f_50087_);
        Scene.set(50, 64, 52, Blocks.f_50069_);

        Scene.rightClickBlock(inFight);
        assertSame(Scene.player().f_36095_, Scene.player().f_36096_);
        // Other blocks of the fight are not stopped: the stone breaks.
        assertTrue(Scene.breakBlock(new BlockPos(50, 64, 52)));
        Scene.rightClickBlock(away);
        assertInstanceOf(ChestMenu.class, Scene.player().f_36096_);
        // The refusal is silent.
        assertEquals(0, Scene.told().size());
    }
}
