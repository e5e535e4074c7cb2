/*
 * Spawns guards and zombies into a server level with one lamp registered at the origin, then ticks
 * it to check how guards behave. The checks cover target choice, the zone and post limits, melee
 * against bow attacks, patrolling the lamp's ring, following a leader, retreating to a cleric,
 * climbing out of a pit, staying loaded far from players, drops, and saving. The BeforeEach gives
 * every test a fresh scene, so the radius-24 zone is the fixed frame all positions refer to. The
 * helpers spawn level-1 guards and zombies at y 64, and flat measures only horizontal distance, so
 * height gained by climbing or pathing never counts.
 */
package com.example.examplemod.entity.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What a guard does on its own as the server ticks, in a village of one lamp (radius 24) at the origin. */
class VillageGuardBehaviourTest {
    /**
     * Used as both position arguments, with radius 24, in scene(); a monster at x 29.5 is
     * therefore outside the zone and one at (20.5, 3.5), about 20.8 away, is inside.
     */
    static final BlockPos LAMP = new BlockPos(0, 64, 0);

    @BeforeEach
    void scene() {
        Scene.reset();
        // Runs after Scene.reset, so the lamp is registered in the fresh level's data for every
        // test.
        VillageLampData.get(Scene.level()).register(Scene.level(), LAMP, LAMP, 24);
    }

    static VillageGuardEntity guard(double x, double z, VillageGuardEntity.GuardClass cls) {
        // Position, class and level are all set before the entity is added to the level, so it
        // joins the world already configured.
        VillageGuardEntity g = ModEntities.VILLAGE_GUARD.get().m_20615_(Scene.level());
        g.m_7678_(x, 64, z, 0, 0);
        g.setGuardClass(cls);
        g.setGuardLevel(1);
        Scene.level().m_7967_(g);
        return g;
    }

    static VillageGuardEntity warrior(double x, double z) {
        return guard(x, z, VillageGuardEntity.GuardClass.WARRIOR);
    }

    static Zombie zombie(double x, double z) {
        Zombie z0 = EntityType.f_20501_.m_20615_(Scene.level());
        z0.m_7678_(x, 64, z, 0, 0);
        Scene.level().m_7967_(z0);
        return z0;
    }

    static double flat(Entity e, double x, double z) {
        // Ignores y: a guard at (3, 4) is 5 from the origin at any height.
        return Math.hypot(e.m_20185_() - x, e.m_20189_() - z);
    }

    @Test
    void picksTheThreatToAnAllyAndNeverAnEnderZombie() {
        // The tagged zombie at 3 blocks is the nearest yet must never be chosen; the plain zombie
        // at 7 is nearer than the attacker at about 14, yet the attacker wins.
        VillageGuardEntity g = warrior(0.5, 0.5);
        Zombie ender = zombie(3.5, 0.5);
        ender.getPersistentData().m_128379_(ModUtils.ENDER_ZOMBIE_TAG, true);
        Zombie near = zombie(-6.5, 0.5);
        Villager v = Scene.villager(new BlockPos(0, 64, 12), VillagerProfession.f_35585_);
        Zombie attacker = zombie(0.5, 14.5);
        // v.m_6703_(attacker) ties the attacker to the villager, which makes it the threat to an
        // ally.
        v.m_6703_(attacker);
        Scene.tick(10);
        assertSame(attacker, g.m_5448_());

        // With the attacker discarded the nearest untagged zombie comes next; once that one is
        // gone too, the target becomes null instead of falling to the tagged zombie.
        attacker.m_146870_();
        Scene.tick(10);
        assertSame(near, g.m_5448_());
        near.m_146870_();
        Scene.tick(20);
        assertNull(g.m_5448_());
    }

    @Test
    void aWarriorLeavesMonstersOutsideTheZone() {
        // The guard at x 16.5 is inside the zone; the zombie at x 29.5 is 29 blocks from the lamp,
        // so it is ignored.
        VillageGuardEntity g = warrior(16.5, 0.5);
        zombie(29.5, 0.5);
        Scene.tick(20);
        assertNull(g.m_5448_());

        Zombie in = zombie(20.5, 3.5);
        Scene.tick(10);
        assertSame(in, g.m_5448_());
        // The monster steps out of the village: the guard lets it go.
        in.m_6034_(30.5, 64, 3.5);
        Scene.tick(10);
        assertNull(g.m_5448_());
    }

