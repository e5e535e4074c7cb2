/*
 * Drives the village stats feature end to end through the test Scene. Helpers register lamp
 * villages for the player, load blood-moon records, press the V key and render the open screen
 * into a recording GuiGraphics. The tests then read the drawn texts by label and position and
 * click one pixel inside them, so every action goes through what the screen actually shows. The
 * first test checks the live census, the second the arrows with Teleport and Delete, and the third
 * what survives an unload. The last sends teleport and delete packets past the screen and checks
 * that the server refuses them. Each test begins with Scene.reset.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.network.DeleteVillageSlotPacket;
import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.RequestVillageTeleportPacket;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** The village stats: the key, the server's census, the screen, its arrows, Teleport and Delete. */
public class VillageStatsTest {
    /**
     * The three anchors are hundreds of blocks apart, so no two lamp zones of radius 20 overlap;
     * elsewhere they appear as keys such as 0:64:0 and 200:64:200.
     */
    static final BlockPos A = new BlockPos(0, 64, 0), B = new BlockPos(200, 64, 200), C = new BlockPos(-300, 64, 40);

    /** A village of the player's: a lamp of radius 20 beside its anchor. */
    static void village(BlockPos anchor) {
        ServerLevel level = Scene.level();
        // The lamp stands 3 blocks east and south of the anchor; its radius of 20 is what leaves
        // the villager at x 40 outside the village in the census test.
        VillageLampData.get(level).register(level, anchor.m_7918_(3, 0, 3), anchor, 20);
        // Without this voevoda entry the village is not the player's, as the village at 500 in the
        // last test shows.
        Scene.progression().addVoevodaVillage("minecraft:overworld", anchor);
    }

    /** Blood-moon records as the saved data loads them: anchor, infected, moons survived. */
    public static void bloodMoonRecords(Object... anchorInfectedSurvived) {
        // Arguments come in triples of anchor, infected flag and survived count; a length that is
        // not a multiple of three throws on the index, and wrong types throw on the casts.
        ListTag list = new ListTag();
        for (int i = 0; i < anchorInfectedSurvived.length; i += 3) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Anchor", ((BlockPos) anchorInfectedSurvived[i]).m_121878_());
            t.m_128379_("Infected", (Boolean) anchorInfectedSurvived[i + 1]);
            t.m_128405_("Survived", (Integer) anchorInfectedSurvived[i + 2]);
            list.add(t);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Villages", list);
        // Puts data loaded from the tag under this name in the level's storage, so the records
        // count without an unload.
        Scene.level().m_8895_().m_164855_("pzc_bloodmoon_villages", BloodMoonVillageData.load(tag));
    }

    static void moveTo(BlockPos pos) {
        // Centres the player on the block, so its block position is exactly pos.
        Scene.player().m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
    }

