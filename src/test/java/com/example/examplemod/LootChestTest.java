/*
 * Checks what happens when the player opens a chest that still holds a loot table: fitting items
 * gain tiers, one bonus tiered item may land in the first empty slot, and marker or treasure tags
 * change that. Each check compares an opened chest with a second chest that has the same table and
 * seed and was unpacked without a player. The two should therefore match slot for slot apart from
 * the mixin's changes.
 */
package com.example.examplemod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.examplemod.dungeon.DungeonLoot;
import com.example.examplemod.raider.RaiderLoot;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The loot-chest mixin (mixin.RandomizableContainerBlockEntityMixin), applied by the host's Mixin agent
 * and run by a player opening a chest. Not in the mixin's package: Mixin refuses to load any class there.
 */
class LootChestTest {
    private static final ResourceLocation TABLE = new ResourceLocation("minecraft", "chests/village/village_plains_house");
    /** A seed whose loot holds an iron sword (checked in the first test). */
    private static final long SEED = 1L;
    /**
     * Each new chest takes the next x from 2 upward at y 64, z 2, so chests in one test never
     * share a block; JUnit's default per-method instance starts it at 2 again for each test.
     */
    private int nextX = 2;

    @BeforeEach
    void reset() {
        Scene.reset();
        // A chance of 1.0 makes the bonus certain unless a test lowers it; the field is static, so
        // it is set again before every test.
        PZCConfig.chestTieredDropChance = 1.0;
    }

    /** A chest next to the player that still holds the loot table with SEED. */
    private ChestBlockEntity lootChest() {
        BlockPos pos = Scene.set(nextX++, 64, 2, Blocks.f_50087_);
        ChestBlockEntity chest = (ChestBlockEntity) Scene.level().m_7702_(pos);
        // Only the table and seed are attached here; the items are generated when the chest is
        // first read or opened.
        chest.setLootTable(TABLE, SEED);
        return chest;
    }

    /** The loot itself: the same table and seed, unpacked by a look inside with no player. */
    private List<ItemStack> loot() {
        return items(lootChest());
    }

