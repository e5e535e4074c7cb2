// Stand-in for Minecraft's Entity, written for this project: an entity with an id, a UUID, a level,
// a position, motion and rotation, a bounding box from its type's size, synched data, Forge's
// persistent data and capabilities, its removal, a plain block-collision move, and its save to and
// load from a tag.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public abstract class Entity extends CapabilityProvider<Entity> {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_ = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** tickCount */
    public int f_19797_;
    /** horizontalCollision: the last move was stopped sideways */
    public boolean f_19862_;
    /** verticalCollision: the last move was stopped up or down */
    public boolean f_19863_;
    /** onGround */
    protected boolean onGround;
    /** fallDistance */
    public float f_19789_;
    private boolean shiftKeyDown;
    private RemovalReason removalReason;
    private CompoundTag persistentData;

    public enum RemovalReason { KILLED, DISCARDED }

    protected Entity(EntityType<?> type, Level level) {
        super(Entity.class);
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        m_8097_();
        gatherCapabilities();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** setLevel */
    public void m_284535_(Level level) {
        this.level = level;
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return f_19820_;
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getY(scale): the height at that fraction of the entity's height */
    public double m_20227_(double scale) {
        return y + type.m_20679_() * scale;
    }

    /** getEyeY: near the top, at nine tenths of the entity's height */
    public double m_20188_() {
        // Eyes sit at 0.9 of the type's height for every entity here, while Minecraft's default
        // eye height is 0.85 of the height and many entities set their own.
        return y + type.m_20679_() * 0.9;
    }

    /** getBlockY */
    public int m_146904_() {
        return (int) Math.floor(y);
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274561_(x, y, z);
    }

    /** getBbWidth */
    public float m_20205_() {
        return type.m_20678_();
    }

    /** Forge: the category the entity counts in (its type's). */
    public MobCategory getClassification(boolean forSpawnCount) {
        return type.m_20674_();
    }

    /** getBoundingBox: the type's width around the position, its height up from it */
    public AABB m_20191_() {
        double w = type.m_20678_() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + type.m_20679_(), z + w);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setXRot */
    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    /** getDirection: the horizontal direction the entity faces */
    public Direction m_6350_() {
        return Direction.m_122364_(yRot);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        this.deltaMovement = new Vec3(x, y, z);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** resetFallDistance */
    public void m_183634_() {
        this.f_19789_ = 0.0F;
    }

    /** isInWater: a fluid fills the block at the entity's feet */
    public boolean m_20069_() {
        // Any fluid in the feet block counts, lava as well, and only that one block is looked at,
        // while Minecraft's isInWater reports contact with water alone.
        return level != null && !level.m_6425_(m_20183_()).m_76178_();
    }

    /** isShiftKeyDown */
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean down) {
        this.shiftKeyDown = down;
    }

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** isAlliedTo: entities are allied only through teams, which this stand-in does not have */
    public boolean m_7307_(Entity other) {
        return false;
    }

    /** getName: its type's name */
    public Component m_7755_() {
        return type.m_20676_();
    }

    /** getDisplayName */
    public Component m_5446_() {
        return m_7755_();
    }

    /** getSoundSource */
    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    /** playSound: heard by everyone near the entity */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // There is no silent check here, while Minecraft's playSound makes no sound for an entity
        // marked silent.
        level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    /** spawnAtLocation: drops the stack as an item entity at the entity's feet */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack.m_41777_());
        // The item is always added to the level here, while under Forge it may instead go to the
        // entity's captured drops.
        level.m_7967_(item);
        return item;
    }

    /** interact: what a player's right click on this entity does */
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !m_213877_();
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) {
            removalReason = reason;
            // Only the reason is recorded and capabilities invalidated; unlike Minecraft's, this
            // does not notify the level of the removal.
            invalidateCaps();
        }
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** kill */
    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    /** Forge: the entity is in its level's entity list. */
    public boolean isAddedToWorld() {
        return level != null && level.m_6815_(id) == this;
    }

    /** tick */
    public void m_8119_() {
        // This only counts ticks, while Minecraft's base tick also handles fire, air, fluids,
        // portals and fall checks.
        f_19797_++;
    }

    /**
     * Moves by the given amounts, axis by axis (y first), stopped by blocks that have a collision
     * shape. A sideways move blocked at the feet only steps up one block when there is room, the way
     * a walking mob jumps onto a step. Sets the collision flags and onGround.
     */
    protected void move(double dx, double dy, double dz) {
        f_19862_ = false;
        f_19863_ = false;
        if (dy != 0) {
            if (!collides(x, y + dy, z)) {
                if (dy < 0) f_19789_ -= (float) dy;
                y += dy;
            } else {
                f_19863_ = true;
                if (dy < 0) {
                    double landed = Math.floor(y + dy) + 1.0;
                    while (landed < y && collides(x, landed, z)) landed += 1.0;
                    if (landed <= y) y = landed;
                }
            }
        }
        onGround = collides(x, y - 1.0E-3, z);
        if (dx != 0) {
            if (!collides(x + dx, y, z)) x += dx;
            else if (onGround && !collides(x, y + 1.0, z) && !collides(x + dx, y + 1.0, z)) { y += 1.0; x += dx; }
            else {
                f_19862_ = true;
                double touch = towardFace(x, dx);
                if (!collides(touch, y, z)) x = touch;
            }
        }
        if (dz != 0) {
            if (!collides(x, y, z + dz)) z += dz;
            else if (onGround && !collides(x, y + 1.0, z) && !collides(x, y + 1.0, z + dz)) { y += 1.0; z += dz; }
            else {
                f_19862_ = true;
                double touch = towardFace(z, dz);
                if (!collides(x, y, touch)) z = touch;
            }
        }
        onGround = collides(x, y - 1.0E-3, z);
        if (onGround) f_19789_ = 0.0F;
    }

    /** The coordinate at which the box, moving by d along an axis from c, touches the next block face. */
    private double towardFace(double c, double d) {
        double w = type.m_20678_() / 2.0;
        double touch = d > 0 ? Math.floor(c + w + d) - w - 1.0E-7 : Math.ceil(c - w + d) + w + 1.0E-7;
        return d > 0 ? Math.max(c, Math.min(touch, c + d)) : Math.min(c, Math.max(touch, c + d));
    }

    /** Whether the bounding box, were the entity at that position, overlaps a block with collision. */
    protected boolean collides(double px, double py, double pz) {
        double w = type.m_20678_() / 2.0, h = type.m_20679_(), e = 1.0E-7;
        for (int bx = (int) Math.floor(px - w + e); bx <= (int) Math.floor(px + w - e); bx++)
            for (int by = (int) Math.floor(py + e); by <= (int) Math.floor(py + h - e); by++)
                for (int bz = (int) Math.floor(pz - w + e); bz <= (int) Math.floor(pz + w - e); bz++) {
                    BlockPos p = new BlockPos(bx, by, bz);
                    // A block whose collision shape is not empty counts as a full cube here, so a
                    // slab or a fence blocks its whole block, while Minecraft tests the shapes
                    // themselves.
                    if (!level.m_8055_(p).m_60812_(level, p).m_83281_()) return true;
                }
        return false;
    }

    /** Forge: data kept with the entity across saves. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** save: with the type's id, for loading back with EntityType.create(tag, level) */
    public boolean m_20223_(CompoundTag tag) {
        ResourceLocation key = EntityType.m_20613_(type);
        if (key == null || m_213877_()) return false;
        tag.m_128359_("id", key.toString());
        m_20240_(tag);
        return true;
    }

    /** saveWithoutId */
    public CompoundTag m_20240_(CompoundTag tag) {
        // Only position, motion, rotation, fall distance, the ground flag, the UUID and Forge data
        // are written, while Minecraft's save also holds fire, air, custom name, tags, passengers
        // and more.
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(x));
        pos.add(DoubleTag.m_128500_(y));
        pos.add(DoubleTag.m_128500_(z));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_));
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot));
        rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128362_("UUID", f_19820_);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    /** load */
    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", Tag.TAG_DOUBLE);
        // Values are taken as saved, while Minecraft's load zeroes any motion component beyond 10
        // and rejects positions or rotations that are not finite.
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        ListTag motion = tag.m_128437_("Motion", Tag.TAG_DOUBLE);
        if (motion.size() == 3) m_20334_(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        ListTag rotation = tag.m_128437_("Rotation", Tag.TAG_FLOAT);
        if (rotation.size() == 2) {
            yRot = rotation.m_128775_(0);
            xRot = rotation.m_128775_(1);
        }
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData").m_6426_();
        if (tag.m_128441_("ForgeCaps")) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + id + " at " + x + ", " + y + ", " + z + "]";
    }
}
