// Stand-in for Minecraft's AbstractArrow, written for this project: an arrow with its base damage. It
// sticks in the block it hits (and is gone after a minute there); a living entity it hits takes its
// base damage, and the arrow is gone. Below the world it is gone too.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private boolean inGround;
    private int life;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
        m_5602_(shooter);
    }

    /** setBaseDamage */
    public void m_36781_(double damage) {
        this.baseDamage = damage;
    }

    /** getBaseDamage */
    public double m_36789_() {
        return baseDamage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (inGround) {
            if (++life >= 1200) m_146870_();
            return;
        }
        fly();
        if (m_20186_() < m_9236_().m_141937_()) m_146870_();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        inGround = true;
        m_20334_(0, 0, 0);
    }

    @Override
    protected void onHitEntity(LivingEntity entity) {
        // Deals the base damage unchanged; Minecraft multiplies it by the arrow's speed, rounds it
        // up, and adds extra for a critical shot.
        entity.hurtBy(m_19749_() instanceof LivingEntity attacker ? attacker : null, (float) baseDamage);
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("damage", baseDamage);
        tag.m_128379_("inGround", inGround);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
        inGround = tag.m_128471_("inGround");
    }
}
