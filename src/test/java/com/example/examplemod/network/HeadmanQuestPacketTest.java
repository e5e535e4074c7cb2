/*
 * Plays the headman's quest from end to end. offer fills the player's hotbar, opens the headman's
 * menu and shift-clicks the banner and the lamps into its two slots, and
 * HeadmanVillage.pressButton submits the quest. Setup builds one building from a composter and a
 * bed and gives a jobless villager that bed through BED_HOME_TAG, so a successful quest has
 * someone to take the farm. The tests read the result from the menu's slots, the player's
 * progression, ProfessionVillageData, VillageSavedData, VillageLampData and the chat lines
 * Scene.told collects.
 */
package com.example.examplemod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.HeadmanVillage;
import com.example.examplemod.Scene;
import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageNames;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.raid.Raid;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The headman's quest, as the player does it: right-click the headman, shift-click the ominous
 * banner and the lamps from the hotbar into the window, press its button.
 */
class HeadmanQuestPacketTest {
    private static final BlockPos FARM = new BlockPos(5, 64, 5);
    private Villager headman;
    private Villager jobless;

    /** A bell, its headman, one building (a farm with a bed) and a jobless villager who owns that bed. */
    @BeforeEach
    void village() {
        Scene.reset();
        headman = HeadmanVillage.headman();
        Scene.set(FARM, Blocks.COMPOSTER.m_49966_());
        // The bed at 20,0 and the composter at 5,5 form one building cluster, so the quest needs
        // two lamps, one for the cluster and one for the bell.
        BlockPos bed = HeadmanVillage.bed(20, 64, 0);
        jobless = Scene.villager(new BlockPos(-3, 64, 0), VillagerProfession.f_35585_);
        // The bed is assigned by writing its packed position into the persistent data, without
        // running any ticks.
        jobless.getPersistentData().m_128356_(VillagerBehaviorHandler.BED_HOME_TAG, bed.m_121878_());
    }

    /** Opens the window and puts the banners (hotbar 0) and lamps (hotbar 1) in by shift-clicks. */
    private static void offer(int banners, int lamps, Villager headman) {
        ItemStack banner = Raid.m_37779_();
        // The count is set even when banners is 0, but then nothing is put into hotbar 0.
        banner.m_41764_(banners);
        if (banners > 0) Scene.player().m_150109_().m_6836_(0, banner);
        if (lamps > 0) Scene.player().m_150109_().m_6836_(1, new ItemStack(ModItems.SACRED_LAMP_ITEM.get(), lamps));
        Scene.rightClickEntity(headman);
        // In this menu, slots 31 and 32 hold hotbar 0 and 1. Shift-clicking moves the banner to
        // quest slot 0 and the lamps to quest slot 1.
        HeadmanVillage.clickSlot(31, true);
        HeadmanVillage.clickSlot(32, true);
    }

    private static HeadmanMenu menu() {
        // Assumes the headman's menu is still the open one; none of these tests close it.
        return (HeadmanMenu) Scene.player().f_36096_;
    }

    private static boolean voevoda() {
        // Any recorded voevoda village counts, so this is true after any successful press.
        return !Scene.progression().getVoevodaVillages().isEmpty();
    }

