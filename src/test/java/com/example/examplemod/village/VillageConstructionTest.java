/*
 * Drives the construction sign end to end on a Scene level. Each test starts with village(), which
 * registers a lamp of radius 48 at ANCHOR and makes the player its voevoda. It then fills that
 * village's stash, right-clicks blocks with a stack of signs, and checks the result, the last
 * message key, the stash and the VillageConstructionData sites. The helpers build on each other:
 * stock fills stash slots from a fixed table or from what ConstructionTemplates.computeMaterials
 * asks, and build makes the two uses that outline and then start a site. find scans a box of
 * columns so that blocks added on completion can be located after ticking.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.example.examplemod.Scene;
import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.item.ConstructionSignItem.Kind;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModProfessions;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The construction sign: outline, confirmation, the site built over ticks and what completion adds. */
class VillageConstructionTest {
    /**
     * ANCHOR is the lamp position, the village anchor, the stash key and the voevoda village at
     * once, so every check on site.villageAnchor compares against it.
     */
    static final BlockPos ANCHOR = new BlockPos(0, 64, 0);
    /** The small plains house as its template counts it. */
    static final Object[][] HOUSE = {{"oak_planks", 101}, {"cobblestone", 49}, {"oak_log", 12}, {"glass_pane", 6},
            {"dirt", 2}, {"crafting_table", 1}, {"oak_door", 1}, {"poppy", 1}, {"pzc:sacred_lamp", 1}, {"torch", 1},
            {"white_bed", 1}};

    /**
     * Asked of Scene on each call rather than held in a field, so helpers never keep a level from
     * before a Scene.reset().
     */
    static ServerLevel level() {
        return Scene.level();
    }

    /** A fresh scene with a village: its lamp at the anchor and the player its voevoda. */
    static void village() {
        Scene.reset();
        // A radius of 48 around ANCHOR puts (60, 63, 0) outside the zone, which the
        // outside_village refusal relies on.
        VillageLampData.get(level()).register(level(), ANCHOR, ANCHOR, 48);
        Scene.progression().addVoevodaVillage("minecraft:overworld", ANCHOR);
    }

    static NonNullList<ItemStack> stash() {
        // Tests write into the returned list and read it back later, so it is the village's
        // storage itself and not a snapshot; each call fetches it again.
        return VillageSavedData.get(level()).getStorage(ANCHOR);
    }