    @Test
    void aWarriorStrikesAndARangerShoots() {
        VillageGuardEntity w = warrior(0.5, 0.5);
        Zombie z = zombie(2.5, 0.5);
        // Forty ticks let the warrior, two blocks away, land a blow; z.m_21188_() being the
        // warrior shows where the damage came from.
        Scene.tick(40);
        assertTrue(z.m_21223_() < z.m_21233_());
        assertSame(w, z.m_21188_());

        z.m_146870_();
        w.m_146870_();
        // Away from the player, who would stop the arrow.
        VillageGuardEntity r = guard(8.5, 0.5, VillageGuardEntity.GuardClass.RANGER);
        r.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        Zombie far = zombie(8.5, 10.5);
        List<Arrow> arrows = List.of();
        // Ticks one at a time, up to 20, until an arrow exists within 16 of the ranger, so the
        // first shot is caught while still in flight.
        for (int i = 0; i < 20 && arrows.isEmpty(); i++) {
            Scene.tick(1);
            arrows = Scene.level().m_6443_(Arrow.class, r.m_20191_().m_82400_(16), a -> true);
        }
        Arrow arrow = arrows.get(0);
        assertSame(r, arrow.m_19749_());
        // The arrow's m_36789_ value must be 2 + 2 × the ranger's agility, as spawned.
        assertEquals(2.0 + 2.0 * r.getAgility(), arrow.m_36789_());
        assertTrue(arrow.m_20184_().f_82481_ > 1.0, "flies at the zombie");
        Scene.tick(20);
        // It stands its ground to shoot.
        assertTrue(flat(r, 8.5, 0.5) < 1.0);
        assertSame(far, r.m_5448_());
    }

    @Test
    void patrolsTheLampBoundary() {
        VillageGuardEntity g = warrior(0.5, 0.5);
        // After 300 ticks the guard must be 14 to 23 blocks out, inside the 24 radius. It must
        // then move more than 4 blocks in the next 300 ticks while staying in that band, which
        // rules out standing still on the ring.
        Scene.tick(300);
        double d = flat(g, 0.5, 0.5);
        assertTrue(d > 14 && d < 23, "at " + d);
        double x = g.m_20185_(), z = g.m_20189_();
        Scene.tick(300);
        assertTrue(flat(g, x, z) > 4, "moved along the ring");
        assertTrue(flat(g, 0.5, 0.5) > 14 && flat(g, 0.5, 0.5) < 23);
    }

    @Test
    void followsItsLeader() {
        VillageGuardEntity leader = warrior(10.5, 0.5);
        // The leader is held near x 10 by its post; the follower starts about 19 blocks away and
        // must close to 8 within 200 ticks.
        leader.setGuardPost(new BlockPos(10, 64, 0));
        VillageGuardEntity follower = guard(-8.5, 0.5, VillageGuardEntity.GuardClass.RANGER);
        follower.setLeaderId(leader.m_20148_());
        Scene.tick(200);
        assertTrue(follower.m_20270_(leader) <= 8.0, "follower at " + follower.m_20270_(leader));

        // Discarding the leader must clear the follower's link within 40 ticks.
        leader.m_146870_();
        Scene.tick(40);
        assertFalse(follower.hasLeader());
    }

    @Test
    void holdsItsPostAndGuardsOnlyAroundIt() {
        VillageGuardEntity posted = warrior(-10.5, -10.5);
        posted.setGuardPost(new BlockPos(-3, 64, -12));
        // A monster 12 blocks from the warrior's post, though in the village, is none of its business.
        zombie(-3.5, 0.5);
        Scene.tick(200);
        // Measured to the post block's centre (-2.5, -11.5); within 2 blocks counts as holding the
        // post.
        assertTrue(flat(posted, -2.5, -11.5) <= 2.0, "posted at " + flat(posted, -2.5, -11.5));
        assertNull(posted.m_5448_());
    }

    @Test
    void aBadlyWoundedGuardLeavesTheFightForAClericButNotUnderABloodMoon() {
        Villager cleric = Scene.villager(new BlockPos(0, 64, 20), VillagerProfession.f_35589_);
        // The cleric has a bed, so the village keeps its job.
        cleric.getPersistentData().m_128356_(VillagerBehaviorHandler.BED_HOME_TAG, Scene.set(2, 64, 20, Blocks.RED_BED).m_121878_());
        VillageGuardEntity g = warrior(0.5, -10.5);
        // With health set to 30, a hit of max health minus 3 leaves the guard badly wounded.
        g.setVitality(2);
        g.m_21153_(30.0F);
        Zombie z = zombie(0.5, -12.5);
        // The zombie's f_22276_ attribute and its health are raised to 500 so it outlives the
        // whole test.
        z.m_21051_(Attributes.f_22276_).m_22100_(500.0);
        z.m_21153_(500.0F);
        // Day time 10 × 24000 + 14000 is the night of day 10, which the test treats as a blood
        // moon: the guard keeps fighting instead of seeking a healer.
        Scene.level().m_8615_(10 * 24000L + 14000L);
        // Hit once the guard has lived a tick, as in a fight, so its hurt-by goal starts on the hit.
        Scene.tick(1);
        // The hit comes from z, so the guard's retaliation has a concrete target.
        g.hurtBy(z, g.m_21233_() - 3.0F);
        Scene.tick(60);
        assertFalse(g.isSeekingHealer());
        assertSame(z, g.m_5448_());

        // Time 0 ends that night, so the wounded guard may now leave and must be within 8 blocks
        // of the cleric after 300 ticks.
        Scene.level().m_8615_(0L);
        Scene.tick(300);
        assertTrue(g.m_20270_(cleric) <= 8.0, "at " + g.m_20270_(cleric));
    }

