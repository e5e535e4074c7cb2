// Stand-in for Minecraft's ThrownPotion, written for this project: a thrown splash potion. Where it
// lands, the living entities within four blocks get its effect, weaker with the distance (full for
// the one it hits); of the potions the project throws, healing heals 4 (strong healing 8) health.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Projectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        this(EntityType.f_20486_, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
        m_5602_(shooter);
    }

    /** setItem */
    public void m_37446_(ItemStack stack) {
        this.item = stack.m_41777_();
    }

    /** getItem */
    public ItemStack m_7846_() {
        return item;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        fly();
        if (m_20186_() < -64) m_146870_();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        splash(null);
    }

    @Override
    protected void onHitEntity(LivingEntity entity) {
        splash(entity);
    }

    /** The potion's instant-health amplifier, or -1 when it does not heal. */
    private int healAmplifier() {
        String id = String.valueOf(PotionUtils.m_43579_(item));
        if (id.equals("minecraft:healing")) return 0;
        if (id.equals("minecraft:strong_healing")) return 1;
        return -1;
    }

    private void splash(LivingEntity direct) {
        int amplifier = healAmplifier();
        if (amplifier >= 0 && !m_9236_().f_46443_) {
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(4.0), LivingEntity::m_6084_)) {
                double distSq = m_20280_(e);
                if (distSq >= 16.0) continue;
                double proximity = e == direct ? 1.0 : 1.0 - Math.sqrt(distSq) / 4.0;
                if (e instanceof Zombie) continue;
                e.m_5634_((int) (proximity * (4 << amplifier) + 0.5));
            }
        }
        m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
    }
}
