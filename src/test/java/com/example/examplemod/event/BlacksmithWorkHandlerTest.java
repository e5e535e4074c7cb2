/*
 * Ticks a smith worker at WORK in the voevoda's village at chosen day times and counts f_42412_ in
 * the marked chest at the workplace, which is where the handler's output shows. checkAt sets the
 * time, ticks and reads the chest, so each call with 40 ticks covers exactly one of the smith's
 * checks. Batches are counted as cumulative chest totals.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.examplemod.Scene;
import com.example.examplemod.VillageWorkScene;
import com.example.examplemod.village.profession.ProfessionChestHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.Test;

/** The village blacksmith puts 16 arrows a day, in 4 batches, into the chest at its workplace. */
class BlacksmithWorkHandlerTest {
    private static final BlockPos WORK = new BlockPos(4, 64, 4);

    private static Villager smith() {
        VillageWorkScene.voevodaVillage();
        return VillageWorkScene.worker(VillagerProfession.f_35598_, WORK, Blocks.SMITHING_TABLE);
    }

    private static ChestBlockEntity chest() {
        // Looks the chest up on every call, so it is null until one has been placed; the last test
        // relies on that.
        return ProfessionChestHelper.findMarkedChest(Scene.level(), WORK);
    }

    private static int arrows() {
        int n = 0;
        for (int i = 0; i < chest().m_6643_(); i++) if (chest().m_8020_(i).m_150930_(Items.f_42412_)) n += chest().m_8020_(i).m_41613_();
        return n;
    }

    /** One check of the smith's (it checks every 40 ticks, the first on its first tick) at that day time. */
    private static int checkAt(long dayTime, int ticks) {
        // The day time is set before ticking, so the check made during these ticks sees it.
        Scene.level().m_8615_(dayTime);
        Scene.tick(ticks);
        return arrows();
    }

    @Test
    void smithIssuesFourBatchesOfFourArrowsAcrossTheWorkingDay() {
        smith();
        // At 2000 a batch is already due, so the very first tick delivers 4.
        assertEquals(4, checkAt(2000, 1));
        assertEquals(4, checkAt(4000, 40), "the second batch is due only at 4500");
        // Late in the day the owed batches come one per check, and no more than four a day.
        assertEquals(8, checkAt(11000, 40));
        assertEquals(12, checkAt(11000, 40));
        assertEquals(16, checkAt(11000, 40));
        // Still 16: the daily cap of four batches is reached. On the next day at 2000, a fresh
        // first batch brings the total to 16 + 4 = 20.
        assertEquals(16, checkAt(11000, 40));
        // A new day starts the count again.
        assertEquals(20, checkAt(24000 + 2000, 40));
    }

    @Test
    void noArrowsOutsideWorkingHoursOrAwayFromTheForge() {
        Villager smith = smith();
        // 1000 and 12000 fall outside the smith's working hours, so nothing is delivered.
        assertEquals(0, checkAt(1000, 1));
        assertEquals(0, checkAt(12000, 40));
        // Moved 9 blocks along x from the table, the smith is too far away to work even during
        // working hours.
        smith.m_6034_(WORK.m_123341_() + 9.5, 64, WORK.m_123343_() + 0.5);
        assertEquals(0, checkAt(3000, 40));
    }

    @Test
    void aFullChestIsRetriedAndAVillageWithoutVoevodaGetsNothing() {
        smith();
        assertEquals(4, checkAt(2000, 1));
        // Every slot holds 64 of f_42594_, so the batch due at 5000 has no room. Freeing slot 0
        // lets the next check deliver it: the batch is retried, not lost.
        for (int i = 0; i < chest().m_6643_(); i++) chest().m_6836_(i, new ItemStack(Items.f_42594_, 64));
        assertEquals(0, checkAt(5000, 40));
        chest().m_6836_(0, ItemStack.f_41583_);
        assertEquals(4, checkAt(5000, 40));

        smith();
        Scene.progression().getVoevodaVillages().clear();
        Scene.level().m_8615_(2000);
        Scene.tick(1);
        // After clearing the voevoda villages and ticking once, no marked chest is found at WORK.
        assertNull(chest(), "no chest is placed in a village without its voevoda");
    }
}
