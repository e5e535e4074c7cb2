// Stand-in for Minecraft's Projectile, written for this project: something shot or thrown by an
// owner. Each tick it flies along its motion; the first block with collision or living entity (not
// its owner, for its first ticks) on the way is hit; then drag and gravity slow and bend the flight.
package net.minecraft.world.entity.projectile;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** setOwner */
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner */
    public Entity m_19749_() {
        if (cachedOwner == null && ownerUUID != null) {
            for (Entity e : m_9236_().allEntities()) if (ownerUUID.equals(e.m_20148_())) cachedOwner = e;
        }
        return cachedOwner;
    }

    /** shoot: along (x, y, z) at the velocity; each part of the direction is off by up to half a hundredth per point of inaccuracy */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        m_20256_(dir.m_82520_(spread(inaccuracy), spread(inaccuracy), spread(inaccuracy)).m_82490_(velocity));
    }

    private double spread(float inaccuracy) {
        // Uniform spread here; Minecraft draws each part from a wider triangular distribution.
        return (f_19796_.m_188500_() - 0.5) * 0.01 * inaccuracy;
    }

    /** shootFromRotation: in the direction the rotations give */
    public void m_37251_(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
        double rx = Math.toRadians(xRot), ry = Math.toRadians(yRot);
        // The shooter argument is ignored; Minecraft's shootFromRotation adds the shooter's
        // motion, with the vertical part only when the shooter is airborne.
        m_6686_(-Math.sin(ry) * Math.cos(rx), -Math.sin(Math.toRadians(xRot + roll)), Math.cos(ry) * Math.cos(rx), velocity, inaccuracy);
    }

    /** Gravity per tick. */
    protected double gravity() {
        return 0.05;
    }

    /** Flies one tick; returns false when nothing was hit. */
    protected boolean fly() {
        Vec3 from = m_20182_();
        Vec3 motion = m_20184_();
        double length = motion.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(length / 0.2));
        AABB reach = new AABB(from, from.m_82549_(motion)).m_82400_(1.0);
        List<LivingEntity> near = m_9236_().m_6443_(LivingEntity.class, reach,
                e -> e.m_6084_() && (e != m_19749_() || f_19797_ > 5));
        for (int i = 1; i <= steps; i++) {
            Vec3 p = from.m_82549_(motion.m_82490_((double) i / steps));
            BlockPos cell = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!m_9236_().m_8055_(cell).m_60812_(m_9236_(), cell).m_83281_()) {
                Vec3 at = from.m_82549_(motion.m_82490_((double) (i - 1) / steps));
                m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
                onHitBlock(cell);
                return true;
            }
            for (LivingEntity e : near) {
                if (e.m_20191_().m_82390_(p)) {
                    m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
                    onHitEntity(e);
                    return true;
                }
            }
        }
        m_6034_(from.f_82479_ + motion.f_82479_, from.f_82480_ + motion.f_82480_, from.f_82481_ + motion.f_82481_);
        // Drag is always 0.99 here; Minecraft's arrows slow far more in water.
        m_20334_(motion.f_82479_ * 0.99, motion.f_82480_ * 0.99 - gravity(), motion.f_82481_ * 0.99);
        return false;
    }

    /** onHitBlock */
    protected void onHitBlock(BlockPos pos) {
    }

    /** onHitEntity */
    protected void onHitEntity(LivingEntity entity) {
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ownerUUID = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        cachedOwner = null;
    }
}
