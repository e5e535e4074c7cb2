// Stand-in for Minecraft's LivingEntity, written for this project: health, attributes (from its
// type's default attributes), equipment, its last attacker, sleeping, line of sight and death (a
// kill or a deadly hit drops its death loot and removes it). Its tick posts Forge's LivingTickEvent
// first (cancelling skips the rest), then runs the server AI and a plain movement step: motion
// applied against block collisions, gravity and friction.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;

public abstract class LivingEntity extends Entity {
    /** Downward speed gained each tick in the air, and the fastest fall. */
    private static final double GRAVITY = 0.1;
    private static final double MAX_FALL_SPEED = 2.0;

    private final Map<Attribute, AttributeInstance> attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private BlockPos sleepingPos;
    /** yHeadRot */
    public float f_20885_;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.m_22301_(type)
                ? DefaultAttributes.m_22297_((EntityType<? extends LivingEntity>) type) : m_21183_().m_22265_();
        this.attributes = supplier.createInstances();
        for (EquipmentSlot slot : EquipmentSlot.values()) equipment.put(slot, ItemStack.f_41583_);
        this.health = m_21233_();
    }

    /** createLivingAttributes */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_);
    }

    @Override
    protected void m_8097_() {
    }

    /** getAttribute: null when the entity's type does not have that attribute */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) {
        return attributes.get(attribute).m_22135_();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: kept between 0 and the maximum health */
    public void m_21153_(float value) {
        this.health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    /** kill: dies at once */
    @Override
    public void m_6074_() {
        m_21153_(0.0F);
        m_6667_(null);
    }

    /** die: drops the death loot, then the entity is removed */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) return;
        dead = true;
        health = 0.0F;
        if (!m_9236_().f_46443_) m_7472_(source, 0, lastHurtByMob != null);
        // The entity is removed at once here, with no death event posted and only custom loot
        // dropped (looting 0), while Minecraft's posts Forge's death event, drops loot table,
        // equipment and experience, and removes the body after its 20-tick death animation.
        m_142687_(RemovalReason.KILLED);
    }

    /** dropCustomDeathLoot */
    protected void m_7472_(DamageSource source, int lootingMultiplier, boolean recentlyHit) {
    }

    /** getArmorValue */
    public int m_21230_() {
        AttributeInstance armor = attributes.get(Attributes.f_22284_);
        return armor == null ? 0 : (int) Math.floor(armor.m_22135_());
    }

    /**
     * Takes damage from a mob (or from nothing, when attacker is null): the attacker is remembered as
     * the last one that hurt it, armor lessens the damage (10 armor points halve it), and at no
     * health it dies. Returns false when it was already dead.
     */
    public boolean hurtBy(LivingEntity attacker, float amount) {
        if (!m_6084_() || m_9236_().f_46443_) return false;
        if (attacker != null) m_6703_(attacker);
        if (m_5803_()) m_5796_();
        // Armor here scales damage by 10 / (10 + armor), so 4 damage at 10 armor does 2, while
        // Minecraft's rule also weighs toughness and the damage itself, and a hit there gives a
        // short invulnerability that this stub lacks.
        float reduced = amount * 10.0F / (10.0F + m_21230_());
        m_21153_(health - reduced);
        if (health <= 0.0F) m_6667_(null);
        return true;
    }

    /** swing: the swing of the arm is only drawn by a client; the server keeps nothing of it */
    public void m_6674_(InteractionHand hand) {
    }

    /** getLastHurtByMob */
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    /** getLastHurtByMobTimestamp: the tick count at which it was last hurt by a mob */
    public int m_21213_() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    /** setItemSlot */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack == null ? ItemStack.f_41583_ : stack);
    }

    /** getArmorSlots: feet, legs, chest, head */
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    /** isSleeping */
    public boolean m_5803_() {
        return sleepingPos != null;
    }

    /** stopSleeping */
    public void m_5796_() {
        this.sleepingPos = null;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** hasLineOfSight: no block with collision between the two entities' eyes */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        // Unlike Minecraft's, sight has no 128-block limit here, and blocks count as full cubes.
        Vec3 from = new Vec3(m_20185_(), m_20188_(), m_20189_());
        Vec3 to = new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_());
        double length = from.m_82554_(to);
        BlockPos last = null;
        for (double d = 0; d <= length; d += 0.2) {
            double t = length == 0 ? 0 : d / length;
            BlockPos p = BlockPos.m_274561_(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (to.f_82480_ - from.f_82480_) * t, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t);
            if (p.equals(last)) continue;
            last = p;
            if (!m_9236_().m_8055_(p).m_60812_(m_9236_(), p).m_83281_()) return false;
        }
        return true;
    }

    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        m_8107_();
    }

    /** aiStep: the server AI, then the movement of this tick */
    public void m_8107_() {
        if (!m_9236_().f_46443_ && !m_21224_()) m_6140_();
        if (hasPhysics()) travel();
    }

    /** serverAiStep */
    protected void m_6140_() {
    }

    /** Whether this entity moves by its motion each tick (players are moved by their client). */
    protected boolean hasPhysics() {
        return !m_5803_();
    }

    /** Applies this tick's motion, then gravity (in water a slow sinking) and friction for the next tick. */
    protected void travel() {
        Vec3 motion = m_20184_();
        boolean inWater = m_20069_();
        move(motion.f_82479_, motion.f_82480_, motion.f_82481_);
        double vy = f_19863_ && motion.f_82480_ < 0 ? 0 : motion.f_82480_;
        // Minecraft's slowdown is 0.91 in air, block friction times 0.91 on the ground (0.546 on
        // most blocks) and 0.8 in water.
        double friction = inWater ? 0.7 : onGround ? 0.5 : 0.9;
        // Minecraft's gravity is 0.08 a tick with 0.98 vertical drag, so this stub falls faster.
        vy = inWater ? vy * 0.7 - 0.02 : Math.max(vy - GRAVITY, -MAX_FALL_SPEED);
        if (onGround && vy < 0) vy = 0;
        m_20334_(motion.f_82479_ * friction, vy, motion.f_82481_ * friction);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        CompoundTag attrs = new CompoundTag();
        // Saved in this stub's own layout (base values by attribute name, stacks by slot name, a
        // packed sleeping position), while Minecraft's uses an attribute list, Mob's hand and
        // armor lists, and separate SleepingX/Y/Z.
        attributes.forEach((a, i) -> attrs.m_128347_(a.m_22087_(), i.m_22115_()));
        tag.m_128365_("Attributes", attrs);
        CompoundTag items = new CompoundTag();
        equipment.forEach((slot, stack) -> {
            if (!stack.m_41619_()) items.m_128365_(slot.m_20751_(), stack.m_41739_(new CompoundTag()));
        });
        tag.m_128365_("Equipment", items);
        tag.m_128350_("Health", health);
        if (lastHurtByMob != null) tag.m_128362_("LastHurtBy", lastHurtByMob.m_20148_());
        if (sleepingPos != null) tag.m_128356_("SleepingPos", sleepingPos.m_121878_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        CompoundTag attrs = tag.m_128469_("Attributes");
        attributes.forEach((a, i) -> {
            if (attrs.m_128441_(a.m_22087_())) i.m_22100_(attrs.m_128459_(a.m_22087_()));
        });
        CompoundTag items = tag.m_128469_("Equipment");
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            m_8061_(slot, items.m_128441_(slot.m_20751_()) ? ItemStack.m_41712_(items.m_128469_(slot.m_20751_())) : ItemStack.f_41583_);
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        sleepingPos = tag.m_128441_("SleepingPos") ? BlockPos.m_122022_(tag.m_128454_("SleepingPos")) : null;
    }
}
