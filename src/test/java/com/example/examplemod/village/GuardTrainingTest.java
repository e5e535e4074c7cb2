/*
 * Plays the guard training window the way a player would. The player right-clicks a villager or
 * guard, moves stacks from the hotbar into training slots by clicking at screen coordinates, and
 * presses the apply button. Each test starts with a village registered at ANCHOR, and voevoda()
 * makes the player its voevoda, which the window requires; recruit(), guard() and tiered() build
 * the targets and the gear. Slot 0 takes a helmet, slot 4 a weapon, and slot 6 a book or the
 * treatise. After apply, the tests check the guard, the village data, the open screen and the keys
 * of messages told to the player.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.client.screen.GuardTrainingScreen;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Recruiting, training and the treatise, through the training window the player opens and fills. */
class GuardTrainingTest {
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    static final String DIM = "minecraft:overworld";

    @BeforeEach
    void scene() {
        Scene.reset();
        VillageLampData.get(Scene.level()).register(Scene.level(), ANCHOR, ANCHOR, 32);
    }

    static void voevoda() {
        Scene.progression().addVoevodaVillage(DIM, ANCHOR);
    }

    static Villager recruit() {
        // The recruit stands two blocks from the anchor, inside the village.
        return Scene.villager(new BlockPos(2, 64, 0), VillagerProfession.f_35585_);
    }

    static VillageGuardEntity guard(int level) {
        VillageGuardEntity g = ModEntities.VILLAGE_GUARD.get().m_20615_(Scene.level());
        g.m_7678_(2.5, 64, 0.5, 0, 0);
        g.setGuardLevel(level);
        Scene.level().m_7967_(g);
        return g;
    }

    /** The right click on the target; returns the training screen it opened. */
    static GuardTrainingScreen open(Entity target) {
        Scene.rightClickEntity(target);
        return assertInstanceOf(GuardTrainingScreen.class, Minecraft.m_91087_().f_91080_);
    }

    /** Clicks at the middle of a menu slot of the open screen. */
    static void clickSlot(GuardTrainingScreen screen, int index) {
        Slot slot = screen.m_6262_().f_38839_.get(index);
        // The window is taken as 176 pixels square and centred, and adding 8 to the slot's corner
        // hits the middle of its cell; on a 320-pixel-wide screen, for example, the left edge is
        // (320 - 176) / 2 = 72.
        screen.m_6375_((screen.f_96543_ - 176) / 2 + slot.f_40220_ + 8, (screen.f_96544_ - 176) / 2 + slot.f_40221_ + 8, 0);
    }

    /** The stack goes into the first hotbar slot, is picked up there and put down in the training slot. */
    static void put(GuardTrainingScreen screen, Item item, int trainingSlot) {
        put(screen, new ItemStack(item), trainingSlot);
    }

    static void put(GuardTrainingScreen screen, ItemStack stack, int trainingSlot) {
        Scene.player().m_150109_().m_6836_(0, stack);
        // The player inventory follows the training slots in the menu, main inventory first, so
        // TRAINING_SLOTS + 27 is the hotbar slot that holds the stack.
        clickSlot(screen, GuardTrainingMenu.TRAINING_SLOTS + 27);
        // Clicking the training slot while carrying the stack puts it down there.
        clickSlot(screen, trainingSlot);
    }

    static void pressApply(GuardTrainingScreen screen) {
        // The apply button is the screen's first widget; a click one pixel inside its corner
        // presses it.
        AbstractWidget button = screen.widgets().get(0);
        screen.m_6375_(button.m_252754_() + 1, button.m_252907_() + 1, 0);
    }

    static List<VillageGuardEntity> guards() {
        return Scene.level().m_6443_(VillageGuardEntity.class, Scene.player().m_20191_().m_82400_(32), e -> true);
    }

    /** The item at the third tier, which gives an armor piece 2 more health. */
    static ItemStack tiered(Item item) {
        ItemStack stack = new ItemStack(item);
        TierManager.setTier(stack, ItemTier.values()[2]);
        return stack;
    }

    static boolean has(Item item) {
        // Only the 36 main and hotbar slots are searched, not armour or the offhand.
        for (int i = 0; i < 36; i++) if (Scene.player().m_150109_().m_8020_(i).m_41720_() == item) return true;
        return false;
    }

