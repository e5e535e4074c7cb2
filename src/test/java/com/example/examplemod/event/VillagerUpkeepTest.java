/*
 * Runs the server's villager upkeep through Scene.tick and checks the brain memories and data tags
 * it leaves behind. Each test resets the scene with a headman at the bell, places beds, work
 * blocks, doors or a lamp, spawns villagers through the villager helper, and then ticks. The
 * walkTarget, memory and jobSite helpers read and write the villagers' brain memories directly, so
 * each outcome is observed as a memory value rather than as movement. Day time is set on the level
 * where the night and work-hour rules matter.
 */
package com.example.examplemod.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import com.example.examplemod.HeadmanVillage;
import com.example.examplemod.Scene;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModProfessions;
import com.example.examplemod.village.VillageManager;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The villagers' upkeep on ticks: beds, jobs, the boundary, the night, the leashes and the open window. */
class VillagerUpkeepTest {
    private Villager headman;

    @BeforeEach
    void village() {
        Scene.reset();
        headman = HeadmanVillage.headman();
    }

    /** The village's lamp on the bell, and the headman's own bed (villagers are bound to free beds as they arrive). */
    private static void lamps() {
        // The lamp above the bell takes 32, the same value against which a villager at x 29 counts
        // as near the boundary.
        HeadmanVillage.lamp(HeadmanVillage.BELL.m_7494_(), 32);
        // This bed goes to the headman, so any further bed a test places is the only free one for
        // the other villagers.
        HeadmanVillage.bed(2, 64, 2);
    }

    private static Villager villager(int x, int z, VillagerProfession profession) {
        return Scene.villager(new BlockPos(x, 64, z), profession);
    }

    private static Optional<BlockPos> walkTarget(Villager v) {
        // Empty when the villager has no walk target; otherwise the block position of the target.
        return v.m_6274_().m_21952_(MemoryModuleType.f_26370_).map(t -> t.m_26420_().m_6675_());
    }

    private static Optional<BlockPos> memory(Villager v, MemoryModuleType<GlobalPos> type) {
        // Drops the dimension and keeps only the position, so tests compare plain BlockPos values.
        return v.m_6274_().m_21952_(type).map(GlobalPos::m_122646_);
    }

    private static void jobSite(Villager v, BlockPos pos) {
        // Writes the job-site memory directly, so the villager holds the block without ever
        // claiming it through the upkeep.
        v.m_6274_().m_21879_(MemoryModuleType.f_26360_, GlobalPos.m_122643_(Level.f_46428_, pos));
    }

    @Test
    void anArrivingVillagerIsBoundToAFreeBedAndAHomelessAdultBecomesANitwit() {
        lamps();
        BlockPos bed = HeadmanVillage.bed(8, 64, 8);
        Villager near = villager(6, 8, VillagerProfession.f_35590_);
        Villager far = villager(-10, 0, VillagerProfession.f_35590_);
        jobSite(far, new BlockPos(-12, 64, 0));

        Scene.tick(40);

        // The bed is recorded twice: as a packed long under BED_HOME_TAG in the persistent data,
        // and in the brain memory checked next.
        assertEquals(bed.m_121878_(), near.getPersistentData().m_128454_(VillagerBehaviorHandler.BED_HOME_TAG));
        assertEquals(Optional.of(bed), memory(near, MemoryModuleType.f_26359_));
        // The headman's bed and the one at 8,8 are both taken, so the far villager has no home.
        // His profession is changed to the one checked here, and his job-site memory at -12,0 is
        // dropped.
        assertEquals(VillagerProfession.f_35596_, far.m_7141_().m_35571_());
        assertEquals(Optional.empty(), memory(far, MemoryModuleType.f_26360_));
        assertTrue(VillageManager.isHeadman(headman));
    }

    @Test
    void withAnActiveVoevodaJoblessVillagersWithBedsTakeTheFreeWorkBlocksAndKeepThem() {
        lamps();
        HeadmanVillage.voevoda();
        BlockPos lumber = Scene.set(10, 64, 0, ModBlocks.LUMBERJACK.get());
        BlockPos gather = Scene.set(-10, 64, 0, ModBlocks.GATHERER.get());
        Scene.set(8, 64, 2, Blocks.f_50618_);
        HeadmanVillage.bed(8, 64, 6);
        HeadmanVillage.bed(-8, 64, 6);
        // Each villager stands three blocks from its own bed at z 6, so both count as housed
        // before jobs are handed out.
        Villager a = villager(8, 3, VillagerProfession.f_35585_);
        Villager b = villager(-8, 3, VillagerProfession.f_35596_);

        Scene.tick(40);

        // The vanilla barrel, nearer than the lumberjack's block, is not handed out.
        assertEquals(ModProfessions.LUMBERJACK.get(), a.m_7141_().m_35571_());
        assertEquals(Optional.of(lumber), memory(a, MemoryModuleType.f_26360_));
        // The lock is stored as a registry id string under pzc_job_prof, and the second half of
        // the test relies on that lock.
        assertEquals("pzc:lumberjack", a.getPersistentData().m_128461_("pzc_job_prof"));
        assertEquals(ModProfessions.GATHERER.get(), b.m_7141_().m_35571_());
        assertEquals(Optional.of(gather), memory(b, MemoryModuleType.f_26360_));

        // A locked villager whose profession changed is put back to the locked one and its block.
        a.m_34375_(a.m_7141_().m_35565_(VillagerProfession.f_35590_));
        jobSite(a, new BlockPos(30, 64, 30));
        // After forty more ticks both the profession and the job site at 10,0 are back, overriding
        // the memory set to 30,30.
        Scene.tick(40);
        assertEquals(ModProfessions.LUMBERJACK.get(), a.m_7141_().m_35571_());
        assertEquals(Optional.of(lumber), memory(a, MemoryModuleType.f_26360_));
    }

