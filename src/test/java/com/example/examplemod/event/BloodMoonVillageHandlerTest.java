/*
 * Sets up two village records through bloodMoonRecords, one infected at the origin and one healthy
 * at x 100, then ticks the scene and inspects the recorded level. The first test checks that
 * villagers inside the infected zone, the baby included, are replaced by zombie villagers keeping
 * their profession and position, with one level event per conversion and green-smoke particles
 * only over that zone. The second checks that lamp placement is refused there and allowed in the
 * healthy village.
 */
package com.example.examplemod.event;

import static com.example.examplemod.village.VillageStatsTest.bloodMoonRecords;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Infected villages in the blood moon: villagers turn, green smoke rises, no lamp may be placed. */
class BloodMoonVillageHandlerTest {
    static final BlockPos INFECTED = new BlockPos(0, 64, 0), HEALTHY = new BlockPos(100, 64, 0);

    @Test
    void villagersOfAnInfectedVillageTurnIntoZombieVillagersUnderGreenSmoke() {
        Scene.reset();
        ServerLevel level = Scene.level();
        bloodMoonRecords(INFECTED, true, 0, HEALTHY, false, 1);
        Villager farmer = Scene.villager(INFECTED.m_7918_(5, 0, 5), VillagerProfession.f_35590_);
        // The baby, 20 blocks out, is still inside the 24 radius, while the villager 30 blocks out
        // is beyond it and stays alive.
        Villager baby = Scene.villager(INFECTED.m_7918_(-20, 0, 3), VillagerProfession.f_35585_);
        baby.m_6863_(true);
        Villager outside = Scene.villager(INFECTED.m_7918_(30, 0, 0), VillagerProfession.f_35590_);
        Villager spared = Scene.villager(HEALTHY.m_7918_(2, 0, 2), VillagerProfession.f_35590_);

        Scene.tick(20);
        assertTrue(farmer.m_213877_() && baby.m_213877_());
        assertTrue(outside.m_6084_() && spared.m_6084_());
        // A box wide enough to hold both villages counts every zombie villager: exactly the two
        // converted.
        List<ZombieVillager> zombies = level.m_45976_(ZombieVillager.class, new AABB(-200, -64, -200, 200, 320, 200));
        assertEquals(2, zombies.size());
        ZombieVillager turnedFarmer = zombies.stream().filter(z -> !z.m_6162_()).findFirst().orElseThrow();
        assertEquals(VillagerProfession.f_35590_, turnedFarmer.m_7141_().m_35571_());
        // The adult convert keeps the farmer's profession and block position, and both converts
        // carry CONVERTED_TAG.
        assertEquals(farmer.m_20183_(), turnedFarmer.m_20183_());
        assertTrue(zombies.stream().allMatch(z -> z.getPersistentData().m_128471_(BloodMoonVillageHandler.CONVERTED_TAG)));
        // One recorded level event of type 1026 per conversion.
        assertEquals(2, level.getRecordedLevelEvents().stream().filter(e -> e.type() == 1026).count());

        // Smoke every 10 ticks over the infected zone only: 3 to 5 puffs on its ground.
        List<Level.ParticleRecord> smoke = level.getRecordedParticles().stream().filter(p -> p.type() == ModParticles.GREEN_SMOKE.get()).toList();
        // Two smoke records in 20 ticks match one every 10 ticks.
        assertEquals(2, smoke.size());
        for (Level.ParticleRecord p : smoke) {
            assertTrue(p.count() >= 3 && p.count() <= 5);
            // Centred at 0.5, each puff stays within 24 of the infected lamp; y 64.1 sets it just
            // above the ground at 64.
            assertTrue(Math.abs(p.x() - 0.5) <= 24 && Math.abs(p.z() - 0.5) <= 24, p.toString());
            assertEquals(64.1, p.y(), 1e-9);
        }
    }

    @Test
    void aSacredLampCannotBePlacedInAnInfectedVillage() {
        Scene.reset();
        ServerLevel level = Scene.level();
        bloodMoonRecords(INFECTED, true, 0, HEALTHY, false, 1);
        Scene.hold(new ItemStack(ModItems.SACRED_LAMP_ITEM.get(), 2));

        // Clicking the block below (5, 64, 5) aims the placement at (5, 64, 5), which must stay
        // f_50016_; the held stack keeps both lamps.
        Scene.rightClickBlock(INFECTED.m_7918_(5, -1, 5));
        assertEquals(Blocks.f_50016_, level.m_8055_(INFECTED.m_7918_(5, 0, 5)).m_60734_());
        assertEquals(List.of("No lamp can be placed in an infected village."), Scene.told());
        assertEquals(2, Scene.player().m_21205_().m_41613_());

        // In the healthy village the same click places the lamp, no second message is told, and
        // the hand is not emptied.
        Scene.rightClickBlock(HEALTHY.m_7918_(5, -1, 5));
        assertEquals(ModBlocks.SACRED_LAMP_BLOCK.get(), level.m_8055_(HEALTHY.m_7918_(5, 0, 5)).m_60734_());
        assertEquals(1, Scene.told().size());
        assertFalse(Scene.player().m_21205_().m_41619_());
    }
}
