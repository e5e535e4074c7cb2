/*
 * Drives the blacksmith window with simulated clicks and key presses on whichever screen the
 * client currently shows. It checks three things: stock shift-clicked in from the hotbar is stored
 * in the smith's persistent data under STOCK, OK turns a sufficient stock into the selected
 * recipe's output, and the server refuses a craft packet when materials are short or the player is
 * no voevoda. Every click is offset by the panel corner LEFT, TOP, so the coordinates in the tests
 * are panel-local. Each test closes the window before it reads the smith's data.
 */
package com.example.examplemod.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.VillageWorkScene;
import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.network.BlacksmithCraftPacket;
import com.example.examplemod.network.PacketHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The voevoda's blacksmith window: the stock kept on the smith, the recipe list and OK. */
class VillageBlacksmithScreenTest {
    /** The panel's corner in the 480 x 270 window: ((480 - 176) / 2, (270 - 206) / 2). */
    private static final int LEFT = 152, TOP = 32;
    /**
     * Key of a list in the smith's persistent data, read with tag type 10 so each entry is a
     * compound. The tests expect one entry per stock stack: three after three hotbar stacks.
     */
    private static final String STOCK = "pzc_blacksmith_stock";

    /**
     * Builds the voevoda's village with a smith working at 3, 64, 3 on a smithing table, then
     * right-clicks it so the window opens; tests reach that window through screen().
     */
    private static Villager openSmith() {
        VillageWorkScene.voevodaVillage();
        Villager smith = VillageWorkScene.worker(VillagerProfession.f_35598_, new BlockPos(3, 64, 3), Blocks.SMITHING_TABLE);
        Scene.rightClickEntity(smith);
        return smith;
    }

    private static Screen screen() {
        // Reads the current screen on every call, so after a right-click or a close it returns the
        // new screen rather than a stale window.
        return Minecraft.m_91087_().f_91080_;
    }

    private static void click(int x, int y) {
        // Panel-local to window: the recipe row at (66 + 5, 25 + 5) is sent as (152 + 71, 32 + 30)
        // = (223, 62).
        screen().m_6375_(LEFT + x, TOP + y, 0);
    }

    /** A shift-click on the hotbar slot: its stack moves into the stock if the stock takes it. */
    private static void shiftClickHotbar(int col) {
        // The key is held only around the one click so later clicks stay plain; releaseKeys clears
        // it again if the click throws.
        Minecraft.m_91087_().keysDown.add(340);
        // Hotbar slots start at panel x 8, step 18 per column and sit at y 178; adding 8 aims at a
        // slot's middle, so column 2 is clicked at (52, 186).
        click(8 + col * 18 + 8, 178 + 8);
        Minecraft.m_91087_().keysDown.clear();
    }

    private static GuiGraphics render(int x, int y) {
        GuiGraphics g = new GuiGraphics();
        // The mouse position passed to rendering decides which hover tooltip the returned graphics
        // records, which the second test reads.
        screen().m_88315_(g, LEFT + x, TOP + y, 0);
        return g;
    }

    private static int count(Item item) {
        Inventory inv = Scene.player().m_150109_();
        int n = 0;
        // Sums the counts of every slot holding the item, so split stacks add up.
        for (int i = 0; i < inv.m_6643_(); i++) if (inv.m_8020_(i).m_150930_(item)) n += inv.m_8020_(i).m_41613_();
        return n;
    }

    private static void giveArrowMaterials() {
        // Four of each of three items; the shift-clicks then expect them in hotbar columns 0 to 2.
        for (Item item : new Item[] {Items.f_42484_, Items.f_42398_, Items.f_42402_}) {
            Scene.player().m_150109_().m_36054_(new ItemStack(item, 4));
        }
    }

    @AfterEach
    void releaseKeys() {
        Minecraft.m_91087_().keysDown.clear();
    }

