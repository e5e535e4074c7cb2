/*
 * Drives the profession window through the player's clicks and through raw save packets. The
 * voevoda opens it by right-clicking a worker and toggles item icons, and OK stores an enable mask
 * for the work site that then controls what the worker delivers to the chest. Closing without OK
 * stores nothing, and Trade opens the trading menu. The server accepts a save only from the
 * voevoda standing near the worker, and keeps only the bits that profession has.
 */
package com.example.examplemod.client.screen;

import static com.example.examplemod.village.profession.ProfessionScene.LEFT;
import static com.example.examplemod.village.profession.ProfessionScene.SITE;
import static com.example.examplemod.village.profession.ProfessionScene.chest;
import static com.example.examplemod.village.profession.ProfessionScene.count;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.SaveProfessionResourcesPacket;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.profession.ProfessionScene;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The profession window: the voevoda's right click on a worker, its toggles, OK and Trade. */
class ProfessionScreenTest {
    private static Villager farmer(boolean voevoda) {
        ProfessionScene.village(voevoda);
        Villager v = ProfessionScene.worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.player().m_7678_(5.5, 64, 9.5, 0F, 0F); // two blocks from the worker
        return v;
    }

    private static int mask() {
        // The tests read -1 as nothing saved for SITE: it is the value passed in, and the value
        // they expect after a refused save or a close without OK.
        return ProfessionVillageData.get(Scene.level()).getEnabledMask(SITE, -1);
    }

    @Test
    void voevodaChoosesWhatTheWorkerBringsInItsWindow() {
        Villager v = farmer(true);
        Scene.rightClickEntity(v);
        ProfessionScreen screen = assertInstanceOf(ProfessionScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(List.of(Items.f_42405_, Items.f_42619_, Items.f_42732_, Items.f_42620_),
                ProfessionScene.render().items().stream().map(i -> i.stack().m_41720_()).toList());

        ProfessionScene.clickIcon(Items.f_42405_); // wheat off
        ProfessionScene.clickIcon(Items.f_42732_); // beetroot off
        ProfessionScene.clickButton("gui.pzc.ok");
        assertNull(Minecraft.m_91087_().f_91080_);
        // All four on would be 0b1111; turning off the first icon (bit 0) and the third (bit 2)
        // leaves 0b1010.
        assertEquals(0b1010, mask());

        Scene.tick(40);
        assertEquals(0, count(chest(LEFT), Items.f_42405_));
        // A daily 16 split over the two enabled crops is 8 each, and the quarter delivered after
        // 40 ticks is 2.
        assertEquals(2, count(chest(LEFT), Items.f_42619_)); // 16 a day for two crops, a quarter now
        assertEquals(2, count(chest(LEFT), Items.f_42620_));
    }

    @Test
    void closingWithoutOkKeepsTheSettingsAndTradeOpensTrading() {
        Villager v = farmer(true);
        Scene.rightClickEntity(v);
        ProfessionScene.clickIcon(Items.f_42405_);
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_ESCAPE);
        assertNull(Minecraft.m_91087_().f_91080_);
        // Escape closes the window without a save, so the toggle is lost and the mask stays -1.
        assertEquals(-1, mask());

        Scene.rightClickEntity(v);
        ProfessionScene.clickButton("gui.pzc.profession.trade");
        assertInstanceOf(MerchantMenu.class, Scene.player().f_36096_);

        // A lumberjack's window has no Trade button.
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_ESCAPE);
        Villager lumberjack = ProfessionScene.worker(ModProfessions.LUMBERJACK.get(), ModBlocks.LUMBERJACK.get(), SITE.m_7918_(3, 0, 0));
        Scene.rightClickEntity(lumberjack);
        assertInstanceOf(ProfessionScreen.class, Minecraft.m_91087_().f_91080_);
        assertNull(ProfessionScene.button("gui.pzc.profession.trade"));
    }

    @Test
    void othersAreToldOnlyTheVoevodaSetsItUp() {
        Villager v = farmer(false);
        ProfessionVillageData.get(Scene.level()).setVoevodaActive(ProfessionScene.BELL, true); // someone else's
        Scene.rightClickEntity(v);
        assertTrue(Scene.toldKeys().contains("message.pzc.profession.voevoda_only"));
        // The click is not taken: the worker trades as any villager would.
        assertInstanceOf(MerchantMenu.class, Scene.player().f_36096_);
        assertFalse(Minecraft.m_91087_().f_91080_ instanceof ProfessionScreen);
    }

    @Test
    void serverKeepsOnlyTheVoevodasSaveAndOnlyTheProfessionsBits() {
        Villager v = farmer(false);
        PacketHandler.CHANNEL.sendToServer(new SaveProfessionResourcesPacket(v.m_19879_(), 0b0001));
        // The player is not the voevoda here, so the save is dropped.
        assertEquals(-1, mask());

        Scene.progression().addVoevodaVillage("minecraft:overworld", ProfessionScene.BELL);
        Scene.player().m_7678_(5.5, 64, 20.5, 0F, 0F); // too far from the worker
        // The player is now the voevoda but stands 20.5 - 9.5 = 11 blocks further along z than
        // before, so this save is also dropped.
        PacketHandler.CHANNEL.sendToServer(new SaveProfessionResourcesPacket(v.m_19879_(), 0b0001));
        assertEquals(-1, mask());

        Scene.player().m_7678_(5.5, 64, 9.5, 0F, 0F);
        PacketHandler.CHANNEL.sendToServer(new SaveProfessionResourcesPacket(v.m_19879_(), 0xFFF1));
        // 0xFFF1 cut to the farmer's four bits, 0xFFF1 & 0b1111, leaves 0b0001.
        assertEquals(0b0001, mask()); // the farmer's four bits only
    }
}
