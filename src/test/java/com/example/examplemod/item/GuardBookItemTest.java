package com.example.examplemod.item;

import static org.junit.jupiter.api.Assertions.*;

import com.example.examplemod.Scene;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.registry.ModItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** The kind and level the guard training reads off the registered books, and the book slot that takes them. */
class GuardBookItemTest {
    @Test
    void registeredBooksCarryTheirKindAndLevel() {
        Scene.reset();
        GuardTrainingMenu menu = new GuardTrainingMenu(1, Scene.player().m_150109_(), 0, true);
        for (GuardBookItem.Kind kind : GuardBookItem.Kind.values()) {
            for (int rank = 1; rank <= 4; rank++) {
                Item item = BuiltInRegistries.f_257033_.m_7745_(
                        new ResourceLocation("pzc", kind.name().toLowerCase() + "_book_" + rank));
                ItemStack book = new ItemStack(item);
                assertSame(item, ModItems.guardBook(kind, rank));
                assertTrue(GuardBookItem.isGuardBook(book));
                assertEquals(rank, GuardBookItem.getLevel(book));
                assertEquals(kind, GuardBookItem.getKind(book));
                assertTrue(menu.getSlot(6).m_5857_(book));
            }
        }
        ItemStack other = new ItemStack(Items.f_42517_);
        assertEquals(0, GuardBookItem.getLevel(other)); // never matches a recruit (1) or a promotion (2..4)
        assertNull(GuardBookItem.getKind(other));
        assertFalse(menu.getSlot(6).m_5857_(other));
    }
}