    @Test
    void byDayAVillagerNearTheBoundaryWalksInward() {
        HeadmanVillage.lamp(HeadmanVillage.BELL.m_7494_(), 32);
        // At x 29 this villager is three blocks short of the 32 given to the lamp; the one at x 10
        // is far inside and gets no target.
        Villager edge = villager(29, 0, VillagerProfession.f_35585_);
        Villager inside = villager(10, 5, VillagerProfession.f_35585_);

        Scene.tick(40);

        WalkTarget target = edge.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElseThrow();
        // The target, 26,64,1, lies three blocks further in along x and is walked at speed 0.7.
        assertEquals(new BlockPos(26, 64, 1), target.m_26420_().m_6675_());
        assertEquals(0.7F, target.m_26421_());
        assertEquals(Optional.empty(), walkTarget(inside));
    }

    @Test
    void atNightDoorsAreShutAndAVillagerWithoutHomeHeadsForTheNearestBed() {
        // Day time 14000 falls at night, so the door and bed rules apply.
        Scene.level().m_8615_(14000);
        BlockPos bed = HeadmanVillage.bed(14, 64, 0);
        BlockState door = Blocks.OAK_DOOR.m_49966_().m_61124_(DoorBlock.f_52727_, true);
        BlockPos lower = Scene.set(new BlockPos(11, 64, 2), door);
        // Both halves are placed open and each is checked on its own, so closing has to reach the
        // upper half as well.
        Scene.set(lower.m_7494_(), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER));
        Villager sleeper = villager(10, 0, VillagerProfession.f_35590_);

        Scene.tick(60);

        assertFalse(Scene.level().m_8055_(lower).m_61143_(DoorBlock.f_52727_));
        assertFalse(Scene.level().m_8055_(lower.m_7494_()).m_61143_(DoorBlock.f_52727_));
        // The villager at 10,0 has no bed tag, so his walk target becomes the bed at 14,0, the
        // only bed placed.
        assertEquals(Optional.of(bed), walkTarget(sleeper));
    }

    @Test
    void byDayTheHeadmanIsLeashedToHisBellAndWorkersToTheirBlocksInTheirHours() {
        Scene.level().m_8615_(1000);
        // Placed ten blocks from the bell, so after one tick his walk target is -1,64,0, the same
        // cell the bell summon uses.
        headman.m_6034_(9.5, 64, 0.5);
        BlockPos stone = Scene.set(20, 64, 20, Blocks.STONECUTTER);
        // The mason stands seven blocks from his stonecutter at 20,20 and is called to it at time
        // 1000.
        Villager mason = villager(27, 20, VillagerProfession.f_35595_);
        jobSite(mason, stone);
        BlockPos farm = Scene.set(-20, 64, 20, Blocks.COMPOSTER);
        // The farmer is ten blocks from his composter but gets no target at time 1000.
        Villager farmer = villager(-30, 20, VillagerProfession.f_35590_);
        jobSite(farmer, farm);

        Scene.tick(1);
        assertEquals(Optional.of(new BlockPos(-1, 64, 0)), walkTarget(headman));
        assertEquals(Optional.of(stone), walkTarget(mason));
        assertEquals(Optional.empty(), walkTarget(farmer));

        // Before day time 2000 the farmer is free; in his hours he is called back.
        Scene.level().m_8615_(3000);
        Scene.tick(1);
        assertEquals(Optional.of(farm), walkTarget(farmer));
    }

    @Test
    void aVillagerStandsStillWhileAPlayerHasHisWindowOpen() {
        // At 7.5 he is far enough from the bell to receive a walk target on the first tick, so the
        // empty result below comes from the open window, not from standing in place.
        headman.m_6034_(7.5, 64, 0.5);
        Scene.tick(1);
        assertTrue(walkTarget(headman).isPresent());

        Scene.rightClickEntity(headman);
        Scene.tick(1);

        // With the headman's window open, the tick clears his walk target instead of setting one.
        assertEquals(Optional.empty(), walkTarget(headman));
    }
}
