// Stand-in for Minecraft's ThrownPotion, written for this project: a thrown splash potion. Where it
// lands, a strong healing potion (the one potion the project throws) heals each living entity within
// four blocks by 6 health. Below the world it is gone.
package net.minecraft.world.entity.projectile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;

public class ThrownPotion extends Projectile {
    private ItemStack item = ItemStack.f_41583_;

    public ThrownPotion(EntityType<? extends ThrownPotion> type, Level level) {
        super(type, level);
    }

    public ThrownPotion(Level level, LivingEntity shooter) {
        this(EntityType.f_20486_, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_(), shooter.m_20189_());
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
        if (m_20186_() < m_9236_().m_141937_()) m_146870_();
    }

    @Override
    protected void onHitBlock(BlockPos pos) {
        splash();
    }

    @Override
    protected void onHitEntity(LivingEntity entity) {
        splash();
    }

    private void splash() {
        // Only a strong healing potion does anything here, giving each living entity within 4
        // blocks a flat 6 health, where Minecraft applies any potion's effects and scales them
        // down with distance from the impact.
        if (PotionUtils.m_43579_(item) == Potions.f_43581_ && !m_9236_().f_46443_) {
            for (LivingEntity e : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(4.0), LivingEntity::m_6084_)) {
                if (m_20280_(e) <= 16.0) e.m_5634_(6.0F);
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
