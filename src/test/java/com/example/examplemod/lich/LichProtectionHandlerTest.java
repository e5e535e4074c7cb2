package com.example.examplemod.lich;

import static com.example.examplemod.event.RaiderProtectionHandlerTest.P;
import static com.example.examplemod.event.RaiderProtectionHandlerTest.loaded;
import static com.example.examplemod.event.RaiderProtectionHandlerTest.protectedTag;
import static com.example.examplemod.event.RaiderProtectionHandlerTest.rebound;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.event.RaiderProtectionHandlerTest;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Lich arenas: the construct of an arena not yet won summons instead of breaking; other protected blocks hold. */
class LichProtectionHandlerTest {
    static CompoundTag arena(BlockPos min, BlockPos max, BlockPos construct, boolean won, BlockPos... protectedBlocks) {
        CompoundTag tag = protectedTag(protectedBlocks);
        tag.m_128356_("Min", min.m_121878_());
        tag.m_128356_("Max", max.m_121878_());
        tag.m_128388_("Construct", new long[] {construct.m_121878_()});
        tag.m_128379_("Won", won);
        return tag;
    }

    @Test
    void theConstructOfAnArenaNotYetWonSummonsAndProtectedBlocksHold() {
        Scene.reset();
        BlockPos construct = new BlockPos(5, 65, 5), wonConstruct = new BlockPos(105, 65, 5), cell = new BlockPos(8, 64, 8);
        ListTag arenas = new ListTag();
        arenas.add(arena(new BlockPos(0, 60, 0), new BlockPos(20, 80, 20), construct, false, P, cell));
        arenas.add(arena(new BlockPos(100, 60, 0), new BlockPos(120, 80, 20), wonConstruct, true));
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Arenas", arenas);
        loaded("pzc_lich_arenas", LichData.load(tag));
        RaiderProtectionHandlerTest.protectedBreaksAndExplosions();

        // Breaking the construct of the open arena is the summons: refused, without the rebound.
        Scene.set(5, 65, 5, Blocks.f_50069_);
        assertFalse(Scene.breakBlock(construct));
        assertSame(Blocks.f_50069_, Scene.level().m_8055_(construct).m_60734_());
        assertFalse(rebound(construct));
        // In a won arena the construct is only a protected block.
        Scene.set(105, 65, 5, Blocks.f_50069_);
        assertFalse(Scene.breakBlock(wonConstruct));
        assertTrue(rebound(wonConstruct));
        // An explosion spares the construct too.
        Scene.level().explode(5.5, 65.5, 5.5, 1.5F);
        assertSame(Blocks.f_50069_, Scene.level().m_8055_(construct).m_60734_());
        // Nothing can be placed into a protected cell.
        Scene.hold(new ItemStack(Items.f_42594_, 1));
        Scene.rightClickBlock(cell.m_7495_());
        assertSame(Blocks.f_50016_, Scene.level().m_8055_(cell).m_60734_());
        assertTrue(rebound(cell));
    }
}
