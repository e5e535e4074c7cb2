package com.example.examplemod.guardian;

import static com.example.examplemod.event.RaiderProtectionHandlerTest.P;
import static com.example.examplemod.event.RaiderProtectionHandlerTest.loaded;
import static com.example.examplemod.event.RaiderProtectionHandlerTest.protectedTag;
import static com.example.examplemod.event.RaiderProtectionHandlerTest.rebound;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.event.RaiderProtectionHandlerTest;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The Guardian area: its protected blocks can be neither broken nor placed, and explosions spare them. */
class GuardianProtectionHandlerTest {
    @Test
    void protectedBlocksCannotBeBrokenOrPlacedAndOutlastExplosions() {
        Scene.reset();
        BlockPos cell = new BlockPos(20, 64, 20);
        loaded("pzc_guardian", GuardianData.load(protectedTag(P, cell)));
        RaiderProtectionHandlerTest.protectedBreaksAndExplosions();

        // Placing into the protected empty cell is refused with the rebound; beside it, it is not.
        Scene.hold(new ItemStack(Items.f_42594_, 2));
        Scene.rightClickBlock(cell.m_7495_());
        assertSame(Blocks.f_50016_, Scene.level().m_8055_(cell).m_60734_());
        assertTrue(rebound(cell));
        Scene.rightClickBlock(cell.m_7918_(1, -1, 0));
        assertSame(Blocks.COBBLESTONE, Scene.level().m_8055_(cell.m_7918_(1, 0, 0)).m_60734_());
        assertEquals(1, Scene.player().m_21205_().m_41613_());
    }
}
