/*
 * Drives a right-click on the headman through Scene and checks which of three outcomes the server
 * and the client show. Each test starts from Scene.reset and a fresh headman from HeadmanVillage,
 * then changes one thing: nothing, voevoda status, or an abandoned-village record. The server side
 * is read from the player's open menu. The client side is read from the screen Minecraft holds and
 * from the text HeadmanVillage.rendered collects.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.HeadmanVillage;
import com.example.examplemod.Scene;
import com.example.examplemod.client.screen.HeadmanScreen;
import com.example.examplemod.client.screen.HeadmanStorageScreen;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.menu.HeadmanStorageMenu;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Right-clicking the headman: the quest window, the stash, or the refusal of an abandoned village. */
class HeadmanInteractTest {
    private Villager headman;

    @BeforeEach
    void village() {
        Scene.reset();
        headman = HeadmanVillage.headman();
    }

    @Test
    void aPlayerWhoIsNotVoevodaGetsTheQuestForOneLampPerBuildingAndOneForTheBell() {
        // Two buildings more than 24 blocks apart: a house with two beds and a farm.
        HeadmanVillage.bed(20, 64, 0);
        HeadmanVillage.bed(20, 64, 3);
        Scene.set(-20, 64, 0, Blocks.COMPOSTER);

        assertEquals(InteractionResult.SUCCESS, Scene.rightClickEntity(headman));

        // The server menu comes from the player's open menu and the client screen from Minecraft's
        // current screen, so one click must reach both sides.
        HeadmanMenu server = assertInstanceOf(HeadmanMenu.class, Scene.player().f_36096_);
        // Three lamps: the two beds three blocks apart make one building and the composter forty
        // blocks away makes another, which gives two, plus one for the bell.
        assertEquals(3, server.getRequiredLamps());
        HeadmanScreen screen = assertInstanceOf(HeadmanScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(headman.m_19879_(), screen.m_6262_().getVillagerId());
        assertFalse(screen.m_6262_().isVoevoda());
        // The same count of 3 must reach the rendered quest text, not only the server menu.
        assertTrue(HeadmanVillage.rendered().contains("Bring an ominous banner and 3 lamps."));
    }

    @Test
    void theVoevodaGetsTheVillageStash() {
        HeadmanVillage.voevoda();
        // Slot 4 of the stash kept in VillageSavedData under the bell is filled before the click.
        // The asserts below then follow the same seven items into the server menu and the client
        // screen's menu.
        VillageSavedData.get(Scene.level()).getStorage(HeadmanVillage.BELL).set(4, new ItemStack(Items.f_42594_, 7));

        Scene.rightClickEntity(headman);

        HeadmanStorageMenu server = assertInstanceOf(HeadmanStorageMenu.class, Scene.player().f_36096_);
        assertEquals(headman.m_19879_(), server.getVillagerId());
        assertEquals(7, server.getSlot(4).m_7993_().m_41613_());
        assertInstanceOf(HeadmanStorageScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(HeadmanVillage.rendered().contains("Buildings"));
        assertEquals(7, HeadmanVillage.screen().m_6262_().getSlot(4).m_7993_().m_41613_());
    }

    @Test
    void inAVillageThePlayerAbandonedTheHeadmanRefusesInGray() {
        HeadmanVillage.voevoda();
        // The abandoned record sits ten blocks east of the bell rather than on it, and the refusal
        // still happens.
        Scene.progression().addAbandonedVillage("minecraft:overworld", HeadmanVillage.BELL.m_7918_(10, 0, 0));

        assertEquals(InteractionResult.SUCCESS, Scene.rightClickEntity(headman));

        assertEquals(List.of("You abandoned this village; the headman will not talk to you."), Scene.told());
        assertNull(Minecraft.m_91087_().f_91080_);
        // No window opened: the player's open menu is still the inventory menu, although the click
        // returned SUCCESS.
        assertEquals(Scene.player().f_36095_, Scene.player().f_36096_);
    }
}
