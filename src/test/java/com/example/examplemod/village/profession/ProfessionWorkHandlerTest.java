/*
 * Checks the daily chests of profession workers. During work hours the handler places a chest
 * beside a bound worker's site and marks it with that site. It then fills the chest with a portion
 * of the profession's goods: one portion per quarter of the work hours, four a day at most. Output
 * scales with config values and with the blood moons the village survived, so the config is
 * restored after each test. Other tests cover what stops the handler, where the chest may go, and
 * how breaking the site clears chests and settings.
 */
package com.example.examplemod.village.profession;

import static com.example.examplemod.village.profession.ProfessionScene.LEFT;
import static com.example.examplemod.village.profession.ProfessionScene.RIGHT;
import static com.example.examplemod.village.profession.ProfessionScene.SITE;
import static com.example.examplemod.village.profession.ProfessionScene.chest;
import static com.example.examplemod.village.profession.ProfessionScene.count;
import static com.example.examplemod.village.profession.ProfessionScene.worker;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.Scene;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.village.BloodMoonVillageData;
import com.example.examplemod.village.ProfessionVillageData;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.properties.ChestType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The daily chests of the profession workers (ProfessionWorkHandler, ProfessionChestHelper). */
class ProfessionWorkHandlerTest {
    @AfterEach
    void defaults() {
        // Restores the static config that the farmer test changes, so tests that run later see the
        // defaults.
        PZCConfig.professionFarmer = PZCConfig.DEFAULT_PROFESSION_FARMER;
        PZCConfig.professionMoonBonus = PZCConfig.DEFAULT_PROFESSION_MOON_BONUS;
    }

    /** The village of the bell has survived that many blood moons. */
    private static void survived(int moons) {
        CompoundTag record = new CompoundTag();
        record.m_128356_("Anchor", ProfessionScene.BELL.m_121878_());
        record.m_128405_("Survived", moons);
        ListTag list = new ListTag();
        list.add(record);
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Villages", list);
        Scene.level().m_8895_().m_164855_("pzc_bloodmoon_villages", BloodMoonVillageData.load(tag));
    }

    @Test
    void farmerFillsItsChestWithItsShareOfTheEnabledCrops() {
        ProfessionScene.village(true);
        worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        ProfessionVillageData.get(Scene.level()).setEnabledMask(SITE, 0b1001); // wheat and potatoes
        PZCConfig.professionFarmer = 1.5;
        PZCConfig.professionMoonBonus = 0.5;
        // Two survived moons at a bonus of 0.5 each double the output.
        survived(2);
        Scene.tick(40);

        ChestBlockEntity chest = chest(LEFT);
        // Both halves are bound to the site: LEFT and RIGHT form one double chest.
        assertEquals(SITE, ProfessionChestHelper.workPosOf(chest));
        assertEquals(SITE, ProfessionChestHelper.workPosOf(chest(RIGHT)));
        // 16 a day × 1.5 × (1 + 2 × 0.5) = 48, shared by two crops; a quarter of it now.
        assertEquals(6, count(chest, Items.f_42405_));
        assertEquals(6, count(chest, Items.f_42620_));
        // A crop left out of the mask gets nothing; 48 over two crops is 24 each, and a quarter of
        // that gives the 6 above.
        assertEquals(0, count(chest, Items.f_42619_));
    }

