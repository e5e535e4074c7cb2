/*
 * Sets up a voevoda's village whose farmer has received a profession chest. It then checks that
 * the chest handler refuses opening to everyone but the voevoda, cancels breaking for all, and
 * keeps the chest out of an explosion's block list. Voevoda status is removed partway through a
 * test by clearing the progression's voevoda villages, so the same player acts first as voevoda
 * and then as a stranger.
 */
package com.example.examplemod.event;

import static com.example.examplemod.village.profession.ProfessionScene.LEFT;
import static com.example.examplemod.village.profession.ProfessionScene.chest;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.village.profession.ProfessionScene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** A profession chest opens only for the voevoda, cannot be broken, and outlasts explosions. */
class ProfessionChestProtectionHandlerTest {
    /** The voevoda's village with a farmer whose chest the first delivery made; the player beside it. */
    private static void chestOfAFarmer() {
        ProfessionScene.village(true);
        ProfessionScene.worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        // Forty ticks give the farmer time for the first delivery that places the chest; the
        // assert after it fails early if no chest appeared.
        Scene.tick(40);
        assertNotNull(chest(LEFT));
        Scene.player().m_7678_(5.5, 64, 8.5, 0F, 0F);
    }

    @Test
    void onlyTheVoevodaOpensIt() {
        chestOfAFarmer();
        Scene.rightClickBlock(LEFT);
        assertInstanceOf(ChestMenu.class, Scene.player().f_36096_);
        Scene.player().m_6915_();

        Scene.progression().getVoevodaVillages().clear();
        // With the voevoda list emptied, the same click leaves the inventory menu open and sends
        // only the locked message key.
        Scene.rightClickBlock(LEFT);
        assertSame(Scene.player().f_36095_, Scene.player().f_36096_);
        assertEquals(List.of("message.pzc.profession_chest.locked"), Scene.toldKeys());
    }

    @Test
    void breakingItIsCancelledForAll() {
        chestOfAFarmer();
        assertFalse(Scene.breakBlock(LEFT));
        assertNotNull(chest(LEFT));
        // The voevoda's refused break is silent; only a stranger is told the chest is locked.
        assertTrue(Scene.toldKeys().isEmpty());

        Scene.progression().getVoevodaVillages().clear();
        // The particle count is taken just before the stranger's break, so the rise of one record
        // below belongs to that refused break alone.
        int particles = Scene.level().getRecordedParticles().size();
        assertFalse(Scene.breakBlock(LEFT));
        assertNotNull(chest(LEFT));
        assertEquals(List.of("message.pzc.profession_chest.locked"), Scene.toldKeys());
        assertEquals(particles + 1, Scene.level().getRecordedParticles().size());
    }

    @Test
    void explosionsSpareIt() {
        chestOfAFarmer();
        List<BlockPos> blown = Scene.level().explode(LEFT.m_123341_() + 0.5, 64, LEFT.m_123343_() + 0.5, 2F);
        // The returned list holds the positions the blast removed, and the chest is not among
        // them.
        assertFalse(blown.contains(LEFT));
        assertNotNull(chest(LEFT));
        assertTrue(Scene.level().m_8055_(LEFT.m_121945_(Direction.SOUTH)).m_60795_()); // the ground beside it is gone
    }
}
