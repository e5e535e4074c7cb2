/*
 * Checks the tooltip lines that the mod's block items and construction signs show. tooltip()
 * builds a stack of a pzc item from the Forge registry and collects its tooltip as plain strings,
 * with the player as viewer. Two items are checked line by line. Every other item must have
 * exactly three lines and no line still showing a raw translation key.
 */
package com.example.examplemod.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

/** The tooltips of the mod's block items and signs. */
class ModItemsTest {
    static List<String> tooltip(String item) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("pzc", item)));
        // Component::getString gives the resolved text, so a missing translation shows up as its
        // key.
        return stack.m_41651_(Scene.player(), TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void blockItemsAndSignsShowTheirDescriptionAndInfoLines() {
        Scene.reset();
        assertEquals(List.of("Sacred Torch", "A holy flame that keeps the dead away.", "Place it to light and guard your village."), tooltip("sacred_torch"));
        assertEquals(List.of("House Sign", "Builds a house in your village.",
                "Place it in your village to see the building, then confirm to build it from the stash."), tooltip("house_sign"));
        for (String item : List.of("sacred_lamp", "blacksmith_furnace", "master_anvil", "scarecrow", "dragon_lamp", "spike_trap", "auto_crossbow",
                "smithy_sign", "farm_sign", "mason_house_sign", "leather_house_sign", "shepherd_house_sign", "fisher_house_sign",
                "lumber_house_sign", "gatherer_house_sign", "cleric_house_sign")) {
            List<String> lines = tooltip(item);
            assertEquals(3, lines.size(), item);
            // A line containing ".pzc." is a translation key with no text behind it.
            assertTrue(lines.stream().noneMatch(l -> l.contains(".pzc.")), item + ": " + lines);
        }
        // The third line is the info line; for the crossbow it states that it counts toward
        // defense.
        assertEquals("Counts toward the village defense.", tooltip("auto_crossbow").get(2));
        assertEquals("Builds a cleric's house in your village.", tooltip("cleric_house_sign").get(1));
    }
}