    @Test
    void everyProfessionGetsItsOwnShare() {
        ProfessionScene.village(true);
        // Each row holds a profession, its site block, then pairs of item and expected count after
        // one portion.
        Object[][] jobs = {
                {VillagerProfession.f_35595_, Blocks.STONECUTTER, new Object[] {Items.f_42594_, 2, Items.f_42413_, 4, Items.f_151050_, 2, Items.f_42534_, 2}},
                {VillagerProfession.f_35593_, Blocks.CAULDRON, new Object[] {Items.f_42579_, 2, Items.f_42454_, 1}},
                {VillagerProfession.f_35597_, Blocks.LOOM, new Object[] {Items.f_41870_, 4, Items.f_42455_, 1}},
                {VillagerProfession.f_35591_, ModBlocks.FISHER_BARREL.get(), new Object[] {Items.f_42526_, 2, Items.f_42527_, 2}},
                {ModProfessions.LUMBERJACK.get(), ModBlocks.LUMBERJACK.get(), new Object[] {Items.f_41837_, 2, Items.f_271090_, 2, Items.f_42398_, 2}},
                {ModProfessions.GATHERER.get(), ModBlocks.GATHERER.get(), new Object[] {Items.f_42410_, 2, Items.f_42780_, 2}},
                {VillagerProfession.f_35589_, Blocks.f_50255_, new Object[] {ModItems.HEALING_FLASK.get(), 1}},
        };
        for (int i = 0; i < jobs.length; i++) {
            // Sites stand 7 blocks apart along x, so each worker's chest is LEFT shifted by 7 per
            // row and neighbouring chests never join.
            worker((VillagerProfession) jobs[i][0], (Block) jobs[i][1], SITE.m_7918_(7 * i, 0, 0));
        }
        Scene.tick(40);
        for (int i = 0; i < jobs.length; i++) {
            ChestBlockEntity chest = chest(LEFT.m_7918_(7 * i, 0, 0));
            Object[] expected = (Object[]) jobs[i][2];
            for (int k = 0; k < expected.length; k += 2) {
                assertEquals(expected[k + 1], count(chest, (Item) expected[k]), jobs[i][0] + " " + expected[k]);
            }
        }
        // The cleric is row 6, so its chest is 42 blocks east of LEFT; its first slot must hold a
        // flask of the potion Potions.f_43581_.
        ChestBlockEntity cleric = chest(LEFT.m_7918_(42, 0, 0));
        assertEquals(Potions.f_43581_, PotionUtils.m_43579_(cleric.m_8020_(0)));
    }

    @Test
    void onePortionPerQuarterOfTheWorkHoursAndFourADay() {
        ProfessionScene.village(true);
        worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.tick(80); // two checks in the first quarter: one portion
        ChestBlockEntity chest = chest(LEFT);
        assertEquals(1, count(chest, Items.f_42405_));

        Scene.level().m_8615_(12000L); // after work
        Scene.tick(40);
        assertEquals(1, count(chest, Items.f_42405_));

        // last quarter: the missed portions come one a check, up to four; a cleric first here now still gets its one potion
        worker(VillagerProfession.f_35589_, Blocks.f_50255_, SITE.m_7918_(7, 0, 0));
        // 9500 lies in the last quarter; one portion is given, so three of the day's four are
        // still owed.
        Scene.level().m_8615_(9500L);
        // 200 ticks hold enough checks to catch up the three missing portions, and the cap stops
        // the total at four.
        Scene.tick(200);
        assertEquals(4, count(chest, Items.f_42405_));
        assertEquals(1, count(chest(LEFT.m_7918_(7, 0, 0)), ModItems.HEALING_FLASK.get()));

        Scene.level().m_8615_(24000L + 2000L); // a new day
        Scene.tick(40);
        // A new day restarts the count, so the first check of day 1 adds a fifth portion.
        assertEquals(5, count(chest, Items.f_42405_));
    }

    @Test
    void nothingWithoutAnActiveVoevodaOrAwayFromTheSite() {
        ProfessionScene.village(false);
        Villager farmer = worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.tick(40);
        // Without a voevoda entry the worker gets no chest.
        assertNull(chest(LEFT));

        Scene.progression().addVoevodaVillage("minecraft:overworld", ProfessionScene.BELL);
        farmer.m_7678_(5.5, 64, 15.5, 0F, 0F); // ten blocks from its site
        Scene.tick(40);
        // Even with the voevoda entry, a farmer ten blocks from its site gets no chest.
        assertNull(chest(LEFT));
    }

