/*
 * Sets up a fresh voevoda village, with a lamp registered at ANCHOR and the player as voevoda.
 * Workers are then added one by one: each gets a work block, a villager north of it that remembers
 * that block, and a bed in a row of its own.
 */
package com.example.examplemod;

import com.example.examplemod.village.VillageLampData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;

/** A village with a sacred lamp whose voevoda is the player, and its workers (each with a bed and a work block). */
public final class VillageWorkScene {
    public static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    /**
     * The field is static, so voevodaVillage sets it back to 0; the nth worker's bed lies at x =
     * -10 + 2n, z = -10 (first -10, then -8), keeping beds two blocks apart.
     */
    private static int beds;

    private VillageWorkScene() {}

    /** A fresh scene: the lamp at ANCHOR (radius 32) and the player as its voevoda. */
    public static void voevodaVillage() {
        Scene.reset();
        beds = 0;
        // Only the lamp data is registered here; no lamp block is placed.
        VillageLampData.get(Scene.level()).register(Scene.level(), ANCHOR, ANCHOR, 32);
        Scene.progression().addVoevodaVillage("minecraft:overworld", ANCHOR);
    }

    /** A villager of that profession beside its work block at work, with a bed of its own in the village. */
    public static Villager worker(VillagerProfession profession, BlockPos work, Block workBlock) {
        Scene.set(work.m_123341_(), work.m_123342_(), work.m_123343_(), workBlock);
        Scene.set(new BlockPos(-10 + 2 * beds++, 64, -10), Blocks.WHITE_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        Villager v = Scene.villager(work.m_121945_(Direction.NORTH), profession);
        // Stores the work block's position in this level under memory f_26360_ of the villager's
        // brain.
        v.m_6274_().m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(Scene.level().m_46472_(), work));
        return v;
    }
}