    /** The stats key pressed in game, read on the next client tick. */
    static VillageStatsScreen pressStatsKey() {
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_V);
        // The key is read only on a client tick, so one tick must pass before the screen is
        // checked; the assertion fails if no stats screen opened.
        Scene.tick(1);
        return assertInstanceOf(VillageStatsScreen.class, Minecraft.m_91087_().f_91080_);
    }

    static GuiGraphics render() {
        GuiGraphics g = new GuiGraphics();
        // Each call draws into a fresh GuiGraphics, so texts from earlier renders never mix in.
        Minecraft.m_91087_().f_91080_.m_88315_(g, 0, 0, 0);
        return g;
    }

    static GuiGraphics.Text text(GuiGraphics g, String s) {
        // Takes the first exact match; the error lists every drawn text, to show what was there
        // instead.
        return g.texts().stream().filter(t -> t.text().equals(s)).findFirst().orElseThrow(() -> new AssertionError("no " + s + " in " + g.texts()));
    }

    static boolean shows(GuiGraphics g, String s) {
        return g.texts().stream().anyMatch(t -> t.text().equals(s));
    }

    /** The value drawn on the row of a label. */
    static String row(GuiGraphics g, String label) {
        GuiGraphics.Text l = text(g, label);
        // The value is the first text drawn on the same y and to the right of the label, by
        // drawing order rather than by nearness.
        return g.texts().stream().filter(t -> t.y() == l.y() && t.x() > l.x()).findFirst().orElseThrow().text();
    }

    static void click(GuiGraphics g, String s) {
        GuiGraphics.Text t = text(g, s);
        // Clicks one pixel inside the text's top-left corner with button 0, the left button.
        Minecraft.m_91087_().f_91080_.m_6375_(t.x() + 1, t.y() + 1, 0);
    }

    @Test
    void statsKeyShowsTheCensusOfTheVillageThePlayerStandsIn() {
        Scene.reset();
        ServerLevel level = Scene.level();
        village(A);
        // Two beds for three villagers: the child, farthest from them, stays homeless.
        Scene.set(A.m_7918_(3, 0, 2), Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        // The foot at (3, 0, 3) completes the bed whose head is at (3, 0, 2).
        Scene.set(A.m_7918_(3, 0, 3), Blocks.RED_BED.m_49966_());
        Scene.set(A.m_7918_(-3, 0, 2), Blocks.RED_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        Scene.villager(A.m_7918_(2, 0, 2), VillagerProfession.f_35590_);
        Scene.villager(A.m_7918_(-2, 0, 2), VillagerProfession.f_35585_);
        // The third villager inside the lamp is this child: the census counts it under Villagers
        // and Children, and it is the homeless one.
        Scene.villager(A.m_7918_(2, 0, -12), VillagerProfession.f_35585_).m_6863_(true);
        Scene.villager(A.m_7918_(40, 0, 0), VillagerProfession.f_35590_); // outside the lamp
        // The only guard in the scene; the census shows 1 under Warriors and 0 under Rangers.
        VillageGuardEntity guard = ModEntities.VILLAGE_GUARD.get().m_20615_(level);
        guard.m_7678_(4.5, 64, 0.5, 0, 0);
        level.m_7967_(guard);
        // These blocks lie within 6 blocks of A, inside the lamp. The composter pairs with the one
        // farmer as 1/1, and the lumberjack block has no worker, which gives 0/1.
        Scene.set(-6, 64, 0, Blocks.COMPOSTER);
        Scene.set(6, 64, -6, ModBlocks.AUTO_CROSSBOW_BLOCK.get());
        Scene.set(6, 64, -7, ModBlocks.SPIKE_TRAP_BLOCK.get());
        Scene.set(-6, 64, -6, ModBlocks.LUMBERJACK.get());
        // A's stash: slots 1 and 7 hold the same item, so the screen must merge them into x84 (64
        // + 20), which is drawn ahead of the lamps' x5.
        NonNullList<ItemStack> stash = VillageSavedData.get(level).getStorage(A);
        stash.set(0, new ItemStack(ModItems.SACRED_LAMP_ITEM.get(), 5));
        stash.set(1, new ItemStack(Items.f_42594_, 64));
        stash.set(7, new ItemStack(Items.f_42594_, 20));
        // A is healthy with two moons survived; at day 0 the next blood moon reads "in 10 nights".
        bloodMoonRecords(A, false, 2);

        pressStatsKey();
        GuiGraphics g = render();
        assertTrue(shows(g, "Live data"));
        assertEquals("3", row(g, "Villagers"));
        assertEquals("1", row(g, "Warriors"));
        assertEquals("0", row(g, "Rangers"));
        assertEquals("1", row(g, "Unemployed"));
        assertEquals("1", row(g, "Children"));
        assertEquals("1", row(g, "Homeless"));
        assertEquals("0", row(g, "Free beds"));
        assertEquals("1/1", row(g, "Farmer"));
        assertEquals("1", row(g, "Auto crossbows"));
        assertEquals("1", row(g, "Spike traps"));
        assertEquals("0", row(g, "Dragon lamps"));
        assertEquals("2", row(g, "Blood moons survived"));
        assertTrue(shows(g, "in 10 nights"), g.texts().toString());
        // The stash, summed per item, largest first.
        List<String> materials = g.texts().stream().map(GuiGraphics.Text::text).filter(s -> s.startsWith("x")).toList();
        assertEquals(List.of("x84", "x5"), materials);
        // The live stats are kept as the village's snapshot.
        assertNotNull(VillageSavedData.get(level).getSnapshot("0:64:0"));
        // The wheel over the left half scrolls the population down to the last professions.
        assertFalse(shows(g, "Cartographer"));
        // Twenty wheel steps of -1 with the mouse at (100, 100) over the left half, which is
        // enough to reach the end of the profession list.
        for (int i = 0; i < 20; i++) Minecraft.m_91087_().f_91080_.m_6050_(100, 100, -1);
        g = render();
        assertEquals("0/0", row(g, "Cartographer"));
        assertEquals("0/1", row(g, "Lumberjack"));
        // The same key closes the screen.
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_V);
        // The key closes an open stats screen at once, with no tick in between.
        assertNull(Minecraft.m_91087_().f_91080_);

        // On a blood-moon night the row says so.
        level.m_8615_(10 * 24000L + 14000L);
        // The clock now stands at tick 14000 of day 10, the blood-moon night; the screen is opened
        // again to show that row.
        pressStatsKey();
        assertTrue(shows(render(), "Blood moon is up!"));
    }

    @Test
    void arrowsSwitchVillagesTeleportGoesThereAndDeleteDropsAnInfectedOne() {
        Scene.reset();
        ServerLevel level = Scene.level();
        village(A);
        village(B);
        village(C);
        // Only C is infected, and it has survived no moons.
        bloodMoonRecords(C, true, 0);
        // B was visited before, so it has a saved snapshot; the player now stands in A.
        moveTo(B);
        // Opening the stats while standing in B stores B's snapshot; the screen is then closed
        // again.
        pressStatsKey().m_7379_();
        moveTo(A);
        VillageStatsScreen screen = pressStatsKey();
        GuiGraphics g = render();
        assertTrue(shows(g, "Live data"));
        // A village is titled by its anchor's x and z only.
        assertTrue(shows(g, "Village at 0, 0"), g.texts().toString());

        // The right arrow steps from A to B, the next village in list order.
        click(g, ">");
        g = render();
        assertTrue(shows(g, "Village at 200, 200"));
        // B is not the village the player stands in, so it is drawn from its saved snapshot
        // instead of from live data.
        assertTrue(shows(g, "Saved on day 0 at 06:00"), g.texts().toString());
        click(g, "Teleport");
        assertNull(Minecraft.m_91087_().f_91080_);
        // Teleport closes the screen and puts the player one block west of B's anchor; the last
        // test lands at (-1, 64, 0) for A, with the same offset.
        assertEquals(new BlockPos(199, 64, 200), Scene.player().m_20183_());

        // From B: the screen opens on B; two clicks on the left arrow wrap round to C, the infected one.
        screen = pressStatsKey();
        g = render();
        // The second click uses a fresh render, so it hits the arrow as the screen now draws it.
        click(g, "<");
        click(render(), "<");
        g = render();
        // From B, two steps left pass A and wrap round to C, the last village in the list.
        assertTrue(shows(g, "Village at -300, 40"));
        assertTrue(shows(g, "This village is infected."));
        // An infected village offers Delete, and no Teleport is drawn.
        assertFalse(shows(g, "Teleport"));
        VillageSavedData saved = VillageSavedData.get(level);
        // Points the player's last village at C and gives C a snapshot, so the test can see that
        // Delete clears both.
        saved.setLastVillage(Scene.player().m_20148_(), "-300:64:40");
        saved.saveSnapshot("-300:64:40", new CompoundTag());
        click(g, "Delete");
        // Delete took C out of the voevoda villages, leaving A and B.
        assertEquals(2, Scene.progression().getVoevodaVillages().size());
        assertNull(saved.getLastVillage(Scene.player().m_20148_()));
        assertNull(saved.getSnapshot("-300:64:40"));
        // The stats came again, without C.
        VillageStatsScreen again = assertInstanceOf(VillageStatsScreen.class, Minecraft.m_91087_().f_91080_);
        assertTrue(again != screen);
        g = render();
        // Two steps right go through the remaining villages without reaching C.
        click(g, ">");
        assertFalse(shows(render(), "Village at -300, 40"));
        click(render(), ">");
        assertFalse(shows(render(), "Village at -300, 40"));
    }

    @Test
    void stashSnapshotsNamesLastVillageAndTeleportPointsSurviveSaveAndLoad() {
        Scene.reset();
        ServerLevel level = Scene.level();
        village(A);
        village(B);
        moveTo(B);
        pressStatsKey().m_7379_();
        moveTo(A);
        VillageSavedData saved = VillageSavedData.get(level);
        // Slot 3 of A's stash gets five lamps; after the reload they must still be in slot 3.
        saved.getStorage(A).set(3, new ItemStack(ModItems.SACRED_LAMP_ITEM.get(), 5));
        // Opening the stats in A stores A's snapshot together with this stash.
        pressStatsKey().m_7379_();
        // A name index for A, drawn from the level's random source; the same index must come back
        // after the load.
        int name = saved.assignName("0:64:0", level.f_46441_);
        saved.setLastVillage(Scene.player().m_20148_(), "200:64:200");
        // The teleport point is away from B's anchor, so the final Teleport must land on it and
        // not beside the anchor.
        saved.setTeleport("200:64:200", new BlockPos(210, 64, 190));

        // Unload drops all cached saved data, so the next get builds a new object from the saved
        // tags.
        level.m_8895_().unload();
        VillageSavedData loaded = VillageSavedData.get(level);
        assertTrue(loaded != saved);
        assertEquals(5, loaded.peekStorage("0:64:0").get(3).m_41613_());
        assertEquals(name, loaded.getNameIndex("0:64:0"));

        // Away from both villages, the screen opens on the last village, from its saved snapshot.
        moveTo(new BlockPos(1000, 64, 1000));
        // Standing in no village, the screen opens on the last village set for the player, B, and
        // shows its snapshot.
        pressStatsKey();
        GuiGraphics g = render();
        assertTrue(shows(g, "Village at 200, 200"));
        assertTrue(shows(g, "Saved on day 0 at 06:00"));
        click(g, ">");
        g = render();
        // The next village is A, shown under its assigned name and with its stash from the
        // snapshot.
        assertTrue(shows(g, VillageNames.name(name)));
        assertTrue(shows(g, "x5"));
        // Hovering the stash row shows the item's tooltip lines.
        GuiGraphics.Text lamp = text(g, "Sacred Lamp");
        GuiGraphics hover = new GuiGraphics();
        Minecraft.m_91087_().f_91080_.m_88315_(hover, lamp.x(), lamp.y(), 0);
        assertEquals(List.of("Sacred Lamp", "Marks a village zone around it.", "Villagers and guards live and patrol inside the lamp zones."),
                hover.tooltips().get(0).lines());
        // Back to B, whose Teleport uses the point set earlier.
        click(g, "<");
        click(render(), "Teleport");
        assertEquals(new BlockPos(210, 64, 190), Scene.player().m_20183_());
    }

    @Test
    void theServerRefusesWhatTheScreenWouldNotOffer() {
        Scene.reset();
        // Without villages the key opens nothing.
        Minecraft.m_91087_().pressKey(GLFW.GLFW_KEY_V);
        Scene.tick(1);
        // The player has no village yet, so the key opens no screen.
        assertNull(Minecraft.m_91087_().f_91080_);

        village(A);
        village(B);
        village(C);
        // C and the village at 500 are both infected; the one at 500 is missing from the voevoda
        // list.
        bloodMoonRecords(C, true, 0, new BlockPos(500, 64, 500), true, 0);
        VillageSavedData saved = VillageSavedData.get(Scene.level());
        // Snapshots are saved for C, the village at 500 and A but not for B, so B is the only one
        // of the player's villages without stats.
        for (String key : List.of("-300:64:40", "500:64:500", "0:64:0")) saved.saveSnapshot(key, new CompoundTag());
        BlockPos away = new BlockPos(1000, 64, 1000);
        moveTo(away);
        // The screen offers no teleport to B, which has no stats: the click leaves it open.
        pressStatsKey();
        // The arrow moves to B, whose page has no data.
        click(render(), ">");
        GuiGraphics g = render();
        assertTrue(shows(g, "No data for this village yet."));
        click(g, "Teleport");
        assertInstanceOf(VillageStatsScreen.class, Minecraft.m_91087_().f_91080_);
        assertEquals(away, Scene.player().m_20183_());
        // B has no stats yet, C is infected, the village at 500 is not the player's.
        for (String key : List.of("200:64:200", "-300:64:40", "500:64:500", "5:64:5")) {
            // Each request goes to the server without the screen; none may move the player, and
            // 5:64:5 matches no village at all.
            PacketHandler.CHANNEL.sendToServer(new RequestVillageTeleportPacket(key));
            assertEquals(away, Scene.player().m_20183_(), key);
        }
        // Only an infected village of the player's can be deleted.
        PacketHandler.CHANNEL.sendToServer(new DeleteVillageSlotPacket("0:64:0"));
        PacketHandler.CHANNEL.sendToServer(new DeleteVillageSlotPacket("500:64:500"));
        assertEquals(3, Scene.progression().getVoevodaVillages().size());
        assertNotNull(saved.getSnapshot("0:64:0"));
        assertNotNull(saved.getSnapshot("500:64:500"));
        // A village with stats, healthy and the player's, is reached.
        PacketHandler.CHANNEL.sendToServer(new RequestVillageTeleportPacket("0:64:0"));
        // A passes every check, so the player lands one block west of its anchor.
        assertEquals(new BlockPos(-1, 64, 0), Scene.player().m_20183_());
    }
}