    @Test
    void theQuestMakesThePlayerVoevodaNamesTheVillagePlacesTheLampsAndHandsOutJobs() {
        offer(1, 3, headman);
        assertTrue(HeadmanMenu.isOminousBanner(menu().getSlot(0).m_7993_()));
        assertEquals(3, menu().getSlot(1).m_7993_().m_41613_());

        HeadmanVillage.pressButton();

        // One building cluster and the bell: two lamps taken, one left; the banner is gone.
        assertTrue(menu().getSlot(0).m_7993_().m_41619_());
        // Three lamps offered and two needed, so one remains in the lamp slot.
        assertEquals(1, menu().getSlot(1).m_7993_().m_41613_());
        assertEquals(HeadmanVillage.BELL.m_121878_(), Scene.progression().getVoevodaVillages().get(0).posLong());
        assertTrue(ProfessionVillageData.get(Scene.level()).isVoevodaActive(HeadmanVillage.BELL));
        // The village name comes from the name index stored under the bell's anchor key, so the
        // expected message is built from that same index.
        int name = VillageSavedData.get(Scene.level()).getNameIndex(VillageSavedData.anchorKey(HeadmanVillage.BELL));
        assertEquals(List.of("You are now the voevoda of " + VillageNames.name(name) + ".", "The sacred lamps have been placed."),
                Scene.told());
        // The cluster's lamp replaces the ground under its first POI; the bell's lamp sits on the floor bell.
        assertEquals(ModBlocks.SACRED_LAMP_BLOCK.get(), Scene.level().m_8055_(FARM.m_7495_()).m_60734_());
        assertEquals(ModBlocks.SACRED_LAMP_BLOCK.get(), Scene.level().m_8055_(HeadmanVillage.BELL.m_7494_()).m_60734_());
        assertEquals(List.of(new VillageLampData.LampView(FARM.m_7495_(), new VillageLampData.LampEntry(HeadmanVillage.BELL, 32)),
                        new VillageLampData.LampView(HeadmanVillage.BELL.m_7494_(), new VillageLampData.LampEntry(HeadmanVillage.BELL, 32))),
                VillageLampData.villageLampsNear(Scene.level(), HeadmanVillage.BELL, 64));
        // The jobless villager with a bed is given the farm at once, and stands by it.
        assertEquals(VillagerProfession.f_35590_, jobless.m_7141_().m_35571_());
        assertEquals(FARM, jobless.m_6274_().m_21952_(MemoryModuleType.f_26360_).map(GlobalPos::m_122646_).orElseThrow());
        // Within eight blocks of the farm, after the press alone and without any ticks.
        assertTrue(jobless.m_20183_().m_123331_(FARM) <= 8);
    }

    @Test
    void tooFewLampsAreRefusedWithTheShortfall() {
        offer(1, 1, headman);
        HeadmanVillage.pressButton();
        // One lamp offered against two needed gives a shortfall of 1, and the banner stays in slot
        // 0.
        assertEquals(List.of("You need 1 more lamps."), Scene.told());
        assertFalse(voevoda());
        assertEquals(1, menu().getSlot(0).m_7993_().m_41613_());
    }

    @Test
    void withoutTheBannerNothingHappens() {
        offer(0, 3, headman);
        HeadmanVillage.pressButton();
        assertEquals(List.of(), Scene.told());
        assertFalse(voevoda());
        // Without a banner the press says nothing, and the three lamps stay.
        assertEquals(3, menu().getSlot(1).m_7993_().m_41613_());
    }

    @Test
    void aSecondPressFindsThePlayerAlreadyVoevoda() {
        // Two banners and four lamps would cover two presses if the second were accepted.
        offer(2, 4, headman);
        HeadmanVillage.pressButton();
        HeadmanVillage.pressButton();
        // Index 2, because the first press adds two lines. The refusal leaves one banner and two
        // lamps in place.
        assertEquals("You are already the voevoda of this village.", Scene.told().get(2));
        assertEquals(1, menu().getSlot(0).m_7993_().m_41613_());
        assertEquals(2, menu().getSlot(1).m_7993_().m_41613_());
    }

    @Test
    void aPlayerWhoLeadsFiveVillagesIsRefused() {
        // Five villages already led, far from this one and from each other. The offer itself is
        // complete, so only the cap can refuse it.
        for (int i = 1; i <= 5; i++) Scene.progression().addVoevodaVillage("minecraft:overworld", new BlockPos(1000 * i, 64, 0));
        offer(1, 3, headman);
        HeadmanVillage.pressButton();
        assertEquals(List.of("You cannot lead any more villages."), Scene.told());
        // The refusal adds no sixth village.
        assertEquals(5, Scene.progression().getVoevodaVillages().size());
    }
}
