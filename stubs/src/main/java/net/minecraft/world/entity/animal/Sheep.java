// Stand-in for Minecraft's Sheep, written for this project: a sheep with its wool colour.
package net.minecraft.world.entity.animal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    private DyeColor color = DyeColor.WHITE;

    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    /** setColor */
    public void m_29855_(DyeColor color) {
        this.color = color;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written as an int here; Minecraft writes the colour id as a byte.
        tag.m_128405_("Color", color.ordinal());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        color = DyeColor.values()[tag.m_128451_("Color")];
    }
}