    @Test
    void voevodaRecruitsAVillagerAsAGuardWearingTheGear() {
        voevoda();
        Villager v = recruit();
        GuardTrainingScreen screen = open(v);
        put(screen, tiered(Items.IRON_HELMET), 0);
        put(screen, Items.f_42383_, 4);
        put(screen, ModItems.WARRIOR_BOOK_1.get(), 6);
        // The book is checked in its slot before apply, which shows the click sequence placed it.
        assertEquals(ModItems.WARRIOR_BOOK_1.get(), screen.m_6262_().f_38839_.get(6).m_7993_().m_41720_());
        pressApply(screen);

        assertFalse(v.m_6084_());
        // The only guard nearby is the one just recruited from the villager.
        VillageGuardEntity g = guards().get(0);
        assertEquals(VillageGuardEntity.GuardClass.WARRIOR, g.getGuardClass());
        assertEquals(1, g.getGuardLevel());
        // A warrior recruit starts at strength 2, agility 1 and vitality 2, while a ranger recruit
        // below starts at 1, 2, 2.
        assertEquals(List.of(2, 1, 2), List.of(g.getStrength(), g.getAgility(), g.getVitality()));
        assertEquals(Items.IRON_HELMET, g.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals(Items.f_42383_, g.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
        // 20 + 5 per vitality point, plus the tiered helmet's health, at once and filled.
        assertEquals(30.0F + 2.0F, g.m_21233_());
        assertEquals(g.m_21233_(), g.m_21223_());
        assertNull(Minecraft.m_91087_().f_91080_);
        // The player's two menu fields are the same object again, so the window closed on the
        // server side too.
        assertSame(Scene.player().f_36095_, Scene.player().f_36096_);
        // The window was emptied: nothing came back to the player.
        assertFalse(has(ModItems.WARRIOR_BOOK_1.get()) || has(Items.f_42383_));
        assertEquals("message.pzc.guard_training.applied", Scene.toldKeys().get(0));
    }

    @Test
    void onlyALevelOneBookRecruitsAndARangerBookMakesARanger() {
        voevoda();
        Villager v = recruit();
        GuardTrainingScreen screen = open(v);
        // A level-2 book cannot recruit, so the villager stays and the window stays open.
        put(screen, ModItems.RANGER_BOOK_2.get(), 6);
        pressApply(screen);
        assertTrue(v.m_6084_());
        assertSame(screen, Minecraft.m_91087_().f_91080_);

        // The level-1 ranger book in the same slot then recruits a ranger.
        put(screen, ModItems.RANGER_BOOK_1.get(), 6);
        pressApply(screen);
        VillageGuardEntity g = guards().get(0);
        assertEquals(VillageGuardEntity.GuardClass.RANGER, g.getGuardClass());
        assertEquals(List.of(1, 2, 2), List.of(g.getStrength(), g.getAgility(), g.getVitality()));
    }

    @Test
    void aBookOneLevelUpTrainsTheGuardInItsKindsStats() {
        voevoda();
        VillageGuardEntity g = guard(1);
        g.setGuardClass(VillageGuardEntity.GuardClass.WARRIOR);
        int str = g.getStrength(), agl = g.getAgility(), vit = g.getVitality();
        GuardTrainingScreen screen = open(g);
        // Opening the window on a guard puts it in conversation until the window closes after a
        // successful apply.
        assertTrue(g.isInConversation());
        // A level-3 book on a level-1 guard would skip a level, so nothing changes and the window
        // stays open.
        put(screen, ModItems.WARRIOR_BOOK_3.get(), 6);
        pressApply(screen);
        assertEquals(1, g.getGuardLevel());
        assertSame(screen, Minecraft.m_91087_().f_91080_);

        // A ranger book one level up raises the warrior's level and adds one each to agility and
        // vitality, leaving strength and the class as they were.
        put(screen, ModItems.RANGER_BOOK_2.get(), 6);
        pressApply(screen);
        assertEquals(2, g.getGuardLevel());
        assertEquals(VillageGuardEntity.GuardClass.WARRIOR, g.getGuardClass());
        assertEquals(List.of(str, agl + 1, vit + 1), List.of(g.getStrength(), g.getAgility(), g.getVitality()));
        // Max health follows the new vitality with no armour, for example vitality 3 gives 20 + 15
        // = 35.
        assertEquals(20.0F + 5.0F * (vit + 1), g.m_21233_());
        assertNull(Minecraft.m_91087_().f_91080_);
        assertFalse(g.isInConversation());
    }

    @Test
    void withoutABookOnlyTheGearIsSwappedAndTheOldPieceGoesBackOrDrops() {
        voevoda();
        VillageGuardEntity g = guard(2);
        g.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        GuardTrainingScreen screen = open(g);
        // With no book in slot 6 only the helmet is swapped, and the level stays 2.
        put(screen, tiered(Items.DIAMOND_HELMET), 0);
        pressApply(screen);
        assertEquals(2, g.getGuardLevel());
        assertEquals(20.0F + 5.0F * g.getVitality() + 2.0F, g.m_21233_());
        assertEquals(Items.DIAMOND_HELMET, g.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // The replaced iron helmet went back into the player's inventory.
        assertTrue(has(Items.IRON_HELMET));

        // A full inventory: the guard's old helmet drops at the player's feet.
        screen = open(g);
        put(screen, Items.LEATHER_HELMET, 0);
        // The inventory is filled with full stacks after the leather helmet was placed, so the
        // diamond helmet being replaced has nowhere to go.
        for (int i = 0; i < 36; i++) Scene.player().m_150109_().m_6836_(i, new ItemStack(Items.f_42329_, 64));
        pressApply(screen);
        assertEquals(Items.LEATHER_HELMET, g.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // Exactly one dropped diamond helmet lies within 4 blocks of the player.
        assertEquals(1, Scene.level().m_6443_(ItemEntity.class, Scene.player().m_20191_().m_82400_(4),
                e -> e.m_32055_().m_41720_() == Items.DIAMOND_HELMET).size());
    }

    @Test
    void theTreatiseGivesTheVillageUp() {
        voevoda();
        VillageGuardEntity g = guard(1);
        VillageSavedData saved = VillageSavedData.get(Scene.level());
        String key = VillageSavedData.anchorKey(ANCHOR);
        // A snapshot, the player's last village and the active flag are set first, so the treatise
        // has each of them to clear.
        saved.saveSnapshot(key, new net.minecraft.nbt.CompoundTag());
        saved.setLastVillage(Scene.player().m_20148_(), key);
        ProfessionVillageData.get(Scene.level()).setVoevodaActive(ANCHOR, true);
        GuardTrainingScreen screen = open(g);
        put(screen, ModItems.TREATISE.get(), 6);
        pressApply(screen);

        // The treatise moves the village from the voevoda list to the abandoned list.
        assertTrue(Scene.progression().getVoevodaVillages().isEmpty());
        assertEquals(List.of(ANCHOR), Scene.progression().getAbandonedVillages().stream().map(k -> k.pos()).toList());
        assertNull(saved.getSnapshot(key));
        assertNull(saved.getLastVillage(Scene.player().m_20148_()));
        assertFalse(ProfessionVillageData.get(Scene.level()).isVoevodaActive(ANCHOR));
        assertNull(Minecraft.m_91087_().f_91080_);
        assertFalse(has(ModItems.TREATISE.get()));
        assertEquals("message.pzc.treatise.success", Scene.toldKeys().get(0));

        // The village is now an abandoned one: neither a recruit nor a guard opens the window.
        Scene.rightClickEntity(recruit());
        // Both clicks are refused with the abandoned-village message, not the voevoda one.
        Scene.rightClickEntity(g);
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(List.of("message.pzc.village_abandoned.recruit", "message.pzc.village_abandoned.recruit"),
                Scene.toldKeys().subList(1, 3));
    }

    @Test
    void whoIsNotTheVoevodaIsRefused() {
        // Without voevoda(), both the recruit and the guard refuse the player.
        Scene.rightClickEntity(recruit());
        Scene.rightClickEntity(guard(1));
        assertNull(Minecraft.m_91087_().f_91080_);
        assertEquals(List.of("message.pzc.guard_training.voevoda", "message.pzc.guard_training.voevoda"), Scene.toldKeys());

        // Far from any village the window opens, but the treatise finds no village of the player.
        Scene.player().m_6034_(300.5, 64, 0.5);
        VillageGuardEntity far = guard(1);
        // guard(1) always spawns at x 2.5, so the guard is moved next to the player afterwards.
        far.m_6034_(302.5, 64, 0.5);
        GuardTrainingScreen screen = open(far);
        put(screen, ModItems.TREATISE.get(), 6);
        pressApply(screen);
        assertEquals("message.pzc.treatise.not_voevoda", Scene.toldKeys().get(2));
        // On refusal the treatise stays in slot 6 and is not used up.
        assertEquals(ModItems.TREATISE.get(), screen.m_6262_().getSlotItem(6).m_41720_());
    }
}
