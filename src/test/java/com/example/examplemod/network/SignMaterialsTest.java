/*
 * Drives a held construction sign from the client side and reads back what the materials screen
 * draws. counts() renders the open screen into a recording GuiGraphics and keeps only the count
 * strings, each with its colour. village() resets the scene, registers a village at ANCHOR, makes
 * the player its voevoda and puts a house sign in hand, and both tests call it first. The first
 * test fills two stash slots and checks the tallies. The second moves the player away, then sends
 * a request for a sign that is not held and checks that no screen opens.
 */
package com.example.examplemod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.client.screen.SignMaterialsScreen;
import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageSavedData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The sign used in the air asks the server for its materials; the screen lists them with the stash. */
class SignMaterialsTest {
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);

    /** The counts the open screen draws, with their colours. */
    static List<String> counts() {
        SignMaterialsScreen screen = assertInstanceOf(SignMaterialsScreen.class, Minecraft.m_91087_().f_91080_);
        GuiGraphics g = new GuiGraphics();
        screen.m_88315_(g, 0, 0, 0);
        List<String> out = new ArrayList<>();
        for (GuiGraphics.Text t : g.texts()) {
            // Only strings shaped like "have/need" or "× need" are counts, so labels and item
            // names are skipped; each is kept with its colour in hex, for example "110/101
            // 2e7d32".
            if (t.text().matches("\\d+/\\d+|× \\d+")) out.add(t.text() + " " + Integer.toHexString(t.color()));
        }
        return out;
    }

    static void village() {
        Scene.reset();
        VillageLampData.get(Scene.level()).register(Scene.level(), ANCHOR, ANCHOR, 48);
        Scene.progression().addVoevodaVillage("minecraft:overworld", ANCHOR);
        Scene.hold(new ItemStack(ModItems.HOUSE_SIGN.get()));
    }

    @Test
    void signUsedInTheAirShowsItsMaterialsAgainstTheStash() {
        village();
        var planks = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft:oak_planks"));
        var stash = VillageSavedData.get(Scene.level()).getStorage(ANCHOR);
        // Planks sit in two separate slots, 60 and 50; the screen sums the stash, giving 110
        // against the 101 needed.
        stash.set(0, new ItemStack(planks, 60));
        stash.set(5, new ItemStack(planks, 50));
        Scene.useItem();
        // The small house's eleven materials, most first; the planks are covered (green), the rest not (red).
        List<String> counts = counts();
        assertEquals(11, counts.size());
        // Counts come most-needed first: 101 planks, then 49 and 12 of other materials, and only
        // the planks are met.
        assertEquals(List.of("110/101 2e7d32", "0/49 c02222", "0/12 c02222"), counts.subList(0, 3));
    }

    @Test
    void outsideTheVillageTheStashIsUnknownAndOnlyAHeldSignIsAnswered() {
        village();
        // At (200.5, 64, 200.5) the player is far from ANCHOR, so there is no stash to compare
        // with and the screen shows bare "× n" needs, all in one colour.
        Scene.player().m_6034_(200.5, 64, 200.5);
        Scene.useItem();
        assertEquals(List.of("× 101 303030", "× 49 303030"), counts().subList(0, 2));

        // The screen is closed first so the null check below means something: only a server reply
        // could open one again.
        Minecraft.m_91087_().m_91152_(null);
        // The request names the farm sign while the house sign is held, so the server leaves it
        // unanswered.
        PacketHandler.CHANNEL.sendToServer(new SignMaterialsRequestPacket(ConstructionSignItem.Kind.FARM));
        assertNull(Minecraft.m_91087_().f_91080_);
    }
}
