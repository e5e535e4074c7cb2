/*
 * Tests how the cleric heals guards in the profession scene. In calm hours it heals guards near
 * it; on a blood-moon night it throws a healing flask from its chest, runs from an attacker, or
 * climbs out of a pit or a well. clericWithAFlaskAtBloodMoon first lets the day's portion reach
 * the chest during work hours. It then registers a lamp zone and jumps the clock to the blood-moon
 * night. Time moves only through Scene.tick, so each assertion follows a fixed number of ticks.
 */
package com.example.examplemod.village.profession;

import static com.example.examplemod.village.profession.ProfessionScene.LEFT;
import static com.example.examplemod.village.profession.ProfessionScene.chest;
import static com.example.examplemod.village.profession.ProfessionScene.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageLampData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The cleric heals the guards: nearby in calm times, with flasks from its chest during a blood moon. */
class ClericHealHandlerTest {
    /** The night of the tenth day: a blood moon with the default interval of ten days. */
    private static final long BLOOD_MOON_NIGHT = 10 * 24000L + 14000L;

    private static Villager cleric() {
        // A cleric on the usual site, standing at (5, 64, 7).
        return ProfessionScene.worker(VillagerProfession.f_35589_, Blocks.f_50255_);
    }

    private static VillageGuardEntity guard(double x, double z, float health) {
        VillageGuardEntity g = ModEntities.VILLAGE_GUARD.get().m_20615_(Scene.level());
        g.m_7678_(x, 64, z, 0F, 0F);
        Scene.level().m_7967_(g);
        // Health is set after spawning, so the guard starts wounded.
        g.m_21153_(health);
        return g;
    }

    /** A cleric whose chest got its day's flask, then the blood moon night; the village zone covers the scene. */
    private static Villager clericWithAFlaskAtBloodMoon() {
        ProfessionScene.village(true);
        Villager cleric = cleric();
        // Forty ticks at work time put the first portion, one flask, into the chest.
        Scene.tick(40);
        assertEquals(1, count(chest(LEFT), ModItems.HEALING_FLASK.get()));
        // A lamp of radius 32 anchored at the bell covers every position the tests use.
        VillageLampData.get(Scene.level()).register(Scene.level(), new BlockPos(5, 64, 10), ProfessionScene.BELL, 32);
        Scene.level().m_8615_(BLOOD_MOON_NIGHT);
        return cleric;
    }

    @Test
    void calmClericHealsWoundedGuardsWithinEightBlocks() {
        ProfessionScene.village(true);
        cleric();
        // The near guard is about 4 blocks from the cleric at (5, 64, 7); the far one is about 25
        // blocks away, well beyond eight.
        VillageGuardEntity near = guard(9.5, 7.5, 10F);
        VillageGuardEntity far = guard(30.5, 7.5, 10F);
        Scene.tick(20);
        // One heal within 20 ticks adds 0.2 times the value from m_21233_; with 20, the guard goes
        // from 10 to 14.
        assertEquals(10F + near.m_21233_() * 0.2F, near.m_21223_(), 0.01F);
        assertEquals(10F, far.m_21223_(), 0.01F);
    }

    @Test
    void bloodMoonClericThrowsAFlaskAtAWoundedGuardThenGoesHome() {
        Villager cleric = clericWithAFlaskAtBloodMoon();
        // Sets a remembered position at (5, 64, 20), south of the cleric; the last check expects
        // the cleric to have moved toward it.
        cleric.m_6274_().m_21879_(MemoryModuleType.f_26359_, GlobalPos.m_122643_(Scene.level().m_46472_(), new BlockPos(5, 64, 20)));
        VillageGuardEntity guard = guard(9.5, 7.5, 10F);
        Scene.tick(1); // the blood moon pass of the cleric: one flask thrown
        // One tick takes the flask out of the chest and leaves exactly one thrown potion within 16
        // blocks.
        assertEquals(0, count(chest(LEFT), ModItems.HEALING_FLASK.get()));
        assertEquals(1, Scene.level().m_45976_(ThrownPotion.class, cleric.m_20191_().m_82400_(16)).size());
        Scene.tick(19);
        assertTrue(guard.m_21223_() > 10F);

        // No flask left at the next pass: the cleric walks home.
        Scene.tick(40);
        // The cleric started near z 7, so z above 9 shows that it walked toward (5, 64, 20).
        assertTrue(cleric.m_20189_() > 9.0, "cleric at z " + cleric.m_20189_());
    }

    @Test
    void bloodMoonClericRunsFromItsAttackerInsteadOfThrowing() {
        Villager cleric = clericWithAFlaskAtBloodMoon();
        guard(9.5, 7.5, 10F);
        Zombie zombie = EntityType.f_20501_.m_20615_(Scene.level());
        // The zombie stands a few blocks north of the cleric and targets it.
        zombie.m_7678_(5.5, 64, 4.5, 0F, 0F);
        Scene.level().m_7967_(zombie);
        zombie.m_6710_(cleric);
        double before = cleric.m_20280_(zombie);
        Scene.tick(30);
        // The distance grew and the flask stayed in the chest, so running away comes before
        // throwing.
        assertTrue(cleric.m_20280_(zombie) > before);
        assertEquals(1, count(chest(LEFT), ModItems.HEALING_FLASK.get()));
    }

    @Test
    void bloodMoonClericClimbsOutOfAPitOrAWell() {
        ProfessionScene.village(true);
        Villager inPit = cleric();
        // A second cleric with its site at (20, 64, 15), standing at (20, 64, 17).
        Villager inWell = ProfessionScene.worker(VillagerProfession.f_35589_, Blocks.f_50255_, new BlockPos(20, 64, 15));
        // Sets the three blocks from y 61 to 63 at (12, 12) for the pit and at (20, 20) for the
        // well.
        for (int y = 61; y <= 63; y++) {
            Scene.set(12, y, 12, Blocks.f_50016_);
            Scene.set(20, y, 20, Blocks.f_49990_);
        }
        inPit.m_7678_(12.5, 61, 12.5, 0F, 0F);
        inWell.m_7678_(20.5, 61, 20.5, 0F, 0F);
        Scene.level().m_8615_(BLOOD_MOON_NIGHT);
        Scene.tick(1);
        // The first blood-moon tick sets the climb flag on both clerics.
        for (Villager v : new Villager[] {inPit, inWell}) assertTrue(v.getPersistentData().m_128471_("pzc_cleric_climb"));
        Scene.tick(40);
        for (Villager v : new Villager[] {inPit, inWell}) {
            // After 40 more ticks both stand at ground level or above, and their flags are
            // cleared.
            assertTrue(v.m_20186_() >= 64.0, "cleric at y " + v.m_20186_());
            assertFalse(v.getPersistentData().m_128471_("pzc_cleric_climb"));
        }
    }
}
