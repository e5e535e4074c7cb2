/*
 * Checks the fisher barrel as the fisherman's point of interest, and the one-time swap of vanilla
 * barrels in a voevoda's village. fishermansWorkBlockAt reads the level's POI record at a
 * position, and blockAt reads the block there. The first test removes a placed barrel's record,
 * then loads its chunk to see the record restored. The other two build a village with
 * VillageWorkScene and tick the scene so the village's work runs, once with the player as voevoda
 * and once without.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.VillageWorkScene;
import com.example.examplemod.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import org.junit.jupiter.api.Test;

/** The fisher barrel is the fisherman's work block; a voevoda's fishermen get one for their vanilla barrel. */
class FisherBarrelTest {
    private static boolean fishermansWorkBlockAt(BlockPos pos) {
        // A position with no POI record gives an empty Optional, which counts as false.
        return Scene.level().m_8904_().getType(pos).map(h -> h.m_203565_(PoiTypes.FISHERMAN)).orElse(false);
    }

    private static Block blockAt(BlockPos pos) {
        return Scene.level().m_8055_(pos).m_60734_();
    }

    @Test
    void fisherBarrelIsTheFishermansWorkBlockAlsoInChunksThatLoad() {
        Scene.reset();
        BlockPos placed = Scene.set(3, 64, 3, ModBlocks.FISHER_BARREL.get());
        assertTrue(fishermansWorkBlockAt(placed));

        // A barrel saved without its record (a world from before the mod) gets it when its chunk loads.
        BlockPos old = Scene.set(200, 64, 200, ModBlocks.FISHER_BARREL.get());
        // Removing the record by hand leaves a barrel with no POI entry, as in a world saved
        // before the mod.
        Scene.level().m_8904_().remove(old);
        assertFalse(fishermansWorkBlockAt(old));
        // 200 >> 4 is 12, the chunk that holds block 200 on both axes.
        Scene.level().m_6325_(200 >> 4, 200 >> 4);
        assertTrue(fishermansWorkBlockAt(old));
    }

    @Test
    void voevodasFishermanGetsAFisherBarrelForHisVanillaBarrelOnce() {
        VillageWorkScene.voevodaVillage();
        BlockPos barrel = new BlockPos(4, 64, 4);
        VillageWorkScene.worker(VillagerProfession.f_35591_, barrel, Blocks.f_50618_);
        ((BarrelBlockEntity) Scene.level().m_7702_(barrel)).m_6836_(0, new ItemStack(Items.f_42526_, 3));
        // A single tick is enough for the first conversion.
        Scene.tick(1);
        assertEquals(ModBlocks.FISHER_BARREL.get(), blockAt(barrel));
        int cod = 0;
        // Dropped items are summed by count, since the drop may be spread over several entities.
        for (Entity e : Scene.level().allEntities()) if (e instanceof ItemEntity i && i.m_32055_().m_150930_(Items.f_42526_)) cod += i.m_32055_().m_41613_();
        assertEquals(3, cod, "the old barrel's contents fall out");

        // The village is converted once: a fisherman who comes later keeps his vanilla barrel.
        BlockPos later = new BlockPos(-4, 64, 4);
        VillageWorkScene.worker(VillagerProfession.f_35591_, later, Blocks.f_50618_);
        // The 41 ticks give the village's later work runs time to act, yet the later fisherman's
        // barrel must stay vanilla because the village was already converted.
        Scene.tick(41);
        assertEquals(Blocks.f_50618_, blockAt(later));
    }

    @Test
    void withoutVoevodaTheVanillaBarrelStays() {
        VillageWorkScene.voevodaVillage();
        // Clearing the voevoda list leaves the village without a voevoda, so the same 41 ticks
        // must leave the barrel alone.
        Scene.progression().getVoevodaVillages().clear();
        BlockPos barrel = new BlockPos(4, 64, 4);
        VillageWorkScene.worker(VillagerProfession.f_35591_, barrel, Blocks.f_50618_);
        Scene.tick(41);
        assertEquals(Blocks.f_50618_, blockAt(barrel));
    }
}
