/*
 * Describes a guard book by a kind and a rank that are fixed at construction. Static lookups read
 * these from any stack and give neutral answers for items that are not guard books.
 */
package com.example.examplemod.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Warrior or ranger training book of rank 1 to 4. Rank 1 recruits a villager as a guard of the
 * book's kind; rank n trains a guard of level n - 1 one level up (see GuardTrainingHandler).
 */
public class GuardBookItem extends Item {
    public enum Kind { WARRIOR, RANGER }

    private final Kind kind;
    private final int rank;

    public GuardBookItem(Kind kind, int rank) {
        // One book per stack: the training slot uses up whatever it holds.
        super(new Item.Properties().m_41487_(1));
        this.kind = kind;
        this.rank = rank;
    }

    public static boolean isGuardBook(ItemStack stack) {
        return stack.m_41720_() instanceof GuardBookItem;
    }

    /** The book's rank, 0 for anything that is not a guard book. */
    public static int getLevel(ItemStack stack) {
        // The constructor does not check the rank, so this returns whatever rank the book was
        // built with.
        return stack.m_41720_() instanceof GuardBookItem book ? book.rank : 0;
    }

    /** The book's kind, null for anything that is not a guard book. */
    public static Kind getKind(ItemStack stack) {
        return stack.m_41720_() instanceof GuardBookItem book ? book.kind : null;
    }
}
