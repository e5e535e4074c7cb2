package com.example.examplemod.entity.guard;

import com.example.examplemod.PZCConfig;
import com.example.examplemod.entity.guard.ai.GuardBowAttackGoal;
import com.example.examplemod.entity.guard.ai.GuardMeleeAttackGoal;
import com.example.examplemod.entity.guard.ai.GuardPatrolGoal;
import com.example.examplemod.entity.guard.ai.GuardPostGoal;
import com.example.examplemod.event.BloodMoonHandler;
import com.example.examplemod.menu.GuardTrainingMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.example.examplemod.util.ModUtils;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.google.common.collect.Multimap;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Village guard mob. Defends the village zone; the skin randomizes between Steve and Alex.
 */
public class VillageGuardEntity extends PathfinderMob implements RangedAttackMob {
    public static final int MAX_LEVEL = 4;

    public static final double BASE_HEALTH = 20.0;
    public static final double HEALTH_PER_VITALITY = 5.0;
    /** Fallback defense radius (blocks) when this guard sits outside a registered village zone — only a safety net. */
    public static final int FALLBACK_ZONE_RADIUS = 24;
    public static final int PATROL_INSET = 3;
    public static final double LEASH_TOLERANCE = 2.0;
    /** An attacker that is not the current target only counts as a threat for this long after the hit. */
    private static final int RETREAT_HURT_MEMORY_TICKS = 100;
    public static final double RANGED_TARGET_RANGE_SQ = 225.0; // 15 blocks

    public enum GuardClass {
        WARRIOR("warrior"),
        RANGER("ranger");

        private final String id;

        GuardClass(String id) { this.id = id; }

        public String id() { return id; }

        /**
         * Unknown ids, including an empty string, map to WARRIOR.
         */
        public static GuardClass byId(String id) {
            for (GuardClass cls : values()) {
                if (cls.id.equals(id)) return cls;
            }
            return WARRIOR;
        }
    }

    /**
     * 0 is the Steve skin and 1 is the Alex skin. isAlexSkin treats any value other than 1 as
     * Steve.
     */
    private static final EntityDataAccessor<Byte> DATA_SKIN_ID =
            SynchedEntityData.m_135353_(VillageGuardEntity.class, EntityDataSerializers.f_135027_);

    private GuardClass guardClass = GuardClass.WARRIOR;
    private int guardLevel = 0;
    private int guardStrength = 1;
    private int guardAgility = 1;
    private int guardVitality = 1;
    /** Whether the water malus is currently opened (only while swimming); avoids per-tick writes. */
    private boolean waterPathingOpen = false;

    private void applyWaterPathfindingMalus(float malus) {
        m_21441_(BlockPathTypes.WATER, malus);
        m_21441_(BlockPathTypes.WATER_BORDER, malus);
    }

    // Pit-escape pillar climb (startPitEscape/tickPitClimb).
    private static final double CLIMB_HORIZONTAL_PUSH = 0.25;
    private static final double CLIMB_GRAVITY = 0.08;
    private static final double CLIMB_AIR_DRAG_Y = 0.98;          // vanilla air vertical drag per tick
    private static final int MAX_PIT_CLIMB_TICKS = 400;           // ~20s safety valve
    private static final int PIT_BONK_STOP_TICKS = 30;            // ~1.5s pinned under a lid -> give up
    private static final int PIT_BONK_COOLDOWN_TICKS = 200;       // retry backoff after a failed climb
    private static final double APPROACH_DONE_CLIMB_SQ = 9.0;     // navigation done within 3 blocks -> start climbing
    private static final int LEASH_STUCK_TO_CLIMB = 12;           // leash checks (every 5 ticks) without movement -> try climbing
    private static final int STUCK_MOVE_CHECK_TICKS = 10;         // cadence of the idle/moving stuck test (~0.5s)
    private static final double STUCK_MOVE_EPSILON = 0.05;        // <5cm over one check window counts as pinned
    private static final int STUCK_MOVE_CHECKS_TO_CLIMB = 3;      // ~1.5s moving nowhere -> try pillar escape
    private static final double HEALER_STAND_SQ = 36.0;           // 6 blocks: close enough to the healer

    private boolean pitClimbing = false;
    private int pitClimbTicks = 0;
    private int pitBonkTicks = 0;
    private int pitEscapeBaseY = Integer.MIN_VALUE;
    private long pitClimbBlockedUntil = 0L;
    private boolean pitApproach = false;
    private BlockPos pitWallTarget = null;
    private boolean pitApproachDirect = false;
    private int leashStuckChecks = 0;
    private int pitApproachRetries = 0;
    private double leashLastX = 0.0;
    private double leashLastZ = 0.0;
    private double stuckMoveLastX = 0.0;
    private double stuckMoveLastZ = 0.0;
    private int stuckMoveChecks = 0;
    private double pitClimbDirX = 0.0;
    private double pitClimbDirZ = 0.0;

    public VillageGuardEntity(EntityType<? extends VillageGuardEntity> type, Level level) {
        super(type, level);
        // Each stat starts at random, followed by the health, attribute and water setup that
        // depend on it.
        this.guardStrength = this.f_19796_.m_188503_(2) + 1;
        this.guardAgility = this.f_19796_.m_188503_(2) + 1;
        this.guardVitality = this.f_19796_.m_188503_(2) + 1;
        this.setAlexSkin(this.f_19796_.m_188499_());
        applyVitalityHealth();
        // Starts at full health for the vitality just rolled.
        this.m_21153_(this.m_21233_());
        updateCombatAttributes();
        // Water stays blocked for pathfinding; it is opened only while swimming (see m_8024_).
        applyWaterPathfindingMalus(WATER_PATH_MALUS);
    }

    /** Malus that makes water tiles unwalkable to pathfinding. */
    private static final float WATER_PATH_MALUS = -1.0F;

    /** Pit escape along {@code dir} where only terrain walls may be climbed. */
    public boolean startPitEscape(ServerLevel level, Vec3 dir) {
        return startPitEscape(level, dir, true);
    }

