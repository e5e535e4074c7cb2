/*
 * Uses the skill books through the player's use action and checks the stack, the stars stored in
 * the player's progression, and one effect of a farming star.
 */
package com.example.examplemod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.progression.SkillType;
import com.example.examplemod.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The skill books: their description line, and a use that gives one star in their skill, up to the fourth. */
class SkillBookItemTest {
    @Test
    void aFarmingBookGivesTheFirstFarmingStar() {
        Scene.reset();
        ItemStack books = new ItemStack(ModItems.SKILL_BOOK_FARMING.get(), 2);
        assertEquals(List.of("Skill Book: Farming", "Raises your Farming skill by one star."),
                books.m_41651_(Scene.player(), TooltipFlag.f_256752_).stream().map(Component::getString).toList());
        Scene.hold(books);
        Scene.useItem();
        // Two books and one use: the stack drops to 1.
        assertEquals(1, Scene.player().m_21205_().m_41613_());
        // With the first farming star, a jump on farmland no longer tramples it.
        Scene.set(5, 63, 0, Blocks.f_50093_);
        Scene.player().m_6034_(5.5, 66, 0.5);
        // The player drops three blocks, from y 66 onto the farmland at y 63, and the farmland
        // block is unchanged after the landing.
        Scene.player().moveFromClient(0, -3, 0);
        assertEquals(Blocks.f_50093_, Scene.level().m_8055_(new BlockPos(5, 63, 0)).m_60734_());
    }

    @Test
    void atFourStarsTheBookIsNeitherUsedNorCounted() {
        Scene.reset();
        Scene.hold(new ItemStack(ModItems.SKILL_BOOK_LUCK.get(), 5));
        for (int i = 0; i < 5; i++) Scene.useItem();
        assertEquals(4, Scene.progression().getStars(SkillType.LUCK));
        // Five uses of five books: four raise LUCK to four stars and use one book each. The fifth
        // changes nothing, so one book is left.
        assertEquals(1, Scene.player().m_21205_().m_41613_());
    }
}
