/*
 * Stores an int guard level in a stack's tag under GEAR_TAG and tests for that key; withName sets
 * a translatable custom name. Both setters change the stack they are given and return it, so the
 * calls can be chained.
 */
package com.example.examplemod.village;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Guard gear: stacks tagged with the guard level they were made for. */
public final class GuardGearHelper {
    private static final String GEAR_TAG = "pzc_guard_gear";

    private GuardGearHelper() {}

    public static boolean isGuardGear(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // The key being present is enough; the stored level is not read, so a level 0 mark still
        // counts.
        return tag != null && tag.m_128441_(GEAR_TAG);
    }

    /** Tags the stack itself as guard gear of the guard level and returns it. */
    public static ItemStack markGuardGear(ItemStack stack, int guardLevel) {
        stack.m_41784_().m_128405_(GEAR_TAG, guardLevel);
        return stack;
    }

    /** Names the stack with a translatable name and returns it. */
    public static ItemStack withName(ItemStack stack, String translationKey) {
        stack.m_41714_(Component.m_237115_(translationKey));
        return stack;
    }
}