    /**
     * Pit escape: start climbing a pillar along {@code dir} (horizontal, XZ). Only without a target;
     * returns true right away while already climbing.
     *
     * @param terrainOnly passed to {@link GuardPatrolGoal#isClimbableWallColumn} to restrict which walls count
     */
    public boolean startPitEscape(ServerLevel level, Vec3 dir, boolean terrainOnly) {
        // Returning true while already climbing lets callers treat the escape as started, without
        // resetting the climb in progress.
        if (isClimbing()) return true;
        if (m_5448_() != null) return false;
        if (dir == null || (dir.f_82479_ == 0 && dir.f_82481_ == 0)) return false;
        // A failed climb sets pitClimbBlockedUntil, so no new escape starts during the cooldown
        // window.
        if (level.m_46467_() < pitClimbBlockedUntil) return false;
        double len = Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        double nx = dir.f_82479_ / len;
        double nz = dir.f_82481_ / len;
        // Scan up to 12 blocks along dir for a wall two blocks high; approach = the last column
        // with headroom before it.
        BlockPos feet = this.m_20183_();
        BlockPos wallBase = null;
        // When the wall is the very first column hit, the approach stays the guard's own feet.
        BlockPos approach = feet;
        BlockPos prev = feet;
        // Samples every 0.3 blocks from 0.6 to 12.0, about 38 samples. Neighbouring samples can
        // land in the same column, which is harmless because the checks are repeated.
        for (double d = 0.6; d <= 12.0; d += 0.3) {
            int x = (int) Math.floor(feet.m_123341_() + nx * d);
            int z = (int) Math.floor(feet.m_123343_() + nz * d);
            BlockPos column = new BlockPos(x, feet.m_123342_(), z);
            // A column counts only when both it and the block above are solid. A two-high wall
            // that isClimbableWallColumn rejects is passed over without touching prev, so the scan
            // keeps looking beyond it.
            if (isSolid(level, column) && isSolid(level, column.m_7494_())) {
                // Only walls GuardPatrolGoal accepts as climbable count.
                if (GuardPatrolGoal.isClimbableWallColumn(level, column, feet, terrainOnly)) {
                    wallBase = column;
                    approach = prev;
                    break;
                }
            } else if (!isSolid(level, column.m_7494_())) {
                prev = column; // column with headroom: candidate approach tile
            }
        }
        if (wallBase == null) return false;
        Path approachPath = m_21573_().m_26524_(approach.m_123341_(), approach.m_123342_(), approach.m_123343_(), 0);
        boolean directApproach = approachPath == null || !approachPath.m_77403_();
        // Already standing against the wall -> skip the approach walk entirely.
        double dxw = (wallBase.m_123341_() + 0.5) - m_20185_();
        double dzw = (wallBase.m_123343_() + 0.5) - m_20189_();
        // 2.25 is 1.5 blocks squared. A horizontal collision also counts as being at the wall.
        boolean alreadyAtWall = dxw * dxw + dzw * dzw <= 2.25 || this.f_19862_;
        pitApproachRetries = 0;
        // All climb state is reset here, so a new escape never inherits ticks, bonk counts or
        // retries from an earlier one.
        pitClimbing = true;
        pitClimbTicks = 0;
        pitBonkTicks = 0;
        // Rim and success checks in tickPitClimb measure height from this starting Y.
        pitEscapeBaseY = feet.m_123342_();
        pitClimbDirX = nx;
        pitClimbDirZ = nz;
        // Walk to the approach tile first; if no full path reaches it, push straight toward the wall.
        pitApproach = !alreadyAtWall;
        pitApproachDirect = false;
        pitWallTarget = alreadyAtWall ? null : approach;
        if (pitApproach) {
            if (directApproach) {
                // No path to the approach tile: push directly toward the wall instead.
                pitApproachDirect = true;
                pitWallTarget = wallBase;
                m_21573_().m_26573_();
            } else {
                m_21573_().m_26519_(approach.m_123341_() + 0.5, approach.m_123342_(), approach.m_123343_() + 0.5, 1.1);
            }
        } else {
            m_21573_().m_26573_();
        }
        return true;
    }

    /** Actively escaping a pit. */
    public boolean isClimbing() {
        return pitClimbing;
    }

    /** Ticks spent in the current escape (0 = just started). */
    public int getClimbTicks() {
        return pitClimbTicks;
    }

    public void stopClimbing() {
        this.pitClimbing = false;
        this.pitApproach = false;
        this.pitApproachDirect = false;
        this.pitWallTarget = null;
        this.pitClimbTicks = 0;
        this.pitApproachRetries = 0;
        this.m_183634_();
    }

    // Healer seeking: a wounded guard walks to a nearby cleric villager.
    private UUID healerId = null;
    private BlockPos healerStandPos = null;

    public boolean isSeekingHealer() {
        return healerId != null;
    }

    public void setHealerId(UUID healerId) {
        this.healerId = healerId;
        if (healerId != null) {
            m_21573_().m_26573_();
        } else {
            healerStandPos = null;
        }
    }

