// Stand-in for Minecraft's Mob, written for this project: a living entity with goal and target
// selectors, a plain straight-line navigation, a target, pathfinding maluses and persistence. Its
// server AI ticks the selectors (a full pass on odd ticks; on even ticks only the goals that need
// every tick), then the navigation, then customServerAiStep. Far from every player it despawns. It is
// a baby or grown, as the ageable mobs and zombies that set it are.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    protected final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    protected final GoalSelector f_21346_ = new GoalSelector();
    /** navigation */
    protected PathNavigation f_21344_;
    /** lookControl */
    protected final LookControl f_21365_ = new LookControl(this);
    private final Map<BlockPathTypes, Float> pathfindingMalus = new EnumMap<>(BlockPathTypes.class);
    private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;
    private boolean baby;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = new PathNavigation(this, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        // Minecraft's version also adds attack knockback here.
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return f_21344_;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return f_21365_;
    }

    /** doHurtTarget: hits the target for the mob's attack damage */
    public boolean m_7327_(Entity target) {
        // Minecraft's doHurtTarget also adds enchantment damage, knockback and fire aspect, and
        // can hurt entities that are not living.
        if (!(target instanceof LivingEntity living)) return false;
        AttributeInstance damage = m_21051_(Attributes.f_22281_);
        return living.hurtBy(this, damage == null ? 0.0F : (float) damage.m_22135_());
    }

    /** getTarget */
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    /** setAggressive */
    public void m_21561_(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** getPathfindingMalus */
    public float m_21439_(BlockPathTypes type) {
        Float malus = pathfindingMalus.get(type);
        return malus != null ? malus : type.m_77124_();
    }

    /** setPathfindingMalus */
    public void m_21441_(BlockPathTypes type, float malus) {
        pathfindingMalus.put(type, malus);
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** removeWhenFarAway */
    public boolean m_6785_(double distanceToClosestPlayer) {
        return true;
    }

    /** checkDespawn: a mob not made persistent goes when every player is over 100 blocks away and removeWhenFarAway agrees */
    public void m_6043_() {
        if (persistenceRequired) return;
        double nearest = Double.MAX_VALUE;
        for (Player p : m_9236_().m_6907_()) nearest = Math.min(nearest, p.m_20280_(this));
        // This stub uses a fixed 100-block radius and never despawns at random; Minecraft takes
        // the despawn distance from the mob's category and also despawns idle mobs by chance
        // beyond 32 blocks.
        if (nearest != Double.MAX_VALUE && nearest > 100.0 * 100.0 && m_6785_(nearest)) m_146870_();
    }

    /** finalizeSpawn: nothing to settle for the stand-in's mobs; the group data is passed on */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  SpawnGroupData groupData, CompoundTag tag) {
        return groupData;
    }

    /** mobInteract */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** interact: a mob answers a player's click with mobInteract */
    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        if (!m_6084_()) return InteractionResult.PASS;
        // Minecraft first handles leads and other important interactions here.
        return m_6071_(player, hand);
    }

    @Override
    protected void m_6140_() {
        // This stub goes by the parity of the mob's own tick count; Minecraft staggers by server
        // tick plus entity id and also ticks sensing, move and jump control.
        if (f_19797_ % 2 == 0) {
            f_21346_.m_186081_(false);
            f_21345_.m_186081_(false);
        } else {
            f_21346_.m_25373_();
            f_21345_.m_25373_();
        }
        f_21344_.m_7638_();
        m_8024_();
        f_21365_.m_8128_();
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    @Override
    public boolean m_6162_() {
        return baby;
    }

    /** setBaby */
    public void m_6863_(boolean baby) {
        // Minecraft's Mob.setBaby does nothing, and only subclasses keep the flag.
        this.baby = baby;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        tag.m_128379_("IsBaby", baby);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        baby = tag.m_128471_("IsBaby");
    }
}
