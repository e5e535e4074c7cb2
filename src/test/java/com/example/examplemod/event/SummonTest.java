/*
 * Sends sneaking right-clicks to the bell and to a work block and checks where villagers end up
 * and what the player is told. The setup turns sneaking on for every test. The bell brings a
 * headman. A work block brings the villager whose job-site memory points at it, which needs an
 * active voevoda. Each failing case reports through a chat line instead.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.example.examplemod.HeadmanVillage;
import com.example.examplemod.Scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sneak-right-clicks that call villagers: the bell calls the headman, a work block the villager who holds it. */
class SummonTest {
    private static final BlockPos FARM = new BlockPos(10, 64, 0);

    @BeforeEach
    void sneakingPlayer() {
        Scene.reset();
        Scene.sneak(true);
    }

    @Test
    void theBellBringsTheNearestHeadmanBesideIt() {
        Villager headman = HeadmanVillage.headman();
        // Forty blocks east of the bell, so his final position shows he was brought to it rather
        // than left where he stood.
        headman.m_6034_(40.5, 64, 0.5);

        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(HeadmanVillage.BELL));

        assertEquals(new BlockPos(-1, 64, 0), headman.m_20183_());
        assertEquals("The headman is coming to the bell.", Scene.told().get(Scene.told().size() - 1));
    }

    @Test
    void aBellWithoutHeadmanSaysSo() {
        Scene.set(HeadmanVillage.BELL, Blocks.BELL.m_49966_());
        // A farmer close to the bell is not a headman, so the bell still reports none.
        Scene.villager(new BlockPos(3, 64, 0), VillagerProfession.f_35590_);

        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(HeadmanVillage.BELL));

        assertEquals("This village has no headman.", Scene.told().get(Scene.told().size() - 1));
    }

    @Test
    void theVoevodaCallsTheVillagerWhoHoldsTheWorkBlock() {
        HeadmanVillage.headman();
        HeadmanVillage.voevoda();
        Scene.set(FARM, Blocks.COMPOSTER.m_49966_());
        // Thirty blocks from the composter, with the job site given only through the brain memory
        // set next; the call has to find him through that memory.
        Villager farmer = Scene.villager(new BlockPos(40, 64, 20), VillagerProfession.f_35590_);
        farmer.m_6274_().m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(Level.f_46428_, FARM));

        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(FARM));

        // The block itself is solid: he stands on the first free cell around it.
        assertEquals(new BlockPos(9, 64, -1), farmer.m_20183_());
        assertEquals(List.of(), Scene.told());
    }

    @Test
    void aWorkBlockNeedsAnActiveVoevodaAndAVillagerWhoHoldsIt() {
        HeadmanVillage.headman();
        Scene.set(FARM, Blocks.COMPOSTER.m_49966_());

        Scene.rightClickBlock(FARM);
        HeadmanVillage.voevoda();
        Scene.rightClickBlock(FARM);

        // Two messages in order: the first click fails for lack of a voevoda. The second, after
        // HeadmanVillage.voevoda, fails because no villager's job-site memory points at the
        // composter.
        assertEquals(List.of("This village has no voevoda.", "No villager works at this block."), Scene.told());
    }
}