    /** Healer seeking is suspended during blood moons, climbs, conversations and while posted. */
    private void updateHealerSeek(ServerLevel level) {
        boolean bloodMoon = BloodMoonHandler.isBloodMoonActive(level);
        // Any suspension condition also cancels an ongoing seek, not just a new one.
        if (bloodMoon || isClimbing() || isInConversation() || hasPost()) {
            if (isSeekingHealer()) setHealerId(null);
            return;
        }
        if (isSeekingHealer()) {
            Entity healerEntity = level.m_8791_(healerId);
            if (!(healerEntity instanceof Villager healer) || !healer.m_6084_()) {
                setHealerId(null);
                return;
            }
            if (m_21223_() >= m_21233_()) { setHealerId(null); return; }
            // Track the healer (re-path when they drift 8+ blocks).
            if (healerStandPos == null || healer.m_20183_().m_123331_(healerStandPos) > 64.0) {
                // 64.0 is 8 blocks squared. The stand position is re-pinned only when the healer
                // has moved that far from it.
                healerStandPos = healer.m_20183_();
                m_21573_().m_26573_();
            }
            // Walk until within 6 blocks of the healer, then stand still.
            if (m_20183_().m_123331_(healerStandPos) > HEALER_STAND_SQ) {
                if (m_21573_().m_26571_()) {
                    m_21573_().m_26519_(healerStandPos.m_123341_() + 0.5, healerStandPos.m_123342_(),
                            healerStandPos.m_123343_() + 0.5, 1.0);
                }
            } else {
                m_21573_().m_26573_();
            }
            return;
        }
        // Look for a healer when wounded; with a target only once health drops below the configured
        // threshold, and the target is dropped then.
        if (m_21223_() >= m_21233_()) return;
        // With a configured value of 50, a guard that has a target seeks a healer only below half
        // its maximum health. A guard without a target seeks one after any damage.
        double dropThreshold = PZCConfig.guardHealSeekThresholdPercent / 100.0;
        if (m_5448_() != null && m_21223_() >= m_21233_() * dropThreshold) return;
        // The target is dropped before the search, even when no healer turns up within 48 blocks.
        if (m_5448_() != null) { m_6710_(null); m_21561_(false); }
        Villager best = null;
        double bestDist = Double.MAX_VALUE;
        for (Villager v : level.m_6443_(Villager.class,
                m_20191_().m_82400_(48.0),
                v -> v.m_6084_() && !v.m_6162_() && v.m_7141_().m_35571_() == VillagerProfession.f_35589_)) {
            double d = m_20280_(v);
            if (d < bestDist) { bestDist = d; best = v; }
        }
        if (best != null) {
            // setHealerId stops navigation, so the move toward the healer has to be issued after
            // it.
            setHealerId(best.m_20148_());
            m_21573_().m_5624_(best, 1.0);
        }
    }

    private void tickPitClimb(ServerLevel level) {
        pitClimbTicks++;
        // Hard cap of 400 ticks. Hitting it stops the climb without setting a cooldown, unlike the
        // bonk and approach failures.
        if (pitClimbTicks > MAX_PIT_CLIMB_TICKS) {
            stopClimbing();
            return;
        }
        // Combat outranks wall escapes.
        if (m_5448_() != null) {
            stopClimbing();
            return;
        }
        // Approach phase: only moves toward pitWallTarget. Climbing itself starts on a later tick,
        // after pitApproach is cleared.
        if (pitApproach) {
            BlockPos target = pitWallTarget;
            if (target == null) { stopClimbing(); return; }
            double dx = (target.m_123341_() + 0.5) - m_20185_();
            double dz = (target.m_123343_() + 0.5) - m_20189_();
            boolean atWall = dx * dx + dz * dz <= 2.25 || this.f_19862_;
            if (atWall) {
                // Reached the wall: switch from approaching to climbing.
                this.pitApproach = false;
                this.pitBonkTicks = 0;
                this.m_21573_().m_26573_();
                return;
            }
            if (pitApproachDirect) {
                m_21573_().m_26573_();
                double len = Math.sqrt(dx * dx + dz * dz);
                // In water the push adds a small lift of 0.12, so the guard does not sink while
                // pushing toward the wall. Otherwise it keeps its current vertical speed.
                double vy = this.m_20069_() ? 0.12 : this.m_20184_().f_82480_;
                this.m_20334_(dx / len * CLIMB_HORIZONTAL_PUSH, vy, dz / len * CLIMB_HORIZONTAL_PUSH);
                return;
            }
            // Navigation finished: climb if close enough, otherwise retry the approach before giving up.
            if (m_21573_().m_26571_()) {
                // 9.0 is 3 blocks squared. A path that ends this close to the target still counts
                // as arrived.
                if (dx * dx + dz * dz <= APPROACH_DONE_CLIMB_SQ) {
                    // Close enough: start climbing from here.
                    pitApproach = false;
                    pitBonkTicks = 0;
                    m_21573_().m_26573_();
                    return;
                }
                // Still far from the wall: retry once, then back off.
                pitApproachRetries++;
                // The first failed approach re-paths. The second sets the 200-tick cooldown and
                // gives up.
                if (pitApproachRetries >= 2) {
                    pitClimbBlockedUntil = level.m_46467_() + PIT_BONK_COOLDOWN_TICKS;
                    stopClimbing();
                    return;
                }
                m_21573_().m_26519_(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5, 1.1);
            }
            return;
        }
        // Done once the space above is free, the guard has risen two blocks, nothing touches it and
        // no roof covers the spot.
        boolean freeAbove = !isSolidAbove(level, m_20183_(), 2);
        // Climbing ends only after all of these hold: rising two blocks above the start Y, free
        // space 2 to 3 blocks overhead, no collisions, and no roof within three cells above head
        // height.
        boolean atRim = this.m_146904_() >= pitEscapeBaseY + 2;
        if (freeAbove && atRim
                && !this.f_19862_ && !this.f_19863_ && !GuardPatrolGoal.hasRoofAbove(level, m_20183_().m_6630_(2), 3)) {
            stopClimbing();
            this.pitBonkTicks = 0;
            return;
        }
        // Bumping against a ceiling for too long: give up and back off.
        if (this.f_19863_) pitBonkTicks++; else pitBonkTicks = 0;
        if (pitBonkTicks > PIT_BONK_STOP_TICKS) {
            stopClimbing();
            pitClimbBlockedUntil = level.m_46467_() + PIT_BONK_COOLDOWN_TICKS;
            pitBonkTicks = 0;
            return;
        }
        this.m_21573_().m_26573_();
        // Upward speed compensates for air drag and gravity so the guard rises at the configured climb speed.
        double vy = PZCConfig.guardClimbSpeed / CLIMB_AIR_DRAG_Y + CLIMB_GRAVITY;
        this.m_20334_(pitClimbDirX * CLIMB_HORIZONTAL_PUSH, vy, pitClimbDirZ * CLIMB_HORIZONTAL_PUSH);
        this.m_183634_();
        // The yaw is measured from +Z, so the direction's atan2 angle is shifted by 90 degrees. A
        // direction (0, 1) gives 90 - 90 = 0, and (1, 0) gives -90.
        this.m_146922_((float) (Math.toDegrees(Math.atan2(pitClimbDirZ, pitClimbDirX)) - 90.0));
    }

