/*
 * Runs server-side behaviour for villagers of profession VillagerProfession.f_35589_ from the
 * living-tick event, gated to every 20th tick and to clerics whose job site anchors an active
 * village. Outside a blood moon it heals hurt guards near the cleric by a configured share of
 * their maximum health. During a blood moon it first flees from a monster that hit or targets it,
 * and otherwise throws healing flasks taken from its work chest at the nearest badly wounded
 * guard. If the chest has no flasks it walks home. A wall-climbing routine keeps its state in the
 * villager's persistent data and runs every tick while a climb is active, taking priority over
 * healing and fleeing until the blood moon ends, a time limit passes or the cleric reaches the
 * top.
 */
package com.example.examplemod.village.profession;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.entity.guard.ai.GuardPatrolGoal;
import com.example.examplemod.event.BloodMoonHandler;
import com.example.examplemod.registry.ModItems;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Şifacı (Cleric) davranışı, her 20 tickte bir:
 *  - Kan Ayı aktifse {@link #bloodMoonTick}: saldırgandan kaçar, yaralı
 *      denetçilere çalışma sandığındaki şifa şişelerini fırlatır, şişe
 *      kalmadıysa eve döner; çukurda ya da suda kaldıysa duvara tırmanır.
 *  - Aksi halde {@link #calmTick}: menzildeki yaralı denetçileri pasif
 *      olarak iyileştirir.
 *
 * Yalnızca aktif bir köyde çalışır.
 */
@Mod.EventBusSubscriber(modid = "pzc")
public final class ClericHealHandler {

    /** Menzil kare — aurada sayılan denetçi mesafesi². */
    private static final double AURA_RANGE_SQ = 8.0 * 8.0;
    /** Atış kare menzil — şifa şişesi bundan uzun atılmaz. */
    private static final double THROW_RANGE_SQ = 12.0 * 12.0;
    /** Saldırgan tarama menzili (blok). */
    private static final double ATTACKER_SCAN_RANGE = 16.0;
    /** Saldırgan bu kadar süre önce hasar verdiyse hâlâ peşinde sayılır. */
    private static final int HURT_MEMORY_TICKS = 100;
    /** Yaralı-denetçi arama yarıçapı (blok). */
    private static final double SEARCH_RANGE = 48.0;

    /**
     * The class has only static members and is used through the event bus, so no instances are
     * made.
     */
    private ClericHealHandler() {}

    /* =================================================================
    Tick girişi
    ================================================================= */

    @SubscribeEvent
    public static void onVillagerTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) return;
        if (!(living instanceof Villager villager)) return;
        if (villager.m_6162_()) return;
        // The job check runs before the level cast and the job-site lookup, so villagers of every
        // other profession exit cheaply on each tick.
        if (villager.m_7141_().m_35571_() != VillagerProfession.f_35589_) return;
        if (!(villager.m_9236_() instanceof ServerLevel level)) return;

        // Süren tırmanma Kan Ayı boyunca her tick devam eder, Kan Ayı bitince durur.
        CompoundTag tag = villager.getPersistentData();
        boolean bloodMoon = BloodMoonHandler.isBloodMoonActive(level);
        // The climb check sits before the 20-tick gate so an active climb is driven on every tick,
        // and its early return keeps flee and heal logic from steering the cleric mid-climb. When
        // the blood moon has ended, stopClimb clears the state and the normal path continues on
        // this same tick.
        if (tag.m_128471_(TAG_CLIMB)) {
            if (bloodMoon) {
                climbTick(villager, level, tag);
                return;
            }
            stopClimb(tag);
        }
        // f_19797_ counts ticks per entity, so the rest of this method runs once per 20 ticks;
        // calmTick's heal rate relies on this spacing.
        if (villager.f_19797_ % 20 != 0) return;
        GlobalPos jobSite = villager.m_6274_().m_21952_(MemoryModuleType.f_26360_).orElse(null);
        // A job site in another dimension cannot be paired with this level's blocks or village, so
        // the cleric does nothing.
        if (jobSite == null || jobSite.m_122640_() != level.m_46472_()) return;
        BlockPos workPos = jobSite.m_122646_();
        BlockPos center = VillageManager.getVillageAnchor(level, workPos);
        if (center == null) return;
        // Both the heal aura and the blood-moon duties require the anchor returned for the work
        // position to pass ensureActive.
        if (!ProfessionVillageData.ensureActive(level, center)) return;
        if (bloodMoon) {
            bloodMoonTick(level, villager, workPos);
        } else {
            calmTick(level, villager);
        }

        // A new climb is only tried after the blood-moon duties for this tick, and not while
        // m_5803_ holds for the cleric.
        if (bloodMoon && !villager.m_5803_()) tryStartClimb(level, villager, tag);
    }

    /* =================================================================
    CALM — pasif merhamet aurası
    ================================================================= */

    /**
     * Menzildeki yaralı denetçileri, azami canlarının ayarlanan yüzdesi
     * kadar iyileştirir; uyuyan Şifacı uyanır.
     */
    private static void calmTick(ServerLevel level, Villager cleric) {
        // healedAny makes the sound play once per pass, however many guards were healed.
        boolean healedAny = false;
        for (VillageGuardEntity guard : level.m_6443_(VillageGuardEntity.class,
                cleric.m_20191_().m_82400_(Math.sqrt(AURA_RANGE_SQ)),
                g -> g.m_6084_() && g.m_21223_() < g.m_21233_())) {
            // The query box is a cube of half-width 8, so this squared-distance check trims its
            // corners down to a true 8-block radius.
            if (cleric.m_20280_(guard) > AURA_RANGE_SQ) continue;
            if (cleric.m_5803_()) cleric.m_5796_();
            // The heal is a share of maximum health, not of missing health: with 20 max health and
            // a configured 5 percent, each pass restores 1.0, and passes come every 20 ticks.
            double amount = guard.m_21233_()
                    * PZCConfig.guardHealPercentPerSecond / 100.0;
            guard.m_5634_((float) amount);
            // Aura parçacığı
            level.m_8767_(ParticleTypes.f_123750_,
                    guard.m_20185_(), guard.m_20186_() + 1.2, guard.m_20189_(),
                    2, 0.3, 0.5, 0.3, 0);
            healedAny = true;
        }
        if (healedAny) {
            level.m_5594_(null, cleric.m_20183_(),
                    SoundEvents.f_12275_, SoundSource.NEUTRAL, 0.2F, 1.8F);
        }
    }

    /* =================================================================
    BLOOD MOON
    ================================================================= */

    private static void bloodMoonTick(ServerLevel level, Villager cleric, BlockPos workPos) {
        // Priorities run flee, then wounded search, then flask supply, then range, then throw;
        // each earlier step returns and skips the rest for this tick.
        Monster attacker = attackerOf(level, cleric);
        if (attacker != null) {
            fleeFrom(level, cleric, attacker);
            return;
        }

        // A configured 50 gives 0.5, so a guard with 20 max health counts as wounded below 10
        // health.
        double moonThreshold = PZCConfig.guardMoonHealThresholdPercent / 100.0;
        List<VillageGuardEntity> wounded = woundedGuards(level, cleric, moonThreshold);
        if (wounded.isEmpty()) return;

        ChestBlockEntity chest = ProfessionChestHelper.resolveChest(
                level, cleric, workPos,
                state -> false);
        // Without a chest or with zero flasks the cleric heads home through goHome instead of
        // approaching guards.
        if (chest == null || countFlasks(chest) <= 0) {
            // Sandık yok ya da şişe kalmadı → eve dön.
            goHome(cleric);
            return;
        }

        // woundedGuards sorts nearest first, so index 0 is the closest qualifying guard.
        VillageGuardEntity target = wounded.get(0);
        // THROW_RANGE_SQ is a squared distance, so this compares against 12 blocks.
        if (cleric.m_20280_(target) > THROW_RANGE_SQ) {
            // Atış menzili dışında → hedefe yürü.
            cleric.m_21573_().m_5624_(target, 0.6D);
            return;
        }
        // Because of short-circuit evaluation, a flask is taken from the chest only when m_142582_
        // holds for the target, so a failed check costs no flask.
        if (cleric.m_142582_(target) && consumeFlask(chest)) {
            throwPotion(level, cleric, target);
        }
    }

    /* =================================================================
    Yardımcı
    ================================================================= */

    private static Monster attackerOf(ServerLevel level, Villager cleric) {
        // Son HURT_MEMORY_TICKS içinde vuran canlı Monster; yoksa hedefi
        // cleric olan en yakın Monster.
        LivingEntity last = cleric.m_21188_();
        // A live Monster from m_21188_ counts only if the time since m_21213_ is at most 100
        // ticks: hurt at tick 950 and checked at 1000 gives 50, so it is still the attacker.
        if (last instanceof Monster m && m.m_6084_()
                && cleric.f_19797_ - cleric.m_21213_() <= HURT_MEMORY_TICKS) {
            return m;
        }
        Monster nearest = null;
        double nearestSq = Double.MAX_VALUE;
        // The fallback scans a box of half-width 16 for living monsters whose m_5448_ is this
        // cleric and keeps the one with the smallest squared distance; null means no threat.
        for (Monster m : level.m_6443_(Monster.class,
                cleric.m_20191_().m_82400_(ATTACKER_SCAN_RANGE),
                mob -> mob.m_6084_() && mob.m_5448_() == cleric)) {
            double d = cleric.m_20280_(m);
            if (d < nearestSq) {
                nearestSq = d;
                nearest = m;
            }
        }
        return nearest;
    }

    private static void fleeFrom(ServerLevel level, Villager cleric, Monster attacker) {
        // If m_5803_ holds, m_5796_ is called first so the cleric can move.
        if (cleric.m_5803_()) cleric.m_5796_();
        // Önce saldırgandan uzakta rastgele bir kara noktası dene.
        Vec3 fleeTarget = LandRandomPos.m_148521_(cleric, 8, 4, attacker.m_20182_());
        // A null result from LandRandomPos means no suitable spot was found, and the straight-line
        // escape below is used instead.
        if (fleeTarget != null) {
            cleric.m_21573_().m_26519_(fleeTarget.f_82479_, fleeTarget.f_82480_, fleeTarget.f_82481_, 1.0D);
            return;
        }
        // Basit YÖNELİM-tabanlı kaçış fallback
        double dx = cleric.m_20185_() - attacker.m_20185_();
        double dz = cleric.m_20189_() - attacker.m_20189_();
        double len = Math.sqrt(dx * dx + dz * dz);
        // When both stand in the same column there is no direction to run and dividing by len
        // would blow up, so the cleric stays put.
        if (len < 0.001) return;
        cleric.m_21573_().m_26519_(
                cleric.m_20185_() + dx / len * 8.0,
                cleric.m_20186_(),
                cleric.m_20189_() + dz / len * 8.0,
                1.0D);
    }

    /**
     * Collects living guards within a 48-block half-width box whose health is below threshold
     * times their maximum and whose position lies inside the village zone, sorted by squared
     * distance from the cleric.
     */
    private static List<VillageGuardEntity> woundedGuards(ServerLevel level, Villager cleric,
                                                          double threshold) {
        List<VillageGuardEntity> out = new ArrayList<>();
        for (VillageGuardEntity guard : level.m_6443_(VillageGuardEntity.class,
                cleric.m_20191_().m_82400_(SEARCH_RANGE),
                g -> g.m_6084_()
                        && g.m_21223_() < g.m_21233_() * threshold
                        && VillageLampData.isInsideVillageZone(level, g.m_20183_()))) {
            out.add(guard);
        }
        out.sort(Comparator.comparingDouble(cleric::m_20280_));
        return out;
    }

    private static void throwPotion(ServerLevel level, Villager cleric,
                                    VillageGuardEntity target) {
        ThrownPotion thrown = new ThrownPotion(level, cleric);
        // The thrown stack is built fresh here; the flask removed by consumeFlask only pays for
        // it.
        ItemStack flask = new ItemStack(ModItems.HEALING_FLASK.get());
        PotionUtils.m_43549_(flask, Potions.f_43581_);
        thrown.m_37446_(flask);
        // Hedefin hareketine göre önden nişan alan basit lob atışı.
        Vec3 targetVelocity = target.m_20184_();
        double distance = Math.sqrt(cleric.m_20280_(target));
        // Lead time in ticks: distance / 0.8 with a minimum of 4. A guard 12 blocks away gives 15, so its
        // position is predicted 15 ticks of its current velocity ahead.
        double eta = Math.max(4.0, distance / 0.8);
        double tx = target.m_20185_() + targetVelocity.f_82479_ * eta;
        double tz = target.m_20189_() + targetVelocity.f_82481_ * eta;
        double dx = tx - cleric.m_20185_();
        double dz = tz - cleric.m_20189_();
        double dy = target.m_20227_(0.5) - cleric.m_20227_(0.5);
        double dxz = Math.sqrt(dx * dx + dz * dz);
        // Throw speed grows with the square root of horizontal distance and is clamped to 0.4 to
        // 1.1: dxz 9 gives 0.84, dxz 1 gives 0.28 raised to 0.4, and dxz 16 gives 1.12 cut to 1.1.
        float velocity = (float) Math.max(0.4, Math.min(1.1, 0.28 * Math.sqrt(dxz)));
        // Adding a fifth of the horizontal distance to the vertical aim gives the lob its arc, so
        // a target 10 blocks away is aimed 2 blocks above its mid-height.
        thrown.m_6686_(dx, dy + dxz * 0.2, dz, velocity, 0);
        level.m_7967_(thrown);
        level.m_5594_(null, cleric.m_20183_(),
                SoundEvents.f_12553_, SoundSource.NEUTRAL, 0.6F, 1.0F);
    }

    /**
     * Sums stack sizes over every slot, so flasks split across several stacks all count.
     */
    private static int countFlasks(ChestBlockEntity chest) {
        int n = 0;
        for (int i = 0; i < chest.m_6643_(); i++) {
            ItemStack s = chest.m_8020_(i);
            if (s.m_150930_(ModItems.HEALING_FLASK.get())) n += s.m_41613_();
        }
        return n;
    }

    /**
     * Takes a single flask from the first matching slot, calls m_6596_ on the chest after the
     * change, and returns false when no slot holds one.
     */
    private static boolean consumeFlask(ChestBlockEntity chest) {
        for (int i = 0; i < chest.m_6643_(); i++) {
            ItemStack s = chest.m_8020_(i);
            if (s.m_150930_(ModItems.HEALING_FLASK.get())) {
                s.m_41774_(1);
                chest.m_6596_();
                return true;
            }
        }
        return false;
    }

    private static void goHome(Villager cleric) {
        // With no home memory, or a home in another dimension, nothing happens and the cleric
        // keeps its current path.
        GlobalPos home = cleric.m_6274_().m_21952_(MemoryModuleType.f_26359_).orElse(null);
        if (home != null && home.m_122640_() == cleric.m_9236_().m_46472_()) {
            BlockPos hp = home.m_122646_();
            cleric.m_21573_().m_26519_(hp.m_123341_() + 0.5, hp.m_123342_(), hp.m_123343_() + 0.5, 0.6D);
        }
    }

    /* =================================================================
    Kan Ayı gecesi duvara tırmanma: çukurda ya da suda kalan Şifacı
    en yakın tırmanılabilir duvara yürür ve dikine tırmanır.
    ================================================================= */

    /** Tırmanmanın azami süresi (tick). */
    private static final int MAX_CLIMB_TICKS = 400;
    /**
     * Consecutive ticks with vertical collision during phase 2 that end the climb; a tick without
     * it resets the count.
     */
    private static final int CLIMB_BONK_STOP_TICKS = 30;
    /**
     * After such an abort, tryStartClimb refuses new climbs for this many ticks of level time.
     */
    private static final int CLIMB_BONK_COOLDOWN_TICKS = 200;
    /** Dikey hıza eklenen yerçekimi telafisi. */
    private static final double CLIMB_GRAVITY = 0.08;
    /**
     * Climb speed is divided by this factor and gravity is added, so a configured 0.2 becomes 0.2
     * / 0.98 + 0.08 ≈ 0.284 set as upward velocity.
     */
    private static final double CLIMB_AIR_DRAG_Y = 0.98;
    /**
     * Horizontal speed used both for pushing toward the approach point in phase 1 and for leaning
     * into the wall in phase 2.
     */
    private static final double CLIMB_HORIZONTAL_PUSH = 0.25;
    private static final String TAG_CLIMB = "pzc_cleric_climb";
    /** 0=yok 1=yaklaşma 2=dikey tırmanış. */
    private static final String TAG_CLIMB_PHASE = "pzc_cleric_climb_phase";
    /**
     * Ticks since the climb started; climbTick stops the climb once it passes 400.
     */
    private static final String TAG_CLIMB_TICKS = "pzc_cleric_climb_ticks";
    /**
     * Running count of phase-2 ceiling collisions, compared with CLIMB_BONK_STOP_TICKS.
     */
    private static final String TAG_CLIMB_BONK = "pzc_cleric_climb_bonk";
    /**
     * Feet Y at climb start; phase 2 needs the cleric at least 2 blocks above it before stopping.
     */
    private static final String TAG_CLIMB_BASE_Y = "pzc_cleric_climb_basey";
    /**
     * Unit horizontal direction toward the wall, saved at start so every climb tick pushes the
     * same way.
     */
    private static final String TAG_CLIMB_DIR_X = "pzc_cleric_climb_dirx";
    private static final String TAG_CLIMB_DIR_Z = "pzc_cleric_climb_dirz";
    /**
     * Approach column packed into a long with m_121878_ and unpacked by BlockPos.m_122022_ in
     * climbTick.
     */
    private static final String TAG_CLIMB_TARGET = "pzc_cleric_climb_target";
    /**
     * Level-time value before which no new climb may start; stopClimb leaves it untouched so the
     * cooldown outlives the climb.
     */
    private static final String TAG_CLIMB_BLOCKED = "pzc_cleric_climb_blocked";

    /** En yakın duvar yönünde 0.6-12.0 blok arası tırmanılabilir duvar arar; bulursa önündeki sütuna yürür. */
    private static void tryStartClimb(ServerLevel level, Villager cleric, CompoundTag tag) {
        // Level time m_46467_ is compared with the cooldown deadline set by a ceiling abort in
        // climbTick.
        if (level.m_46467_() < tag.m_128454_(TAG_CLIMB_BLOCKED)) return;

        // Duvar yalnızca suda ya da çukur duvarlarıyla çevriliyken aranır.
        boolean requiresBelowGap = !cleric.m_20069_();
        Vec3 dir = null;
        if (cleric.m_20069_() || GuardPatrolGoal.isSurroundedByPitWalls(level, cleric.m_20183_())) {
            dir = GuardPatrolGoal.nearestWallDirection(level, cleric.m_20183_(), requiresBelowGap);
        }
        if (dir == null) return;

        // Only the horizontal part of the direction is normalised, since the scan below and the
        // climb push work in x and z.
        double len = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        double nx = dir.f_82479_ / len;
        double nz = dir.f_82481_ / len;

        BlockPos feet = cleric.m_20183_();
        BlockPos wallBase = null;
        BlockPos approach = feet;
        // Yaklaşma hedefi: duvardan önceki son açık sütun.
        BlockPos prevCol = feet;
        // Samples up to 38 points at 0.3-block steps from 0.6 to 12.0 blocks along the direction,
        // so the same column can be visited more than once.
        for (double d = 0.6; d <= 12.0; d += 0.3) {
            int x = (int) Math.floor(feet.m_123341_() + nx * d);
            int z = (int) Math.floor(feet.m_123343_() + nz * d);
            BlockPos col = new BlockPos(x, feet.m_123342_(), z);
            // A wall needs both the column and the block above it solid; a solid pair that fails
            // the climbable test is passed over without updating prevCol.
            if (isSolid(level, col) && isSolid(level, col.m_7494_())) {
                if (GuardPatrolGoal.isClimbableWallColumn(level, col, feet, requiresBelowGap)) {
                    wallBase = col;
                    approach = prevCol;
                    break;
                }
            } else if (!isSolid(level, col.m_7494_())) {
                prevCol = col;
            }
        }
        if (wallBase == null) return;

        // Phase 1 starts with ticks and bonk count at zero; base Y, direction and target are all
        // overwritten so nothing from an earlier climb carries over.
        tag.m_128379_(TAG_CLIMB, true);
        tag.m_128405_(TAG_CLIMB_PHASE, 1);
        tag.m_128405_(TAG_CLIMB_TICKS, 0);
        tag.m_128405_(TAG_CLIMB_BONK, 0);
        tag.m_128405_(TAG_CLIMB_BASE_Y, feet.m_123342_());
        tag.m_128347_(TAG_CLIMB_DIR_X, nx);
        tag.m_128347_(TAG_CLIMB_DIR_Z, nz);
        tag.m_128356_(TAG_CLIMB_TARGET, approach.m_121878_());
        // Yaklaşma noktasına yürü.
        cleric.m_21573_().m_26519_(approach.m_123341_() + 0.5,
                approach.m_123342_(), approach.m_123343_() + 0.5, 0.7D);
    }

    /** Faz 1: duvar dibine yaklaş; faz 2: dikine tırman. */
    private static void climbTick(Villager cleric, ServerLevel level, CompoundTag tag) {
        // Ticks are counted before any phase logic, so at most 400 climb ticks run whether or not
        // the approach ever finishes.
        int ticks = tag.m_128451_(TAG_CLIMB_TICKS) + 1;
        tag.m_128405_(TAG_CLIMB_TICKS, ticks);
        if (ticks > MAX_CLIMB_TICKS) {
            stopClimb(tag);
            return;
        }

        if (cleric.m_5803_()) cleric.m_5796_();

        int phase = tag.m_128451_(TAG_CLIMB_PHASE);
        BlockPos target = BlockPos.m_122022_(tag.m_128454_(TAG_CLIMB_TARGET));

        if (phase == 1) {
            double dx = (target.m_123341_() + 0.5) - cleric.m_20185_();
            double dz = (target.m_123343_() + 0.5) - cleric.m_20189_();
            // 2.25 is 1.5 squared, so the cleric counts as at the wall base within 1.5 blocks
            // horizontally or when f_19862_ is set.
            boolean atBase = (dx * dx + dz * dz) <= 2.25 || cleric.f_19862_;
            if (atBase) {
                tag.m_128405_(TAG_CLIMB_PHASE, 2);
                tag.m_128405_(TAG_CLIMB_BONK, 0);
                cleric.m_21573_().m_26573_();
                return;
            }
            // Navigasyon bittiyse hedefe doğru elle it.
            if (cleric.m_21573_().m_26571_()) {
                cleric.m_21573_().m_26573_();
                double len = Math.sqrt(dx * dx + dz * dz);
                double vy = cleric.m_20069_() ? 0.12 : cleric.m_20184_().f_82480_;
                cleric.m_20334_(dx / len * CLIMB_HORIZONTAL_PUSH, vy, dz / len * CLIMB_HORIZONTAL_PUSH);
            }
            return;
        }

        // Faz 2: üstü açık, kenara ulaşıldı ve çarpışma yoksa tırmanma biter.
        boolean topClear = !isSolidAbove(level, cleric.m_20183_(), 2);
        int baseY = tag.m_128451_(TAG_CLIMB_BASE_Y);
        // With base Y 60, the cleric must reach Y 62 before the climb may end.
        boolean nearTop = cleric.m_146904_() >= baseY + 2;
        // The climb ends only when there are no roof cells 2 to 3 blocks above, the height is
        // reached, neither collision flag is set and GuardPatrolGoal finds no roof in the 3 blocks
        // checked from 2 above.
        if (topClear && nearTop && !cleric.f_19862_ && !cleric.f_19863_
                && !GuardPatrolGoal.hasRoofAbove(level, cleric.m_20183_().m_6630_(2), 3)) {
            stopClimb(tag);
            return;
        }

        // Tavana uzun süre çarpılırsa vazgeç ve bir süre yeniden deneme.
        boolean collidedVertically = cleric.f_19863_;
        if (collidedVertically) tag.m_128405_(TAG_CLIMB_BONK, tag.m_128451_(TAG_CLIMB_BONK) + 1);
        else tag.m_128405_(TAG_CLIMB_BONK, 0);
        if (tag.m_128451_(TAG_CLIMB_BONK) > CLIMB_BONK_STOP_TICKS) {
            // Over 30 ceiling-hit ticks in a row set a deadline 200 ticks ahead, so tryStartClimb
            // ignores this cleric until then.
            tag.m_128356_(TAG_CLIMB_BLOCKED, level.m_46467_() + CLIMB_BONK_COOLDOWN_TICKS);
            stopClimb(tag);
            return;
        }

        // Navigation is stopped each tick so path following does not override the velocity set
        // next.
        cleric.m_21573_().m_26573_();
        double dirX = tag.m_128459_(TAG_CLIMB_DIR_X);
        double dirZ = tag.m_128459_(TAG_CLIMB_DIR_Z);
        cleric.m_20334_(dirX * CLIMB_HORIZONTAL_PUSH,
                PZCConfig.guardClimbSpeed / CLIMB_AIR_DRAG_Y + CLIMB_GRAVITY, dirZ * CLIMB_HORIZONTAL_PUSH);
        cleric.m_183634_();
        // Yaw is turned toward the stored direction: for direction (0, 1), atan2 gives 90 degrees
        // and the yaw becomes 0.
        cleric.m_146922_((float) (Math.toDegrees(Math.atan2(dirZ, dirX)) - 90.0));
    }

    /**
     * Clears the active flag, phase and counters; base Y, direction, target and the cooldown stay
     * stored and are overwritten by the next tryStartClimb.
     */
    private static void stopClimb(CompoundTag tag) {
        tag.m_128379_(TAG_CLIMB, false);
        tag.m_128405_(TAG_CLIMB_PHASE, 0);
        tag.m_128405_(TAG_CLIMB_TICKS, 0);
        tag.m_128405_(TAG_CLIMB_BONK, 0);
    }

    private static boolean isSolid(ServerLevel level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    private static boolean isSolidAbove(ServerLevel level, BlockPos pos, int height) {
        // The check starts 2 blocks above pos, so with height 2 it tests the cells at +2 and +3.
        for (int dy = 2; dy <= height + 1; dy++) {
            if (GuardPatrolGoal.isRoofCell(level, pos.m_6630_(dy))) return true;
        }
        return false;
    }
}