    private static List<ItemStack> items(ChestBlockEntity chest) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < chest.m_6643_(); i++) out.add(chest.m_8020_(i));
        return out;
    }

    /** The player right-clicks the chest, which opens its menu, and closes it again. */
    private static List<ItemStack> open(ChestBlockEntity chest) {
        // The right click goes through the player's block-use path, which opens the chest menu and
        // so runs the mixin; closing it again before reading keeps each opening separate.
        Scene.rightClickBlock(chest.m_58899_());
        Scene.player().m_6915_();
        return items(chest);
    }

    private static long filled(List<ItemStack> items) {
        // Counts non-empty slots, so stack sizes do not matter.
        return items.stream().filter(s -> !s.m_41619_()).count();
    }

    @Test
    void openingALootChestTiersItsFittingItemsAndAddsOneTieredItem() {
        List<ItemStack> loot = loot();
        assertTrue(loot.stream().anyMatch(s -> s.m_41720_() == Items.f_42383_), "the loot holds a sword");
        ChestBlockEntity chest = lootChest();
        List<ItemStack> opened = open(chest);

        int bonus = 0;
        while (!loot.get(bonus).m_41619_()) bonus++;
        for (int i = 0; i < opened.size(); i++) {
            if (i == bonus) continue;
            ItemStack s = opened.get(i);
            assertEquals(loot.get(i).m_41720_(), s.m_41720_());
            assertEquals(loot.get(i).m_41613_(), s.m_41613_());
            // Every other slot keeps the reference item and count, and a stack carries a tier
            // exactly when its m_41763_ is true.
            assertEquals(s.m_41763_(), TierManager.hasTier(s), "only the fitting items get a tier: " + s.m_41720_());
        }
        assertFalse(opened.get(bonus).m_41619_(), "the bonus item lies in the first empty slot");
        assertNotEquals(ItemTier.COMMON, TierManager.getTier(opened.get(bonus)));
        // Exactly one more slot is filled than in the reference: the bonus.
        assertEquals(filled(loot) + 1, filled(opened));
    }

    @Test
    void theBonusItemFollowsTheChanceAndTheLuckStars() {
        long loot = filled(loot());
        PZCConfig.chestTieredDropChance = 0.0;
        List<ItemStack> noBonus = open(lootChest());
        // With a chance of 0 the filled count stays that of the loot, so no bonus was added.
        assertEquals(loot, filled(noBonus));
        assertTrue(noBonus.stream().filter(ItemStack::m_41763_).allMatch(TierManager::hasTier), "items are tiered without a bonus too");

        // Four luck stars double the chance: 0.5 becomes certain.
        PZCConfig.chestTieredDropChance = 0.5;
        CompoundTag stars = new CompoundTag();
        stars.m_128405_("LUCK", 4);
        CompoundTag progression = new CompoundTag();
        progression.m_128365_("Stars", stars);
        // deserializeNBT loads a progression holding only four LUCK stars, and the doubled chance
        // of 0.5 × 2 = 1.0 makes the bonus certain.
        Scene.progression().deserializeNBT(progression);
        assertEquals(loot + 1, filled(open(lootChest())));
    }

    @Test
    void professionChestsChestsWithoutLootAndChestsAlreadyRolledAreSkipped() {
        long loot = filled(loot());
        ChestBlockEntity profession = lootChest();
        // Either marker alone makes opening leave the loot as it is: the same filled count and no
        // tiered stack.
        profession.getPersistentData().m_128379_("pzc_profession_chest", true);
        ChestBlockEntity rolled = lootChest();
        rolled.getPersistentData().m_128379_("pzc_tiered_roll_done", true);
        for (ChestBlockEntity chest : List.of(profession, rolled)) {
            List<ItemStack> opened = open(chest);
            assertEquals(loot, filled(opened));
            assertTrue(opened.stream().noneMatch(TierManager::hasTier));
        }

        // A chest with no loot table, filled by a player: its sword gets no tier and no bonus joins it.
        ChestBlockEntity own = (ChestBlockEntity) Scene.level().m_7702_(Scene.set(nextX++, 64, 2, Blocks.f_50087_));
        own.m_6836_(0, new ItemStack(Items.f_42383_));
        List<ItemStack> opened = open(own);
        assertEquals(1, filled(opened));
        assertFalse(TierManager.hasTier(opened.get(0)));

        ChestBlockEntity chest = lootChest();
        open(chest);
        // The first opening sets the done marker and its bonus stays in the chest, so the second
        // opening still shows loot + 1 rather than loot + 2.
        assertTrue(chest.getPersistentData().m_128471_("pzc_tiered_roll_done"));
        assertEquals(loot + 1, filled(open(chest)), "a second opening rolls no second bonus");
    }

    @Test
    void dungeonAndRaiderTreasureChestsGoFirst() {
        long loot = filled(loot());
        ChestBlockEntity dungeon = lootChest();
        dungeon.getPersistentData().m_128405_(DungeonLoot.TREASURE_TAG, 3);
        // This chest carries both treasure tags; its result of loot + 3 shows that the dungeon
        // tag's value is the one used.
        dungeon.getPersistentData().m_128405_(RaiderLoot.TREASURE_TAG, 2);
        ChestBlockEntity raider = lootChest();
        raider.getPersistentData().m_128405_(RaiderLoot.TREASURE_TAG, 2);

        List<ItemStack> fromDungeon = open(dungeon);
        List<ItemStack> fromRaider = open(raider);
        // The treasure replaces the tier roll: no bonus item, and the loot's sword stays untiered.
        assertEquals(loot + 3, filled(fromDungeon));
        assertEquals(loot + 2, filled(fromRaider));
        for (List<ItemStack> opened : List.of(fromDungeon, fromRaider)) {
            assertTrue(opened.stream().filter(s -> s.m_41720_() == Items.f_42383_ && !TierManager.hasTier(s)).count() > 0);
            // The count of non-COMMON stacks equals the tag's value, so only the treasure items
            // are tiered; this relies on untiered stacks reading as COMMON.
            assertEquals(opened == fromDungeon ? 3 : 2, opened.stream().filter(s -> TierManager.getTier(s) != ItemTier.COMMON).count());
        }
    }
}
