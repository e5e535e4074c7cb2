/*
 * Opens the village stash as the voevoda and drives the menu through HeadmanVillage.clickSlot. It
 * checks the stash list VillageSavedData keeps under the bell, the player's inventory and the
 * client screen. Setup puts 20 of one item in hotbar slot 0 and 5 of another in slot 1, opens the
 * stash at the headman, and keeps the saved data and its stash list in fields for the tests.
 */
package com.example.examplemod.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.HeadmanVillage;
import com.example.examplemod.Scene;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The village stash the voevoda opens at the headman: 36 slots kept in VillageSavedData, and the sign slots. */
class HeadmanStorageMenuTest {
    private VillageSavedData saved;
    /**
     * The list the menu writes into, so the tests see its slots change without reopening the
     * stash.
     */
    private NonNullList<ItemStack> stash;

    @BeforeEach
    void openTheStash() {
        Scene.reset();
        var headman = HeadmanVillage.headman();
        HeadmanVillage.voevoda();
        Inventory inv = Scene.player().m_150109_();
        inv.m_6836_(0, new ItemStack(Items.f_42594_, 20));
        inv.m_6836_(1, new ItemStack(Items.f_42398_, 5));
        Scene.rightClickEntity(headman);
        saved = VillageSavedData.get(Scene.level());
        stash = saved.getStorage(HeadmanVillage.BELL);
        // m_77760_(false) is called after the stash opened, so the m_77764_ check in the first
        // test reflects the shift-clicks alone.
        saved.m_77760_(false);
    }

    @Test
    void blocksGoIntoTheSavedStashOtherItemsStayWithThePlayer() {
        // Hotbar slots 0 and 1 are menu slots 74 and 75.
        HeadmanVillage.clickSlot(74, true);
        HeadmanVillage.clickSlot(75, true);

        assertEquals(20, stash.get(0).m_41613_());
        assertTrue(saved.m_77764_());
        assertEquals(5, Scene.player().m_150109_().m_8020_(1).m_41613_());
        // Only the hotbar-0 stack went in; the stack of 5 from hotbar 1 is refused and stays with
        // the player.
        assertEquals(1, stash.stream().filter(s -> !s.m_41619_()).count());
        // The stash is written with the data and read back slot by slot.
        assertEquals(20, VillageSavedData.load(saved.m_7176_(new CompoundTag())).getStorage(HeadmanVillage.BELL).get(0).m_41613_());

        // Taken out again: picked up from the stash and put into an empty inventory slot.
        HeadmanVillage.clickSlot(0, false);
        // Menu slot 47 is inventory slot 9: with hotbar 0 at menu slot 74, the 27 main inventory
        // slots start at 74 - 27 = 47.
        HeadmanVillage.clickSlot(47, false);
        assertTrue(stash.get(0).m_41619_());
        assertEquals(20, Scene.player().m_150109_().m_8020_(9).m_41613_());
    }

    @Test
    void aSignSlotHandsOutAFreshSignEachClick() {
        HeadmanVillage.clickSlot(HeadmanStorageMenu.SIGN_HOUSE, false);
        // A plain click on SIGN_HOUSE and a shift-click on POST_PAPER each give out a new item.
        HeadmanVillage.clickSlot(HeadmanStorageMenu.POST_PAPER, true);

        Inventory inv = Scene.player().m_150109_();
        // The items land in inventory slots 2 and 3, the first free slots after the two hotbar
        // stacks. The cursor stays empty, and SIGN_HOUSE still shows a house sign for the next
        // click.
        assertEquals(ModItems.HOUSE_SIGN.get(), inv.m_8020_(2).m_41720_());
        assertEquals(ModItems.GUARD_POST_PAPER.get(), inv.m_8020_(3).m_41720_());
        assertTrue(Scene.player().f_36096_.m_142621_().m_41619_());
        assertEquals(ModItems.HOUSE_SIGN.get(), Scene.player().f_36096_.getSlot(HeadmanStorageMenu.SIGN_HOUSE).m_7993_().m_41720_());
    }

    @Test
    void theStashClosesOnceThePlayerWalksAwayFromTheHeadman() {
        assertTrue(Scene.player().f_36096_ instanceof HeadmanStorageMenu);

        // Twenty blocks along x and one tick are enough for the stash to close on both the server
        // and the client.
        Scene.player().moveFromClient(20, 0, 0);
        Scene.tick(1);

        assertSame(Scene.player().f_36095_, Scene.player().f_36096_);
        assertNull(Minecraft.m_91087_().f_91080_);
    }
}
