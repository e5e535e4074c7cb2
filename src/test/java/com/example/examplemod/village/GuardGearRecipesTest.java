package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The guard gear rules: the tier of a guard level's gear, the blacksmith's recipe ids and material checks. */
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
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            assertEquals(ItemTier.EPIC, TierManager.getTier(warrior.m_6844_(slot)), slot.name());
        }
        VillageGuardEntity ranger = spawned("/pzcguard ranger 2");
        assertEquals(ItemTier.UNCOMMON, TierManager.getTier(ranger.m_6844_(EquipmentSlot.MAINHAND)));
        assertFalse(TierManager.hasTier(ranger.m_6844_(EquipmentSlot.OFFHAND))); // the arrows
        assertEquals(ItemTier.RARE, GuardGearRecipes.tierForGuardLevel(3));
        assertEquals(ItemTier.EPIC, GuardGearRecipes.tierForGuardLevel(9));

        // What the blacksmith makes is marked the same way; arrows stay plain.
        for (GuardGearRecipes.GuardRecipe r : GuardGearRecipes.all()) {
            ItemStack made = r.makeResult();
            if (r.consumable) assertFalse(TierManager.hasTier(made) || GuardGearHelper.isGuardGear(made));
            else assertEquals(GuardGearRecipes.tierForGuardLevel(r.guardLevel), TierManager.getTier(made));
        }
    }

    @Test
    void recipeIdsAndMaterialChecksFollowTheCatalogue() {
        List<GuardGearRecipes.GuardRecipe> all = GuardGearRecipes.all();
        assertNull(GuardGearRecipes.byIndex(-1));
        assertNull(GuardGearRecipes.byIndex(all.size()));
        int lastLevel = 0; // one level's recipes adjacent: the screen gives each level one header
        for (int i = 0; i < all.size(); i++) {
            assertSame(all.get(i), GuardGearRecipes.byIndex(i));
            if (!all.get(i).consumable) assertTrue(all.get(i).guardLevel >= lastLevel);
            if (!all.get(i).consumable) lastLevel = all.get(i).guardLevel;
        }
        GuardGearRecipes.GuardRecipe shield = all.stream()
                .filter(r -> r.guardLevel == 1 && r.makeResult().m_150930_(Items.SHIELD)).findFirst().orElseThrow();
        // Six planks of the planks tag and an iron ingot, counted over the stock's slots.
        List<ItemStack> stock = List.of(new ItemStack(Blocks.OAK_PLANKS.m_5456_(), 3), new ItemStack(Items.f_42416_),
                ItemStack.f_41583_, new ItemStack(Blocks.OAK_PLANKS.m_5456_(), 3));
        assertTrue(shield.hasMaterials(stock));
        assertFalse(shield.hasMaterials(stock.subList(0, 3)));
        assertFalse(shield.hasMaterials(List.of(new ItemStack(Blocks.OAK_PLANKS.m_5456_(), 6))));
    }
}
