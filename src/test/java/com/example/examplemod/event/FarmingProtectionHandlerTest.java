/*
 * Sets the player's farming stars by editing the saved progression tag and loading it back, then
 * plants f_50092_ crops and acts on them through Scene. The checks cover the star effects:
 * farmland surviving a jump, a ripe harvest replanted with a seed taken from the inventory, extra
 * drops, and bone meal kept. The random effects are tried 40 or 60 times with wide bounds, so the
 * assertions hold for ordinary rolls.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import org.junit.jupiter.api.Test;

/** The farming stars: no trampling, half again at harvest, replanting, thrifty bone meal. */
class FarmingProtectionHandlerTest {
    /** A fresh scene whose player has that many farming stars, loaded as saved data. */
    private static void farmer(int stars) {
        // Round-tripping the progression through its own tag sets the stars the way loading a save
        // does, under FARMING inside the Stars compound.
        Scene.reset();
        CompoundTag tag = Scene.progression().serializeNBT();
        tag.m_128469_("Stars").m_128405_("FARMING", stars);
        Scene.progression().deserializeNBT(tag);
    }

    /** A crop of that age on farmland (the ground is at y 63); returns where the crop stands. */
    private static BlockPos crop(int x, int z, Block soil, int age) {
        Scene.set(x, 63, z, soil);
        // The crop is the default state of f_50092_ with AGE set; the tests use 7 as ripe and 6 as
        // unripe.
        return Scene.set(new BlockPos(x, 64, z), Blocks.f_50092_.m_49966_().m_61124_(CropBlock.AGE, age));
    }

    /** The player jumps from three blocks up onto the block under x, z. */
    private static Block jumpOnto(int x, int z) {
        Scene.player().m_6034_(x + 0.5, 66, z + 0.5);
        // A downward move of 3 from y 66 is a fall onto the crop at 64; the block at y 63 is
        // returned so the test can see whether the soil survived.
        Scene.player().moveFromClient(0, -3, 0);
        return Scene.level().m_8055_(new BlockPos(x, 63, z)).m_60734_();
    }

    private static int inInventory(Item item) {
        int n = 0;
        for (int i = 0; i < Scene.player().m_150109_().m_6643_(); i++) {
            ItemStack s = Scene.player().m_150109_().m_8020_(i);
            if (s.m_150930_(item)) n += s.m_41613_();
        }
        return n;
    }

    private static int dropped(Item item) {
        int n = 0;
        // Counts dropped stacks across every entity in the level, not only those near one crop.
        for (Entity e : Scene.level().allEntities()) if (e instanceof ItemEntity i && i.m_32055_().m_150930_(item)) n += i.m_32055_().m_41613_();
        return n;
    }

    @Test
    void starredFarmerKeepsHisFarmlandAndHisHarvestReplants() {
        farmer(3);
        crop(5, 0, Blocks.f_50093_, 0);
        // With 3 stars the soil is still f_50093_; the next test shows it becoming f_50493_ with
        // none.
        assertEquals(Blocks.f_50093_, jumpOnto(5, 0));
        BlockPos wheat = crop(8, 0, Blocks.f_50093_, 7);
        Scene.player().m_150109_().m_36054_(new ItemStack(Items.f_42404_, 2));
        Scene.breakBlock(wheat);
        Scene.tick(1);
        // Breaking the ripe crop leaves the crop's default state, age 0, and one f_42404_ left the
        // inventory to replant it.
        assertEquals(Blocks.f_50092_.m_49966_(), Scene.level().m_8055_(wheat), "replanted, young again");
        assertEquals(1, inInventory(Items.f_42404_));
    }

    @Test
    void withoutStarsFarmlandIsTrampledAndNothingReplants() {
        farmer(0);
        crop(5, 0, Blocks.f_50093_, 0);
        assertEquals(Blocks.f_50493_, jumpOnto(5, 0));
        BlockPos wheat = crop(8, 0, Blocks.f_50093_, 7);
        Scene.player().m_150109_().m_36054_(new ItemStack(Items.f_42404_, 2));
        Scene.breakBlock(wheat);
        Scene.tick(1);
        // With no stars the broken crop leaves air and both f_42404_ stay in the inventory.
        assertTrue(Scene.level().m_8055_(wheat).m_60795_());
        assertEquals(2, inInventory(Items.f_42404_));
    }

    @Test
    void aReplantThatCannotGrowGivesTheSeedBack() {
        farmer(3);
        Scene.player().m_150109_().m_36054_(new ItemStack(Items.f_42404_, 1));
        // On f_50493_ the replant cannot stand, so the block ends as air and the seed taken for it
        // comes back: still 1.
        BlockPos onDirt = crop(5, 0, Blocks.f_50493_, 7);
        Scene.breakBlock(onDirt);
        Scene.tick(1);
        assertTrue(Scene.level().m_8055_(onDirt).m_60795_());
        assertEquals(1, inInventory(Items.f_42404_));
        // Unripe crops and creative players' breaks take no seed.
        Scene.breakBlock(crop(6, 0, Blocks.f_50093_, 6));
        // The age-6 break above and the creative break below must not use the one seed.
        Scene.player().m_150110_().f_35937_ = true;
        Scene.breakBlock(crop(7, 0, Blocks.f_50093_, 7));
        Scene.tick(1);
        assertEquals(1, inInventory(Items.f_42404_));
    }

    @Test
    void theSecondStarGivesAboutHalfAgainAtHarvest() {
        for (int stars = 1; stars <= 2; stars++) {
            farmer(stars);
            for (int x = 0; x < 40; x++) Scene.breakBlock(crop(x + 2, 5, Blocks.f_50093_, 7));
            // At one star no f_42405_ lies on the ground; at two, between 11 and 29 of the 40
            // crops give extra, around half.
            int extra = dropped(Items.f_42405_);
            if (stars == 1) assertEquals(0, extra);
            else assertTrue(extra > 10 && extra < 30, "extra wheat from 40 crops: " + extra);
        }
    }

    @Test
    void theFourthStarSometimesKeepsTheBoneMeal() {
        for (int stars = 3; stars <= 4; stars++) {
            farmer(stars);
            // Each of 60 uses on a fresh age-0 crop costs one bone meal unless it is kept; 64 − 60
            // leaves 4 when none are kept, so the count minus 4 is the number kept.
            Scene.hold(new ItemStack(Items.f_42499_, 64));
            for (int i = 0; i < 60; i++) {
                Scene.rightClickBlock(crop(3, 3, Blocks.f_50093_, 0));
                Scene.tick(1);
            }
            int kept = Scene.player().m_21205_().m_41613_() - 4;
            if (stars == 3) assertEquals(0, kept);
            else assertTrue(kept > 0 && kept < 30, "bone meal kept of 60 uses: " + kept);
        }
        // The last bone meal in hand comes back too.
        int back = 0;
        // Each trial holds a single bone meal, so a kept use leaves it in hand and an ordinary use
        // empties the hand.
        for (int i = 0; i < 60; i++) {
            Scene.hold(new ItemStack(Items.f_42499_, 1));
            Scene.rightClickBlock(crop(3, 3, Blocks.f_50093_, 0));
            Scene.tick(1);
            if (Scene.player().m_21205_().m_150930_(Items.f_42499_) && !Scene.player().m_21205_().m_41619_()) back++;
        }
        assertTrue(back > 0 && back < 30, "last bone meal kept of 60: " + back);
    }
}
