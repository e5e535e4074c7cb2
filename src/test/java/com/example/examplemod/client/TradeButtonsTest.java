/*
 * Opens villagers' screens by replaying the client's right click, then presses buttons by their
 * label. In a voevoda village a blacksmith or other worker gets a trading screen with a button
 * back to its own window. Outside one the button is shown but pressing it leaves the trading
 * screen open, and other traders get no button at all.
 */
package com.example.examplemod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.example.examplemod.Scene;
import com.example.examplemod.VillageWorkScene;
import com.example.examplemod.client.screen.ProfessionScreen;
import com.example.examplemod.client.screen.VillageBlacksmithScreen;
import com.example.examplemod.registry.ModBlocks;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** A villager's trading screen gets a button back to its blacksmith or profession window. */
class TradeButtonsTest {
    private static Screen screen() {
        return Minecraft.m_91087_().f_91080_;
    }

    /** The player's right click on the villager, as the client sends it. */
    private static void rightClick(Villager v) {
        // Goes through the client's f_91072_, so the client-side interaction path runs as it would
        // for a real click.
        Minecraft.m_91087_().f_91072_.m_105226_(Scene.player(), v, InteractionHand.MAIN_HAND);
    }

    private static List<String> labels() {
        return screen().widgets().stream().map(w -> w.m_6035_().getString()).toList();
    }

    private static void press(String label) {
        // Finds the first widget whose label is exactly this text; if there is none, orElseThrow
        // fails the test with NoSuchElementException. The click lands one pixel inside the
        // widget's corner.
        AbstractWidget w = screen().widgets().stream().filter(b -> b.m_6035_().getString().equals(label)).findFirst().orElseThrow();
        screen().m_6375_(w.m_252754_() + 1, w.m_252907_() + 1, 0);
    }

    @Test
    void smithsTradingScreenOpensItsBlacksmithWindow() {
        VillageWorkScene.voevodaVillage();
        Villager smith = VillageWorkScene.worker(VillagerProfession.f_35586_, new BlockPos(3, 64, 3), Blocks.BLAST_FURNACE);
        rightClick(smith);
        // A smith's right click opens a screen offering Trade, and only pressing it gives the
        // merchant screen.
        press("Trade");
        assertInstanceOf(MerchantScreen.class, screen());
        press("Blacksmith");
        assertInstanceOf(VillageBlacksmithScreen.class, screen());
    }

    @Test
    void workersTradingScreenOpensItsProfessionWindow() {
        VillageWorkScene.voevodaVillage();
        Villager fisher = VillageWorkScene.worker(VillagerProfession.f_35591_, new BlockPos(3, 64, 3), ModBlocks.FISHER_BARREL.get());
        rightClick(fisher);
        // A fisherman's right click opens its profession window directly, unlike the smith's.
        assertInstanceOf(ProfessionScreen.class, screen());
        press("Trade");
        assertInstanceOf(MerchantScreen.class, screen());
        press("Fisherman");
        assertInstanceOf(ProfessionScreen.class, screen());
    }

    @Test
    void othersGetTheButtonButNoWindowAndOtherTradersNoButton() {
        Scene.reset();
        // This scene has no voevoda village, so the right click leads straight to trading.
        Villager smith = Scene.villager(new BlockPos(2, 64, 0), VillagerProfession.f_35599_);
        rightClick(smith);
        assertInstanceOf(MerchantScreen.class, screen());
        press("Blacksmith");
        // The Blacksmith button is found, so it is shown, but pressing it keeps the merchant
        // screen.
        assertInstanceOf(MerchantScreen.class, screen(), "only the voevoda gets the window");
        screen().m_7933_(256, 0, 0);

        Villager farmer = Scene.villager(new BlockPos(-2, 64, 0), VillagerProfession.f_35590_);
        rightClick(farmer);
        press("Farmer");
        assertInstanceOf(MerchantScreen.class, screen());
        screen().m_7933_(256, 0, 0);

        rightClick(Scene.villager(new BlockPos(0, 64, 2), VillagerProfession.f_35589_));
        // An empty label list shows that no widget at all was added.
        assertEquals(List.of(), labels(), "a cleric's trading screen has no button");
    }
}
