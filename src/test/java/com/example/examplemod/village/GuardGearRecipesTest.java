/*
 * Checks that guard gear and blacksmith results are marked with the tier that
 * GuardGearRecipes.tierForGuardLevel gives. spawned() runs a /pzcguard command, requires it to
 * succeed, and returns the last guard in the search within 4 blocks of the player. Consumable
 * recipes such as arrows must carry neither a tier nor the guard gear mark.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The guard gear rules: the tier of a guard level's gear, and of what the blacksmith makes. */
class GuardGearRecipesTest {
    @BeforeEach
    void boot() {
        Scene.reset();
    }

    VillageGuardEntity spawned(String command) {
        assertEquals(1, stubhost.Host.get().runCommand(command));
        List<VillageGuardEntity> guards = Scene.level().m_6443_(VillageGuardEntity.class, Scene.player().m_20191_().m_82400_(4), g -> true);
        return guards.get(guards.size() - 1);
    }

    @Test
    void gearOfAGuardLevelCarriesThatLevelsTier() {
        VillageGuardEntity warrior = spawned("/pzcguard warrior 4");
        // Every slot of a level-4 warrior, both hands included, holds epic-tier gear.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            assertEquals(ItemTier.EPIC, TierManager.getTier(warrior.m_6844_(slot)), slot.name());
        }
        VillageGuardEntity ranger = spawned("/pzcguard ranger 2");
        assertEquals(ItemTier.UNCOMMON, TierManager.getTier(ranger.m_6844_(EquipmentSlot.MAINHAND)));
        assertFalse(TierManager.hasTier(ranger.m_6844_(EquipmentSlot.OFFHAND))); // the arrows
        assertEquals(ItemTier.RARE, GuardGearRecipes.tierForGuardLevel(3));
        // Level 9, past what the command accepts, still maps to epic, just as level 4 does.
        assertEquals(ItemTier.EPIC, GuardGearRecipes.tierForGuardLevel(9));

        // What the blacksmith makes is marked the same way; arrows stay plain.
        for (GuardGearRecipes.GuardRecipe r : GuardGearRecipes.all()) {
            ItemStack made = r.makeResult();
            // A consumable recipe makes a plain item, and any other recipe makes gear of the tier
            // for its guardLevel.
            if (r.consumable) assertFalse(TierManager.hasTier(made) || GuardGearHelper.isGuardGear(made));
            else assertEquals(GuardGearRecipes.tierForGuardLevel(r.guardLevel), TierManager.getTier(made));
        }
    }
}