    @Test
    void chestAvoidsFarmlandAndIsSingleBesideAnotherWorkSite() {
        ProfessionScene.village(true);
        // Farmland at LEFT rules out the side toward the worker.
        Scene.set(LEFT, Blocks.f_50093_.m_49966_());
        worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.tick(40);
        // The side toward the worker has farmland; the next side clockwise (west) is taken.
        assertEquals(SITE, ProfessionChestHelper.workPosOf(chest(SITE.m_7918_(-1, -1, 0))));
        assertEquals(SITE, ProfessionChestHelper.workPosOf(chest(SITE.m_7918_(-1, -1, -1))));

        ProfessionScene.village(true);
        // With another work site east of the composter, the chest is placed single and RIGHT stays
        // empty.
        Scene.set(SITE.m_121945_(Direction.EAST), Blocks.LOOM.m_49966_());
        worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.tick(40);
        assertEquals(ChestType.SINGLE, Scene.level().m_8055_(LEFT).m_61143_(ChestBlock.f_51479_));
        assertNull(chest(RIGHT));

        // An unbound marked single chest is claimed alone: the loom's chest beside it stays the loom's.
        ProfessionScene.village(true);
        BlockPos loom = SITE.m_121945_(Direction.EAST);
        BlockPos loomChest = LEFT.m_121945_(Direction.EAST);
        Scene.set(loom, Blocks.LOOM.m_49966_());
        for (BlockPos pos : new BlockPos[] {LEFT, loomChest}) {
            // Two marked chests facing south; the one at loomChest is bound to the loom by its
            // packed position, and the one at LEFT is unbound.
            Scene.set(pos, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.SOUTH));
            chest(pos).getPersistentData().m_128379_(ProfessionChestHelper.CHEST_MARK, true);
        }
        chest(loomChest).getPersistentData().m_128356_("pzc_profession_work", loom.m_121878_());
        worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.tick(40);
        // The farmer claims only the unbound chest at LEFT, and the loom keeps its own chest.
        assertEquals(SITE, ProfessionChestHelper.workPosOf(chest(LEFT)));
        assertEquals(loom, ProfessionChestHelper.workPosOf(chest(loomChest)));
    }

    @Test
    void breakingTheWorkSiteClearsItsSettingsAndItsChests() {
        ProfessionScene.village(true);
        worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        ProfessionVillageData.get(Scene.level()).setEnabledMask(SITE, 0b0001);
        // A plain, unmarked chest next to the site; breaking the site must leave it alone.
        BlockPos plain = SITE.m_7918_(1, -1, -1);
        Scene.set(plain, Blocks.f_50087_.m_49966_());
        Scene.tick(40);
        assertNotNull(chest(LEFT));

        assertTrue(Scene.breakBlock(SITE));
        // The default of -1 comes back, so the site's mask entry was removed.
        assertEquals(-1, ProfessionVillageData.get(Scene.level()).getEnabledMask(SITE, -1));
        assertNull(chest(LEFT));
        assertNull(chest(RIGHT));
        assertNotNull(chest(plain));
    }

    @Test
    void chestRebuiltOnItsRememberedSiteFacesTheRememberedWay() {
        ProfessionScene.village(true);
        Villager farmer = worker(VillagerProfession.f_35590_, Blocks.COMPOSTER);
        Scene.tick(40);
        // The first chest faces south, toward the worker standing south of the site.
        assertEquals(Direction.SOUTH, Scene.level().m_8055_(LEFT).m_61143_(ChestBlock.f_51478_));

        // The site is broken with its chest and set up again; the worker now stands east of it.
        Scene.breakBlock(SITE);
        Scene.set(SITE, Blocks.COMPOSTER.m_49966_());
        // The farmer now stands east of the site, yet the rebuilt chest keeps the remembered south
        // facing and is again a double chest across LEFT and RIGHT.
        farmer.m_7678_(7.5, 64, 5.5, 0F, 0F);
        Scene.tick(40);
        assertEquals(Direction.SOUTH, Scene.level().m_8055_(LEFT).m_61143_(ChestBlock.f_51478_));
        assertEquals(ChestType.LEFT, Scene.level().m_8055_(LEFT).m_61143_(ChestBlock.f_51479_));
        assertEquals(SITE, ProfessionChestHelper.workPosOf(chest(RIGHT)));
    }
}