    /**
     * Stuck check while following a path: three checks 10 ticks apart without real movement start a
     * pillar escape. Skipped while posted, seeking a healer, fighting or in a conversation.
     */
    private void tickWallPushEscape(ServerLevel level) {
        // Runs every 10 ticks. Three still checks in a row take about 1.5 s of real time, not 3
        // ticks.
        if (this.f_19797_ % STUCK_MOVE_CHECK_TICKS != 0) return;
        if (hasPost() || isSeekingHealer() || m_5448_() != null || isInConversation()) {
            // The baseline is refreshed whenever the test is skipped, so movement made during a
            // skip is never counted as progress or as being stuck.
            stuckMoveChecks = 0;
            stuckMoveLastX = m_20185_();
            stuckMoveLastZ = m_20189_();
            return;
        }
        if (!m_21573_().m_26572_()) {
            stuckMoveChecks = 0;
            stuckMoveLastX = m_20185_();
            stuckMoveLastZ = m_20189_();
            return;
        }
        double moved = Math.hypot(m_20185_() - stuckMoveLastX, m_20189_() - stuckMoveLastZ);
        stuckMoveLastX = m_20185_();
        stuckMoveLastZ = m_20189_();
        // STUCK_MOVE_EPSILON is horizontal distance over one 10-tick window. Vertical motion is
        // ignored.
        if (moved >= STUCK_MOVE_EPSILON) {
            stuckMoveChecks = 0;
            return;
        }
        if (++stuckMoveChecks < STUCK_MOVE_CHECKS_TO_CLIMB) return;
        stuckMoveChecks = 0;
        Path path = m_21573_().m_26570_();
        Node end = path == null ? null : path.m_77395_();
        // The course points from the guard to the path's end node. It is null when there is no
        // path or no end node.
        Vec3 course = end == null ? null
                : new Vec3(end.f_77271_ + 0.5 - m_20185_(), 0.0, end.f_77273_ + 0.5 - m_20189_());
        // Outside the village a second direction search is allowed.
        boolean outsideVillage = !VillageLampData.isInsideVillageZone(level, m_20183_());
        Vec3 climbDir = GuardPatrolGoal.climbDirection(level, m_20183_(), course, false);
        // The second climbDirection call, with the last flag true, is tried only outside the
        // village zone.
        if (climbDir == null && outsideVillage) climbDir = GuardPatrolGoal.climbDirection(level, m_20183_(), course, true);
        if (climbDir != null) startPitEscape(level, climbDir);
    }

