package com.example.examplemod.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.example.examplemod.Scene;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** The mod's items and blocks, under their pzc: names, and the tooltips of its block items and signs. */
class ModItemsTest {
    static List<String> tooltip(String item) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("pzc", item)));
        return stack.m_41651_(Scene.player(), TooltipFlag.f_256752_).stream().map(Component::getString).toList();
    }

    @Test
    void everyEntryOfModItemsAndModBlocksIsRegisteredUnderItsPzcName() throws IllegalAccessException {
        Scene.reset();
        int entries = 0;
        for (Class<?> holder : List.of(ModItems.class, ModBlocks.class)) {
            IForgeRegistry<?> registry = holder == ModItems.class ? ForgeRegistries.ITEMS : ForgeRegistries.BLOCKS;
            for (Field f : holder.getFields()) {
                if (!(f.get(null) instanceof RegistryObject<?> entry)) continue;
                assertEquals("pzc", entry.getId().m_135827_());
                assertSame(entry.get(), registry.getValue(entry.getId()), entry.getId().toString());
                entries++;
            }
        }
        assertEquals(ModItems.ITEMS.getEntries().size() + ModBlocks.BLOCKS.getEntries().size(), entries);
        // Each block has its item under the same name.
        for (RegistryObject<?> block : ModBlocks.BLOCKS.getEntries()) {
            assertSame(ForgeRegistries.ITEMS.getValue(block.getId()), ((net.minecraft.world.level.block.Block) block.get()).m_5456_(), block.getId().toString());
        }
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
            assertTrue(lines.stream().noneMatch(l -> l.contains(".pzc.")), item + ": " + lines);
        }
        assertEquals("Counts toward the village defense.", tooltip("auto_crossbow").get(2));
        assertEquals("Builds a cleric's house in your village.", tooltip("cleric_house_sign").get(1));
    }
}