    @Test
    void climbsOutOfAPit() {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Builds a 3 by 3 column around (5, 0) from y 60 to 63, with f_50016_ in the
                // centre and f_50069_ around it, giving a shaft four deep; the guard is then
                // placed at its bottom.
                for (int y = 60; y <= 63; y++) Scene.set(5 + dx, y, dz, dx == 0 && dz == 0 ? Blocks.f_50016_ : Blocks.f_50069_);
            }
        }
        VillageGuardEntity g = warrior(5.5, 0.5);
        g.m_6034_(5.5, 60, 0.5);
        Scene.tick(400);
        // Reaching y 64 means it is back at ground level.
        assertTrue(g.m_20186_() >= 64, "at y " + g.m_20186_());
    }

    @Test
    void walksBackIntoTheZone() {
        // Starts 40 blocks from the lamp, 16 beyond the zone edge.
        VillageGuardEntity g = warrior(40.5, 0.5);
        Scene.tick(200);
        assertTrue(VillageLampData.isInsideVillageZone(Scene.level(), g.m_20183_()), "at " + g.m_20183_());
    }

    @Test
    void neverDespawnsFarFromPlayers() {
        VillageGuardEntity g = warrior(200.5, 0.5);
        Zombie z = zombie(200.5, 3.5);
        // At x 200 no player is near: one tick leaves z.m_213877_() true while g.m_6084_() stays
        // true.
        Scene.tick(1);
        assertTrue(z.m_213877_());
        assertTrue(g.m_6084_());
    }

    @Test
    void dropsItsGearOnDeath() {
        VillageGuardEntity g = warrior(0.5, 0.5);
        g.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        g.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
        // A hit of 1000 kills at once; exactly two item entities within 2 blocks, one of them the
        // helmet, shows both pieces of gear dropped.
        g.hurtBy(zombie(1.5, 0.5), 1000.0F);
        assertFalse(g.m_6084_());
        List<ItemEntity> drops = Scene.level().m_6443_(ItemEntity.class, g.m_20191_().m_82400_(2), e -> true);
        assertEquals(2, drops.size());
        assertTrue(drops.stream().anyMatch(e -> e.m_32055_().m_41720_() == Items.IRON_HELMET));
    }

    @Test
    void keepsItsStateThroughSaveAndLoad() {
        VillageGuardEntity g = guard(3.5, 0.5, VillageGuardEntity.GuardClass.RANGER);
        g.setGuardLevel(3);
        g.setStrength(2);
        g.setAgility(4);
        g.setVitality(3);
        g.setAlexSkin(true);
        g.setGuardPost(new BlockPos(3, 64, 0));
        VillageGuardEntity other = warrior(0.5, 0.5);
        g.setLeaderId(other.m_20148_());
        g.m_21153_(17.0F);
        // The test does not set the patrol direction; it reads it before saving and compares it
        // after the reload.
        int dir = g.getPatrolDirection();
        CompoundTag tag = new CompoundTag();
        // Saving into a fresh tag must succeed; EntityType then rebuilds a separate entity from
        // that tag.
        assertTrue(g.m_20223_(tag));

        VillageGuardEntity back = (VillageGuardEntity) EntityType.m_20642_(tag, Scene.level()).orElseThrow();
        assertEquals(VillageGuardEntity.GuardClass.RANGER, back.getGuardClass());
        assertEquals(List.of(3, 2, 4, 3), List.of(back.getGuardLevel(), back.getStrength(), back.getAgility(), back.getVitality()));
        assertTrue(back.isAlexSkin());
        assertEquals(new BlockPos(3, 64, 0), back.getGuardPost());
        assertEquals(other.m_20148_(), back.getLeaderId());
        assertEquals(dir, back.getPatrolDirection());
        // Max health 35 comes from the saved stats, and the current 17 survives the reload rather
        // than being reset to the maximum.
        assertEquals(35.0F, back.m_21233_());
        assertEquals(17.0F, back.m_21223_());
    }
}