    /** True when the block has a non-empty collision shape. */
    private static boolean isSolid(ServerLevel level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /** Any roof cell from two blocks above {@code base} up to {@code levels + 1} blocks above it. */
    private static boolean isSolidAbove(ServerLevel level, BlockPos base, int levels) {
        // With levels = 2 this checks only the cells 2 and 3 blocks above base.
        for (int h = 2; h <= levels + 1; h++) {
            if (GuardPatrolGoal.isRoofCell(level, base.m_6630_(h))) return true;
        }
        return false;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, BASE_HEALTH)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 2.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win. Both attack goals at priority 2 outrank the second melee goal at 3,
        // and they also outrank posting and patrol.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new GuardMeleeAttackGoal(this, 1.15, true));
        this.f_21345_.m_25352_(2, new GuardBowAttackGoal(this));
        this.f_21345_.m_25352_(3, new GuardMeleeAttackGoal(this, 1.1, false));
        this.f_21345_.m_25352_(4, new GuardPostGoal(this));
        // Kept in a field so getPatrolGoal can return this same instance.
        this.patrolGoal = new GuardPatrolGoal(this);
        this.f_21345_.m_25352_(5, this.patrolGoal);
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new GuardHurtByGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SKIN_ID, (byte) 0);
    }

    public GuardClass getGuardClass() {
        return guardClass;
    }

    public void setGuardClass(GuardClass guardClass) {
        // null falls back to WARRIOR.
        this.guardClass = guardClass == null ? GuardClass.WARRIOR : guardClass;
    }

    public boolean isWarrior() {
        return guardClass == GuardClass.WARRIOR;
    }

    public boolean isRanger() {
        return guardClass == GuardClass.RANGER;
    }

    public int getGuardLevel() {
        return guardLevel;
    }

    public void setGuardLevel(int level) {
        // The level is kept within 0 to MAX_LEVEL. Stat setters only floor at 0.
        this.guardLevel = Mth.m_14045_(level, 0, MAX_LEVEL);
    }

    public int getStrength() {
        return guardStrength;
    }

    public void setStrength(int value) {
        this.guardStrength = Math.max(0, value);
        updateCombatAttributes();
    }

    public int getAgility() {
        return guardAgility;
    }

    public void setAgility(int value) {
        this.guardAgility = Math.max(0, value);
    }

    public int getVitality() {
        return guardVitality;
    }

    public void setVitality(int value) {
        this.guardVitality = Math.max(0, value);
        applyVitalityHealth();
    }

    public boolean isAlexSkin() {
        return this.f_19804_.m_135370_(DATA_SKIN_ID) == 1;
    }

    public void setAlexSkin(boolean alex) {
        this.f_19804_.m_135381_(DATA_SKIN_ID, (byte) (alex ? 1 : 0));
    }

    private void applyVitalityHealth() {
        AttributeInstance maxHealthAttr = this.m_21051_(Attributes.f_22276_);
        // Maximum health is 20 plus 5 per vitality point: vitality 2 gives 30. Current health is
        // clamped down, never raised.
        maxHealthAttr.m_22100_(BASE_HEALTH + HEALTH_PER_VITALITY * guardVitality);
        double maxHealth = maxHealthAttr.m_22135_();
        if (this.m_21223_() > maxHealth) {
            this.m_21153_((float) maxHealth);
        }
    }

    // Stable attribute-modifier UUIDs.
    private static final UUID GUARD_STRENGTH_UUID = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a1");
    private static final UUID GUARD_TIER_DAMAGE_UUID = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a2");
    private static final UUID GUARD_TIER_ARMOR_UUID = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a3");
    private static final UUID GUARD_TIER_HEALTH_UUID = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a4");
    private static final UUID GUARD_TIER_KNOCKBACK_UUID = UUID.fromString("5a1c9e02-1111-4a2b-9c3d-0000000000a5");

    /** Re-applies the strength damage modifier, then the tier modifiers; old ones are removed first so they never stack. */
    public void updateCombatAttributes() {
        AttributeInstance attack = this.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22120_(GUARD_STRENGTH_UUID);
            if (guardStrength > 0) {
                attack.m_22118_(new AttributeModifier(GUARD_STRENGTH_UUID, "Guard strength damage",
                        guardStrength * 2.0, AttributeModifier.Operation.ADDITION));
            }
        }
        updateTierStats();
    }

    /**
     * Mirrors the player tier system for guards: higher-tier weapons hit harder, higher-tier armor
     * (and its bonus health) resists more.
     */
    public void updateTierStats() {
        // The same side test used in isInConversation. On the client, tier modifiers are left
        // untouched.
        if (this.m_9236_().f_46443_) return;

        // Weapon damage multiplier (melee weapons only, no bows or crossbows).
        AttributeInstance attack = this.m_21051_(Attributes.f_22281_);
        if (attack != null) {
            attack.m_22120_(GUARD_TIER_DAMAGE_UUID);
            ItemStack main = this.m_21205_();
            if (TierManager.isApplicableItem(main)
                    && !(main.m_41720_() instanceof BowItem)
                    && !(main.m_41720_() instanceof CrossbowItem)) {
                double mult = TierManager.getTier(main).getDamageMultiplier();
                // A multiplier of 1.25 adds a 0.25 total multiplier. Values of 1.001 or below add
                // nothing.
                if (mult > 1.001) {
                    attack.m_22118_(new AttributeModifier(GUARD_TIER_DAMAGE_UUID, "Guard tier weapon damage",
                            mult - 1.0, AttributeModifier.Operation.MULTIPLY_TOTAL));
                }
            }
        }

        // Armor + health from the equipped armor pieces.
        double armorBonus = 0.0;
        double healthBonus = 0.0;
        double knockbackBonus = 0.0;
        for (ItemStack stack : this.m_6168_()) {
            if (stack.m_41720_() instanceof ArmorItem armor) {
                ItemTier tier = TierManager.getTier(stack);
                double armorMult = tier.getArmorMultiplier();
                // Adds only the difference between the tiered defense and the item's own value.
                // For example, a base of 6 at ×1.5 adds 9 - 6 = 3.
                armorBonus += TierManager.getBaseArmorDefense(armor) * armorMult - armor.m_40404_();
                healthBonus += TierManager.getArmorHealthBonus(stack);
                // Armor with a base knockback resistance gets extra resistance from a non-common tier.
                Multimap<Attribute, AttributeModifier> mods = stack.m_41638_(armor.m_40402_());
                boolean hasBase = false;
                for (Map.Entry<Attribute, AttributeModifier> e : mods.entries()) {
                    if (e.getKey() == Attributes.f_22278_) { hasBase = true; break; }
                }
                // Only pieces that already carry a knockback-resistance modifier qualify. The
                // bonus uses the tier's damage multiplier: 1.2 adds 0.2 per piece.
                if (hasBase && tier != ItemTier.COMMON) {
                    knockbackBonus += tier.getDamageMultiplier() - 1.0;
                }
            }
        }

        AttributeInstance armor = this.m_21051_(Attributes.f_22284_);
        if (armor != null) {
            // Each tier modifier is removed by its fixed UUID before re-adding. Changing a UUID
            // would leave modifiers added under the old one in place.
            armor.m_22120_(GUARD_TIER_ARMOR_UUID);
            if (armorBonus > 0.001) {
                armor.m_22118_(new AttributeModifier(GUARD_TIER_ARMOR_UUID, "Guard tier armor",
                        armorBonus, AttributeModifier.Operation.ADDITION));
            }
        }
        AttributeInstance health = this.m_21051_(Attributes.f_22276_);
        if (health != null) {
            health.m_22120_(GUARD_TIER_HEALTH_UUID);
            if (healthBonus > 0.001) {
                health.m_22118_(new AttributeModifier(GUARD_TIER_HEALTH_UUID, "Guard tier health",
                        healthBonus, AttributeModifier.Operation.ADDITION));
            }
            // Keep health consistent after losing the bonus.
            double max = health.m_22135_();
            if (this.m_21223_() > max) this.m_21153_((float) max);
        }
        AttributeInstance kb = this.m_21051_(Attributes.f_22278_);
        if (kb != null) {
            kb.m_22120_(GUARD_TIER_KNOCKBACK_UUID);
            if (knockbackBonus > 0.001) {
                kb.m_22118_(new AttributeModifier(GUARD_TIER_KNOCKBACK_UUID, "Guard tier knockback resistance",
                        knockbackBonus, AttributeModifier.Operation.ADDITION));
            }
        }
    }

    // Fallback zone anchor when no village zone is found.
    private BlockPos guardHome = null;
    // Cached village zone; re-queried at most every 100 ticks (~5 s).
    private VillageManager.VillageZone cachedZone = null;
    private long zoneCheckedAt = Long.MIN_VALUE;
    // +1 or -1: which way this patrolling guard walks around the zone ring.
    private int patrolDirection = 0;
    // Index on the patrol route, or -1 while none is claimed yet.
    private int patrolIndex = -1;
    // Hash of the route the index was claimed on.
    private long patrolRouteHash = 0L;
    private GuardPatrolGoal patrolGoal;

    // Assigned post: while set, only monsters near it are targeted.
    private BlockPos guardPost = null;
    // Allied guard it patrols together with, if any.
    private UUID partnerId = null;
    // Warrior this guard follows, if any.
    private UUID leaderId = null;

    public static final double POST_MELEE_RANGE_SQ = 8.0 * 8.0;

    public boolean hasPost() {
        return guardPost != null;
    }

    public BlockPos getGuardPost() {
        return guardPost;
    }

    public void setGuardPost(BlockPos pos) {
        this.guardPost = pos;
        if (pos != null) {
            // A new post resets the claimed patrol route.
            this.patrolIndex = -1;
            this.patrolRouteHash = 0L;
        }
    }

    public boolean hasLeader() {
        return leaderId != null;
    }

    public UUID getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(UUID id) {
        this.leaderId = id;
    }

    public UUID getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(UUID id) {
        this.partnerId = id;
    }

    /** Resolve the leader warrior on this guard's level; clears the link if it's gone/ineligible. */
    public VillageGuardEntity findLeader(ServerLevel level) {
        if (leaderId == null) return null;
        Entity e = level.m_8791_(leaderId);
        // A leader that is dead, not a warrior or this guard itself clears the link permanently.
        if (e instanceof VillageGuardEntity g && g.m_6084_() && g.isWarrior() && g != this) return g;
        leaderId = null;
        return null;
    }

    /** +1 or -1: which way this patrolling guard walks the zone ring (random, stable per guard). */
    public int getPatrolDirection() {
        if (patrolDirection == 0) {
            patrolDirection = this.f_19796_.m_188499_() ? 1 : -1;
        }
        return patrolDirection;
    }

    /** Current patrol index on the village route, or -1 while none is claimed yet. */
    public int getPatrolIndex() {
        return patrolIndex;
    }

    public void setPatrolIndex(int index) {
        this.patrolIndex = index;
    }

    public long getPatrolRouteHash() {
        return patrolRouteHash;
    }

    public void setPatrolRouteHash(long hash) {
        this.patrolRouteHash = hash;
    }

    public GuardPatrolGoal getPatrolGoal() {
        return patrolGoal;
    }

    public VillageManager.VillageZone getGuardZone(ServerLevel level) {
        long now = level.m_46467_();
        // A cached zone is reused for under 100 ticks, and only while the level check on its
        // anchor passes.
        if (cachedZone != null && now - zoneCheckedAt < 100 && level.m_46805_(cachedZone.anchor)) {
            return cachedZone;
        }
        VillageManager.VillageZone zone = VillageManager.getVillageZone(level, this.m_20183_());
        if (zone == null) {
            // When the lookup fails, an earlier zone keeps being returned, and its timestamp is
            // refreshed below.
            if (cachedZone != null) return cachedZone;
            if (guardHome == null) {
                // The fallback home is fixed at the first miss and saved, so the 24-block fallback
                // zone does not wander with the guard.
                guardHome = this.m_20183_();
            }
            zone = new VillageManager.VillageZone(guardHome, FALLBACK_ZONE_RADIUS, Set.of());
        }
        cachedZone = zone;
        zoneCheckedAt = now;
        return zone;
    }

    /**
     * Server-side per-tick logic: water pathing, pit climbing, healer seeking, stuck escapes,
     * returning into the village zone and target selection.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Open water for pathfinding only while swimming.
        boolean inWater = this.m_20069_();
        if (inWater != waterPathingOpen) {
            waterPathingOpen = inWater;
            applyWaterPathfindingMalus(inWater ? 0.0F : WATER_PATH_MALUS);
        }
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // A conversation stops everything else.
        if (isInConversation()) {
            stopClimbing();
            this.m_21573_().m_26573_();
            return;
        }
        // While climbing, the rest of the tick is skipped, including target re-evaluation.
        // tickPitClimb stops the climb itself as soon as a target exists.
        if (pitClimbing) {
            tickPitClimb(level);
            return;
        }
        // Healer check once a second.
        if (this.f_19797_ % 20 == 0) updateHealerSeek(level);
        // Swimming without a target: try to climb out toward the nearest shore wall.
        if (this.m_20069_() && this.m_5448_() == null && this.f_19797_ % 10 == 0) {
            Vec3 shore = GuardPatrolGoal.nearestWallDirection(level, this.m_20183_(), false);
            if (shore != null) startPitEscape(level, shore, false);
        }
        tickWallPushEscape(level);
        // Outside the village without a post: walk back into the zone.
        if (guardPost == null && this.f_19797_ % 5 == 0 && !isSeekingHealer() && !VillageLampData.isInsideVillageZone(level, this.m_20183_())) {
            // Still walking and near the nearest lamp's edge: no forced return.
            VillageLampData.LampView nearest = VillageLampData.findNearestLamp(level, this.m_20183_());
            boolean nearEdge = false;
            // The near-edge exemption applies only while a path is still being followed. Standing
            // still just outside the edge still forces a return.
            if (nearest != null && !this.m_21573_().m_26571_()) {
                double dist = Math.sqrt(this.m_20183_().m_123331_(nearest.pos()));
                nearEdge = dist <= nearest.entry().radius() + 2.0;
            }
            if (!nearEdge) {
            // Drop any target and head back.
            if (this.m_5448_() != null) {
                this.m_6710_(null);
                this.m_21561_(false);
            }
            this.m_21573_().m_26573_();

            // Aim at the point r blocks from the lamp (or zone anchor) on the guard's side.
            double tx;
            double tz;
            double r;
            if (nearest != null) {
                tx = nearest.pos().m_123341_() + 0.5;
                tz = nearest.pos().m_123343_() + 0.5;
                // The return point lies on the guard's side of the lamp, 3 blocks inside the
                // radius and never closer than 8 to the center. A radius of 20 gives 17, and a
                // radius of 10 gives 8.
                r = Math.max(nearest.entry().radius() - 3, 8.0);
            } else {
                VillageManager.VillageZone zone = getGuardZone(level);
                tx = zone.anchor.m_123341_() + 0.5;
                tz = zone.anchor.m_123343_() + 0.5;
                r = Math.max(zone.radius - 3, 8.0);
            }
            double dx = this.m_20185_() - tx;
            double dz = this.m_20189_() - tz;
            // The 0.001 floor avoids a division by zero when the guard stands exactly on the
            // center.
            double len = Math.max(Math.sqrt(dx * dx + dz * dz), 0.001);
            tx += dx / len * r;
            tz += dz / len * r;
            // Not moving over repeated checks: try climbing toward the return point.
            double moved = Math.hypot(this.m_20185_() - leashLastX, this.m_20189_() - leashLastZ);
            leashLastX = this.m_20185_();
            leashLastZ = this.m_20189_();
            // Counted once per 5-tick return check, so 12 still checks are about 60 ticks before a
            // climb is tried.
            if (moved < 0.05) leashStuckChecks++; else leashStuckChecks = 0;
            if (leashStuckChecks >= LEASH_STUCK_TO_CLIMB) {
                leashStuckChecks = 0;
                Vec3 leashCourse = new Vec3(tx - this.m_20185_(), 0.0, tz - this.m_20189_());
                Vec3 climbDir = GuardPatrolGoal.climbDirection(level, this.m_20183_(), leashCourse, false);
                // A successful climb start returns early, so the return move below does not
                // overwrite the climb's stopped navigation.
                if (climbDir != null && startPitEscape(level, climbDir)) return;
            }
            this.m_21573_().m_26519_(tx, this.m_20186_(), tz, 1.1);
            return;
            }
        }

        // Target re-evaluation runs twice a second (full entity scans are not per-tick work).
        if (this.f_19797_ % 10 == 0) {
            LivingEntity current = this.m_5448_();
            // A target that stops qualifying, for example one that leaves the zone or the post
            // range, is dropped before any new target is chosen.
            if (current != null && (!current.m_6084_() || !(current instanceof Monster m) || !qualifiesTarget(m))) {
                this.m_6710_(null);
                this.m_21561_(false);
                current = null;
            }
            if (isSeekingHealer()) {
                // Walking over for the heal: no fighting.
                if (this.m_5448_() != null) {
                    this.m_6710_(null);
                    this.m_21561_(false);
                }
                return;
            }
            // A threat outside the village is not chased: retreat toward the lamp or zone anchor.
            LivingEntity threat = findOutsideThreat(level);
            if (threat != null) {
                if (this.m_5448_() != null) {
                    this.m_6710_(null);
                    this.m_21561_(false);
                }
                VillageLampData.LampView lamp = VillageLampData.findNearestLamp(level, this.m_20183_());
                if (lamp != null) {
                    this.m_21573_().m_26519_(lamp.pos().m_123341_() + 0.5, this.m_20186_(), lamp.pos().m_123343_() + 0.5, 1.2);
                } else {
                    VillageManager.VillageZone zone = getGuardZone(level);
                    this.m_21573_().m_26519_(zone.anchor.m_123341_() + 0.5, this.m_20186_(), zone.anchor.m_123343_() + 0.5, 1.2);
                }
                return;
            }
            // A much closer target wins; otherwise keep the current one so it can be chased.
            LivingEntity found = findEnemyTarget(level);
            // Switching needs the new squared distance to be under half the current one, so the
            // new target must be within about 0.71 of the distance. With the current target at 10
            // blocks (100), the new one must be closer than about 7.07 blocks (50).
            if (found != null && (current == null || !current.m_6084_()
                    || found != current && this.m_20280_(found) < this.m_20280_(current) * 0.5)) {
                this.m_6710_(found);
            }
        }
    }

    /**
     * The current target, or else the recent attacker, when it is a living monster (not an ender
     * zombie) outside the village zone. Always null for posted guards.
     */
    private LivingEntity findOutsideThreat(ServerLevel level) {
        if (guardPost != null) return null;
        LivingEntity target = this.m_5448_();
        // A target still inside the zone is not a threat to retreat from. The guard keeps fighting
        // it.
        if (target != null && target.m_6084_() && VillageLampData.isInsideVillageZone(level, target.m_20183_())) return null;

        LivingEntity candidate = target != null && target.m_6084_() ? target : this.m_21188_();
        if (!(candidate instanceof Monster m) || !m.m_6084_() || ModUtils.isEnderZombie(m)) return null;
        // An attacker other than the current target counts for only 100 ticks after the last hit.
        if (candidate != target && this.f_19797_ - this.m_21213_() >= RETREAT_HURT_MEMORY_TICKS) return null;
        if (VillageLampData.isInsideVillageZone(level, candidate.m_20183_())) return null;
        return candidate;
    }

    /** True while a player has a guard-training conversation (GuardTrainingMenu) open with this guard. */
    public boolean isInConversation() {
        if (this.m_9236_().f_46443_) return false; // server-authoritative: clients can't see remote menus
        for (Player p : this.m_9236_().m_6907_()) {
            if (p instanceof ServerPlayer sp
                    && sp.f_36096_ instanceof GuardTrainingMenu menu
                    && !menu.isTargetVillager()
                    && menu.getTargetEntityId() == this.m_19879_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefers the qualifying attacker of the nearest ally (villager or guard) within 32 blocks;
     * otherwise the nearest visible qualifying monster within 32 blocks.
     */
    private LivingEntity findEnemyTarget(ServerLevel level) {
        LivingEntity rescue = null; // nearest ally with a qualifying attacker
        // Other guards count as allies too. The nearest ally wins, and its attacker is returned
        // without the visibility check the fallback search requires.
        for (LivingEntity ally : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(32.0),
                e -> e != this && e.m_6084_() && (e instanceof Villager
                        || e instanceof VillageGuardEntity))) {
            LivingEntity attacker = ally.m_21188_();
            if (attacker instanceof Monster m && m.m_6084_()
                    && !ModUtils.isEnderZombie(m)
                    && qualifiesTarget(m)
                    && (rescue == null || this.m_20280_(ally) < this.m_20280_(rescue))) {
                rescue = ally;
            }
        }
        if (rescue != null) return rescue.m_21188_();

        List<Monster> hostiles = level.m_6443_(Monster.class,
                this.m_20191_().m_82400_(32.0),
                m -> m.m_6084_()
                        && !ModUtils.isEnderZombie(m)
                        && !m.m_7307_(this)
                        && qualifiesTarget(m)
                        && this.m_142582_(m));
        if (hostiles.isEmpty()) return null;
        hostiles.sort(Comparator.comparingDouble(this::m_20280_));
        return hostiles.get(0);
    }

    /** Posted guards only engage what is near their post; free guards only what is in their village. */
    private boolean qualifiesTarget(Monster monster) {
        if (guardPost != null) {
            // A posted ranger reaches 15 blocks and a posted warrior 8, both measured from the
            // post's center, not from the guard.
            double rangeSq = isRanger() ? RANGED_TARGET_RANGE_SQ : POST_MELEE_RANGE_SQ;
            return monster.m_20275_(guardPost.m_123341_() + 0.5, guardPost.m_123342_(), guardPost.m_123343_() + 0.5)
                    <= rangeSq;
        }
        // Outside the village only rangers engage, and only within bow range.
        if (VillageLampData.isInsideVillageZone((ServerLevel) this.m_9236_(), monster.m_20183_())) return true;
        // This test is centered on the guard, not on the village. A warrior never qualifies a
        // monster outside the zone.
        return isRanger() && this.m_20280_(monster) <= RANGED_TARGET_RANGE_SQ;
    }

    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        Arrow arrow = new Arrow(this.m_9236_(), this);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims a third of the way up the target and lifts the aim by 0.2 per block of horizontal
        // distance to offset arrow drop. At 10 blocks, the aim rises 2 blocks.
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontal = Mth.m_14116_((float) (dx * dx + dz * dz));
        arrow.m_6686_(dx, dy + horizontal * 0.2, dz, 1.6F, 8.0F);
        // Each agility point adds 2.0 to the arrow's value read just before. Agility is used only
        // here, so setAgility changes no attributes.
        arrow.m_36781_(arrow.m_36789_() + guardAgility * 2.0);
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    @Override
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean recentlyHit) {
        // Every non-empty equipment slot drops, whatever the looting level or recent hit. Each
        // slot is emptied after dropping.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            if (!stack.m_41619_()) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (player instanceof ServerPlayer serverPlayer) {
            ServerLevel level = (ServerLevel) serverPlayer.m_9236_();
            PlayerProgressionData progression = serverPlayer.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            boolean voevodaHere = progression != null
                    && VillageManager.isVoevodaOfVillageAt(level, this.m_20183_(), progression);
            // Near a village, only its voevoda gets the training menu. Others get the
            // abandoned-village message or the voevoda hint.
            if (VillageManager.isNearVillage(level, this.m_20183_()) && !voevodaHere) {
                if (VillageManager.isAbandonedVillageAt(level, this.m_20183_(), progression)) {
                    serverPlayer.m_5661_(Component
                            .m_237115_("message.pzc.village_abandoned.recruit")
                            .m_130940_(ChatFormatting.GRAY), false);
                    return InteractionResult.SUCCESS;
                }
                serverPlayer.m_5661_(Component
                        .m_237115_("message.pzc.guard_training.voevoda")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResult.SUCCESS;
            }
            NetworkHooks.openScreen(serverPlayer,
                    new SimpleMenuProvider((id, inv, p) -> new GuardTrainingMenu(id, inv,
                            this.m_19879_(), false),
                            Component.m_237115_("gui.pzc.guard_training.title")),
                    buf -> {
                        // The entity id and the false flag match the server-side menu arguments,
                        // in the same order.
                        buf.writeInt(this.m_19879_());
                        buf.writeBoolean(false);
                    });
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.m_19078_(this.m_9236_().f_46443_);
    }

    /** Guards never despawn. */
    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("GuardClass", guardClass.id());
        tag.m_128405_("GuardLevel", guardLevel);
        tag.m_128405_("GuardStrength", guardStrength);
        tag.m_128405_("GuardAgility", guardAgility);
        tag.m_128405_("GuardVitality", guardVitality);
        tag.m_128344_("GuardSkin", this.f_19804_.m_135370_(DATA_SKIN_ID));
        // 0 stands for no home or no post, and loading reads 0 back as null.
        tag.m_128356_("GuardHome", guardHome != null ? guardHome.m_121878_() : 0L);
        // 0 means the direction is still unset. getPatrolDirection picks ±1 lazily.
        tag.m_128405_("GuardPatrolDir", patrolDirection);
        tag.m_128356_("GuardPost", guardPost != null ? guardPost.m_121878_() : 0L);
        if (partnerId != null) tag.m_128362_("GuardPartner", partnerId);
        if (leaderId != null) tag.m_128362_("GuardLeader", leaderId);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // An unknown or missing class id loads as WARRIOR.
        this.guardClass = GuardClass.byId(tag.m_128461_("GuardClass"));
        this.guardLevel = Mth.m_14045_(tag.m_128451_("GuardLevel"), 0, MAX_LEVEL);
        this.guardStrength = Math.max(0, tag.m_128451_("GuardStrength"));
        this.guardAgility = Math.max(0, tag.m_128451_("GuardAgility"));
        this.guardVitality = Math.max(0, tag.m_128451_("GuardVitality"));
        this.setAlexSkin(tag.m_128445_("GuardSkin") == 1);
        long homeTag = tag.m_128454_("GuardHome");
        this.guardHome = homeTag != 0 ? BlockPos.m_122022_(homeTag) : null;
        this.patrolDirection = tag.m_128451_("GuardPatrolDir");
        long postTag = tag.m_128454_("GuardPost");
        this.guardPost = postTag != 0 ? BlockPos.m_122022_(postTag) : null;
        this.partnerId = tag.m_128403_("GuardPartner") ? tag.m_128342_("GuardPartner") : null;
        this.leaderId = tag.m_128403_("GuardLeader") ? tag.m_128342_("GuardLeader") : null;
        // Clearing the cache forces a fresh zone lookup after loading.
        this.cachedZone = null;
        // Health is reapplied from vitality first, then strength and tier modifiers are rebuilt
        // from the loaded stats.
        applyVitalityHealth();
        updateCombatAttributes();
    }

    private static final class GuardHurtByGoal extends HurtByTargetGoal {
        private GuardHurtByGoal(VillageGuardEntity guard) {
            super(guard);
        }

        @Override
        public boolean m_8036_() {
            // While walking to a healer, a hit never sets a target, and the fight is not kept up.
            if (((VillageGuardEntity) this.f_26135_).isSeekingHealer()) return false; // walking for the heal: don't turn back
            LivingEntity attacker = this.f_26135_.m_21188_();
            // Players, villagers and other guards are never retaliated against.
            if (attacker instanceof Player
                    || attacker instanceof Villager
                    || attacker instanceof VillageGuardEntity) {
                return false;
            }
            return super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            return !((VillageGuardEntity) this.f_26135_).isSeekingHealer() && super.m_8045_();
        }
    }

}