    static Item item(String id) {
        // Ids without a namespace get "minecraft:" prefixed, so "oak_planks" becomes
        // "minecraft:oak_planks" while "pzc:sacred_lamp" is kept as it is.
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id));
    }

    static void stock(Object[][] items) {
        // Row i goes into slot i, so HOUSE fills slots 0 to 10 with oak planks in slot 0 and the
        // torch in slot 9; the refusal test relies on that layout. Later slots keep what they
        // held.
        for (int i = 0; i < items.length; i++) stash().set(i, new ItemStack(item((String) items[i][0]), (Integer) items[i][1]));
    }

    /** The stash filled with what the mod itself asks for these kinds, summed per item. */
    static void stock(Kind... kinds) {
        // LinkedHashMap keeps items in the order they are first seen across the kinds, and merge
        // adds up counts for an item that several kinds need into one stack.
        Map<Item, Integer> sum = new LinkedHashMap<>();
        for (Kind k : kinds) {
            for (ItemStack s : ConstructionTemplates.computeMaterials(level(), k, ANCHOR)) sum.merge(s.m_41720_(), s.m_41613_(), Integer::sum);
        }
        int i = 0;
        // Each item takes the next slot from 0; slots after the last item are left untouched.
        for (Map.Entry<Item, Integer> e : sum.entrySet()) stash().set(i++, new ItemStack(e.getKey(), e.getValue()));
    }

    static ItemStack sign(Kind kind) {
        // Scans every registered item for the ConstructionSignItem of the asked kind. The stack of
        // 3 lets tests see one sign spent (3 to 2) or none (still 3).
        for (Item i : BuiltInRegistries.f_257033_) {
            if (i instanceof ConstructionSignItem s && s.getKind() == kind) return new ItemStack(i, 3);
        }
        // No sign item has that kind, so the test fails here, naming the kind.
        throw new AssertionError(kind);
    }

    /** Both uses of the sign on the grass block at (x, 63, z): the outline, then the start. */
    static void build(Kind kind, int x, int z) {
        Scene.hold(sign(kind));
        BlockPos at = new BlockPos(x, 63, z);
        // Both uses hit the same block: the first only outlines, the second confirms. The second
        // assert prints Scene.told() on failure, so a refusal shows its message.
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(at));
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(at), Scene.told().toString());
    }

    static List<VillageConstructionData.Site> sites() {
        // Fetched fresh from the level's saved data each time. Site objects held by a test keep
        // changing (placedCount grows), so they are updated in place.
        return VillageConstructionData.get(level()).getSites();
    }

    /**
     * Scans y 60 to 70, then z, then x, all inclusive and ascending, so results come ordered by y,
     * then z, then x. The tests' expected lists follow that order, e.g. the fisher barrels at z 10
     * before z 16.
     */
    static List<BlockPos> find(Block block, int x0, int z0, int x1, int z1) {
        List<BlockPos> out = new ArrayList<>();
        for (int y = 60; y <= 70; y++)
            for (int z = z0; z <= z1; z++)
                for (int x = x0; x <= x1; x++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (level().m_8055_(p).m_60734_() == block) out.add(p);
                }
        return out;
    }

    static String last() {
        List<String> keys = Scene.toldKeys();
        // Null when no message has been sent yet.
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    @Test
    void signShowsTheOutlineThenTheSecondUseOnTheSameBlockStartsTheSite() {
        village();
        stock(HOUSE);
        Scene.hold(sign(Kind.HOUSE));
        // This list is read again after the ticks below and then holds the particle packets, so it
        // keeps collecting what is sent.
        List<?> sent = Scene.player().f_8906_.getSentPackets();

        // First use: an outline only, drawn every 10 ticks around the 7x8 footprint ahead of the player.
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(new BlockPos(9, 63, 9)));
        Scene.tick(10);
        List<ClientboundLevelParticlesPacket> dust = new ArrayList<>();
        for (Object p : sent) if (p instanceof ClientboundLevelParticlesPacket d) dust.add(d);
        // One outline of the 7 by 8 footprint: its border cells number 2·7 + 2·8 − 4 = 26, one
        // particle packet each.
        assertEquals(26, dust.size());
        // Every particle is at height 65 and strictly within x 9 to 16 and z 9 to 17, i.e. over
        // columns x 9 to 15 and z 9 to 16, starting at the clicked block.
        assertTrue(dust.stream().allMatch(d -> d.getY() == 65 && d.getX() > 9 && d.getX() < 16 && d.getZ() > 9 && d.getZ() < 17));
        // Put away, the sign loses its outline, and a use on another block moves it: neither starts.
        Scene.hold(ItemStack.f_41583_);
        Scene.tick(1);
        Scene.hold(sign(Kind.HOUSE));
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(new BlockPos(9, 63, 9)));
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(new BlockPos(2, 63, 2)));
        assertTrue(sites().isEmpty());
        // Turned east and back between two uses: each use only redraws the outline for the facing.
        Scene.player().m_146922_(-90.0F);
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(new BlockPos(2, 63, 2)));
        Scene.player().m_146922_(0.0F);
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(new BlockPos(2, 63, 2)));
        assertTrue(sites().isEmpty());

        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(new BlockPos(2, 63, 2)));
        assertEquals("message.pzc.construction.started", last());
        // Starting spends one sign: 3 becomes 2.
        assertEquals(2, Scene.player().m_21205_().m_41613_());
        // The stash held exactly HOUSE, so starting takes everything and leaves every slot empty.
        assertTrue(stash().stream().allMatch(ItemStack::m_41619_), stash().toString());
        VillageConstructionData.Site site = sites().get(0);
        // The origin is one above the clicked block: y 63 becomes 64.
        assertEquals(new BlockPos(2, 64, 2), site.origin);
        assertEquals(Kind.HOUSE, site.kind);
        assertEquals(ANCHOR, site.villageAnchor);
        assertEquals(Scene.player().m_20148_().toString(), site.builderUuid);
    }

    @Test
    void refusalsKeepTheSignAndTheStash() {
        village();
        stock(HOUSE);
        // Slot 0 drops from 101 to 100 oak planks and slot 9, the torch, is emptied, so the stash
        // is short by one of each.
        stash().get(0).m_41774_(1);
        stash().set(9, ItemStack.f_41583_);
        Scene.hold(sign(Kind.HOUSE));
        BlockPos at = new BlockPos(2, 63, 2);

        BlockHitResult side = new BlockHitResult(Vec3.m_82512_(at), Direction.NORTH, at, false);
        // A hit on the block's north side, sent straight to the player's game-mode handler, is
        // refused with on_ground.
        Scene.player().f_8941_.m_7179_(Scene.player(), level(), Scene.player().m_21205_(), InteractionHand.MAIN_HAND, side);
        assertEquals("message.pzc.construction.on_ground", last());
        // x 60 is 60 blocks from the lamp at ANCHOR, past its radius of 48.
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(new BlockPos(60, 63, 0)));
        assertEquals("message.pzc.construction.outside_village", last());

        // The outline takes uneven ground; the confirmation does not.
        Scene.set(new BlockPos(8, 63, 9), Blocks.f_49990_.m_49966_());
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(at));
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(at));
        assertEquals("message.pzc.construction.not_flat", last());
        Scene.set(8, 63, 9, Blocks.f_50440_);
        // Nor does it take a footprint where a building already stands.
        Scene.set(4, 64, 4, Blocks.COBBLESTONE);
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(at));
        assertEquals("message.pzc.construction.not_flat", last());
        Scene.set(4, 64, 4, Blocks.f_50016_);

        // What the stash lacks is listed, one line per item; nothing is taken.
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(at));
        List<String> told = Scene.told();
        // The two shortfalls, one plank and one torch, are the last two told lines, in stash
        // order.
        assertEquals(List.of("- block.minecraft.oak_planks × 1", "- block.minecraft.torch × 1"), told.subList(told.size() - 2, told.size()));
        assertEquals("message.pzc.construction.no_materials", last());
        // Still 100 and still 3 signs: a refused start takes nothing.
        assertEquals(100, stash().get(0).m_41613_());
        assertEquals(3, Scene.player().m_21205_().m_41613_());
        assertTrue(sites().isEmpty());

        // Single items in free slots 20 and 21 make up the shortfall, so materials are counted
        // across all slots.
        stash().set(20, new ItemStack(item("oak_planks")));
        stash().set(21, new ItemStack(item("torch")));
        // Same block and facing as the pending outline, so this one use confirms.
        assertEquals(InteractionResult.SUCCESS, Scene.rightClickBlock(at));
        assertEquals(1, sites().size());

        // A footprint over a site still being built is refused, and so is a fisher house far from water.
        stock(HOUSE);
        Scene.hold(sign(Kind.HOUSE));
        // The origin (6, 64, 6) lies inside the first site's footprint x 2 to 8, z 2 to 9.
        Scene.rightClickBlock(new BlockPos(6, 63, 6));
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(new BlockPos(6, 63, 6)));
        assertEquals("message.pzc.construction.busy", last());
        Scene.hold(sign(Kind.FISHER_HOUSE));
        Scene.rightClickBlock(new BlockPos(-20, 63, -20));
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(new BlockPos(-20, 63, -20)));
        assertEquals("message.pzc.construction.need_water", last());

        // Without the progression capability there is no village to build for.
        Scene.player().invalidateCaps();
        assertEquals(InteractionResult.FAIL, Scene.rightClickBlock(new BlockPos(-20, 63, -20)));
        assertEquals("message.pzc.construction.no_village", last());
        assertEquals(3, Scene.player().m_21205_().m_41613_());
        assertEquals(1, sites().size());
        // 101 shows the restocked HOUSE was left untouched by every refusal after it.
        assertEquals(101, stash().get(0).m_41613_());
    }

    @Test
    void siteRisesBlockByBlockThenGetsItsLampAndMessageAndGivesTheNewJob() {
        village();
        ProfessionVillageData.get(level()).setVoevodaActive(ANCHOR, true);
        Villager villager = Scene.villager(new BlockPos(0, 63, -6), VillagerProfession.f_35585_);
        // Exactly what the mod asks for a gatherer house, so the start takes the stash without a
        // shortfall.
        stock(Kind.GATHERER_HOUSE);
        Scene.tick(20);
        build(Kind.GATHERER_HOUSE, 2, 2);
        VillageConstructionData.Site site = sites().get(0);

        // One block each 20 ticks, from the bottom layer up; this house sits one layer into the ground.
        BlockPos first = new BlockPos(2, 63, 3);
        Scene.tick(19);
        assertEquals(0, site.placedCount);
        assertEquals(Blocks.f_50440_, level().m_8055_(first).m_60734_());
        Scene.tick(1);
        assertEquals(1, site.placedCount);
        assertEquals(Blocks.COBBLESTONE, level().m_8055_(first).m_60734_());
        // 100 more steps of 20 ticks place 100 more blocks: 1 + 100 = 101.
        Scene.tick(20 * 100);
        assertEquals(101, site.placedCount);

        while (!sites().isEmpty()) Scene.tick(1);
        // The held Site still carries startGameTime after it leaves the list: start to removal
        // takes 20 × 266 = 5320 ticks.
        assertEquals(20 * 266, level().m_46467_() - site.startGameTime);
        assertTrue(Scene.toldKeys().contains("message.pzc.construction.done_gatherer_house"));
        List<BlockPos> lamps = find(ModBlocks.SACRED_LAMP_BLOCK.get(), 2, 2, 10, 11);
        assertEquals(1, lamps.size());
        // The new lamp belongs to ANCHOR with radius 32. A range of 0 around its own position
        // returns that lamp first.
        assertEquals(new VillageLampData.LampEntry(ANCHOR, 32),
                VillageLampData.villageLampsNear(level(), lamps.get(0), 0).get(0).entry());
        List<BlockPos> gatherer = find(ModBlocks.GATHERER.get(), 2, 2, 10, 11);
        assertEquals(1, gatherer.size());
        // Housed in one of the new beds, the villager takes the new work block at once.
        assertEquals(ModProfessions.GATHERER.get(), villager.m_7141_().m_35571_());
        // The villager's remembered job site points at the one gatherer block found.
        assertEquals(gatherer.get(0), villager.m_6274_().m_21952_(MemoryModuleType.f_26360_).orElseThrow().m_122646_());
    }

    /** The level's dice made to roll low from now on: the sheep pen's one-in-two chance comes up. */
    static void lowDice() throws ReflectiveOperationException {
        // getField finds the field by that name on Level; set swaps the level's random source for
        // one whose draws, by type, return 0, 0.25 or false.
        Field dice = Level.class.getField("f_46441_");
        dice.setAccessible(true);
        dice.set(level(), new RandomSource() {
            public int m_188503_(int bound) { return 0; }
            public long m_188505_() { return 0; }
            public float m_188501_() { return 0.25F; }
            public double m_188500_() { return 0.25; }
            public boolean m_188499_() { return false; }
        });
    }

    @Test
    void completionAddsTheExtrasOfEachKind() throws ReflectiveOperationException {
        village();
        lowDice();
        // This bed lies next to the cleric, near the cleric site at (-20, 10).
        Villager cleric = Scene.villager(new BlockPos(-17, 63, 24), VillagerProfession.f_35589_);
        Scene.set(new BlockPos(-17, 64, 26), Blocks.WHITE_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        // Replaces the ground in a 5 by 5 patch, x 23 to 27 and z 10 to 14, next to the fisher
        // site at (15, 10), so that site is not refused with need_water as in the refusal test.
        for (int x = 23; x < 28; x++) for (int z = 10; z < 15; z++) Scene.set(new BlockPos(x, 63, z), Blocks.f_49990_.m_49966_());
        // The stash holds the summed needs of all four kinds, enough for every site to start.
        stock(Kind.LUMBER_HOUSE, Kind.FISHER_HOUSE, Kind.SHEPHERD_HOUSE, Kind.CLERIC_HOUSE);
        build(Kind.LUMBER_HOUSE, -20, -20);
        build(Kind.FISHER_HOUSE, 15, 10);
        build(Kind.SHEPHERD_HOUSE, 10, -25);
        build(Kind.CLERIC_HOUSE, -20, 10);
        // The four sites are built side by side, and all are gone within the same 5320 ticks that
        // the gatherer house took.
        Scene.tick(20 * 266);
        assertTrue(sites().isEmpty());

        // Lumber house (door on the north side, at x -16): the lumberjack block in the ground beside it.
        assertEquals(List.of(new BlockPos(-15, 63, -20)), find(ModBlocks.LUMBERJACK.get(), -30, -30, -5, 0));
        // Fisher house: the lamp under the template's barrel, a second barrel outside, by the doorstep stair.
        List<BlockPos> barrels = find(ModBlocks.FISHER_BARREL.get(), 13, 8, 23, 20);
        // In find order: both at y 64, z 10 before z 16.
        assertEquals(List.of(new BlockPos(19, 64, 10), new BlockPos(20, 64, 16)), barrels);
        assertEquals(List.of(new BlockPos(20, 63, 16)), find(ModBlocks.SACRED_LAMP_BLOCK.get(), 13, 8, 23, 20));
        // Shepherd house: a 5x5 pen west of it, its gate toward the house, two sheep inside.
        assertEquals(15, find(Blocks.f_50132_, 0, -35, 30, -10).size());
        assertEquals(List.of(new BlockPos(8, 64, -21)), find(Blocks.f_50192_, 0, -35, 30, -10));
        // The box of block (6, 64, -21) grown by 2 each way spans x 4 to 9 and z -23 to -18, the
        // pen's inside; the low dice made the chance of a second sheep come up.
        List<Sheep> sheep = level().m_6443_(Sheep.class, new AABB(new BlockPos(6, 64, -21)).m_82400_(2), e -> true);
        assertEquals(2, sheep.size());
        // Cleric house: the nearest cleric now works at its brewing stand.
        List<BlockPos> stand = find(Blocks.f_50255_, -20, 10, -14, 19);
        // The job site is a GlobalPos of this level's dimension and the first stand found in the
        // cleric house's box.
        assertEquals(GlobalPos.m_122643_(level().m_46472_(), stand.get(0)), cleric.m_6274_().m_21952_(MemoryModuleType.f_26360_).orElseThrow());
    }
}