    @Test
    void voevodaStocksTheSmithAndHasArrowsMadeFromTheStock() {
        Villager smith = openSmith();
        assertInstanceOf(VillageBlacksmithScreen.class, screen());
        giveArrowMaterials();
        // Moving all three stacks empties the inventory of f_42484_, which shows the stock
        // accepted it.
        for (int col = 0; col < 3; col++) shiftClickHotbar(col);
        assertEquals(0, count(Items.f_42484_));
        screen().m_7933_(256, 0, 0);
        // Read after closing: the three stacks are stored on the villager itself, so they outlast
        // the window.
        assertEquals(3, smith.getPersistentData().m_128437_(STOCK, 10).size(), "the stock is kept on the smith");

        // Reopening loads the stock back from the smith; the third stock stack still has its 4
        // items.
        Scene.rightClickEntity(smith);
        VillageBlacksmithScreen window = (VillageBlacksmithScreen) screen();
        assertEquals(4, window.m_6262_().stockItems().get(2).m_41613_());
        // Selects the first recipe row; the render that follows stands in for a frame between
        // selecting and pressing OK at panel (35, 107).
        click(66 + 5, 25 + 5); // the first row: 16 arrows
        render(0, 0);
        click(26 + 9, 98 + 9); // OK
        assertEquals(16, count(Items.f_42412_));
        screen().m_7933_(256, 0, 0);
        // The craft consumed the whole stock, so the key is gone entirely rather than holding an
        // empty list.
        assertFalse(smith.getPersistentData().m_128441_(STOCK), "the stock was used up");
    }

    @Test
    void stockTakesOnlySmithingMaterialsAndOkNeedsThemAll() {
        Villager smith = openSmith();
        // Wheat goes to column 0 and f_42484_ to column 1; only the second is taken into the
        // stock.
        Scene.player().m_150109_().m_36054_(new ItemStack(Items.f_42405_, 5));
        Scene.player().m_150109_().m_36054_(new ItemStack(Items.f_42484_, 4));
        shiftClickHotbar(0);
        shiftClickHotbar(1);
        assertEquals(5, count(Items.f_42405_), "wheat is no smithing material");
        assertEquals(0, count(Items.f_42484_));

        click(66 + 5, 25 + 5);
        GuiGraphics g = render(66 + 5, 25 + 5);
        // With the stock short, hovering the selected row shows the shortage line, and the OK
        // widget's f_93623_ is false.
        assertTrue(g.tooltips().get(0).lines().contains("Not enough materials in stock"));
        assertFalse(screen().widgets().stream().filter(w -> w instanceof OkButton).findFirst().orElseThrow().f_93623_);
        click(26 + 9, 98 + 9);
        // Nor does the server make it when asked straight.
        PacketHandler.CHANNEL.sendToServer(new BlacksmithCraftPacket(0));
        assertEquals(0, count(Items.f_42412_));

        // A smith gone while the window is open: closing it gives the stock back.
        smith.m_146870_();
        // The smith is discarded before the window closes, so the stock has nowhere to go but back
        // to the player: all 4 return.
        screen().m_7933_(256, 0, 0);
        assertEquals(4, count(Items.f_42484_));
    }

    @Test
    void twoWindowsOnOneSmithShareItsStock() {
        Villager smith = openSmith();
        giveArrowMaterials();
        for (int col = 0; col < 3; col++) shiftClickHotbar(col);
        screen().m_7933_(256, 0, 0);
        Scene.rightClickEntity(smith);
        // A second server player opens its own menu on the same smith by entity id, so both menus
        // work on one stock.
        ServerPlayer other = new ServerPlayer(Scene.level().m_7654_(), Scene.level(), "Other");
        VillageBlacksmithMenu theirs = new VillageBlacksmithMenu(1, other.m_150109_(), smith.m_19879_());
        // We shift-click the first stock stack out, the other player takes the second.
        Minecraft.m_91087_().keysDown.add(340);
        // Shift-click on the first stock slot at panel (16, 32).
        click(8 + 8, 24 + 8);
        Minecraft.m_91087_().keysDown.clear();
        // Index 1 on theirs is the second stock stack; their menu then closes, writing its side
        // back.
        theirs.m_7648_(other, 1);
        theirs.m_6877_(other);
        screen().m_7933_(256, 0, 0);
        // Only the stack this player moved reaches its inventory: 4 items.
        assertEquals(4, count(Items.f_42484_));
        // Three stacks minus the two taken leaves a single list entry.
        assertEquals(1, smith.getPersistentData().m_128437_(STOCK, 10).size(), "each stack was taken once");
    }

    @Test
    void onlyTheVoevodaGetsTheWindow() {
        Villager smith = openSmith();
        screen().m_7933_(256, 0, 0);
        // With the voevoda villages cleared, the same smith opens the merchant screen, and a
        // directly sent craft packet yields no f_42412_.
        Scene.progression().getVoevodaVillages().clear();
        Scene.rightClickEntity(smith);
        assertInstanceOf(MerchantScreen.class, screen(), "anyone else just trades");
        PacketHandler.CHANNEL.sendToServer(new BlacksmithCraftPacket(0));
        assertEquals(0, count(Items.f_42412_));
    }
}
