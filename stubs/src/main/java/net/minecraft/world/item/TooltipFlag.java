// Stand-in for Minecraft's TooltipFlag, written for this project: whether a tooltip is the advanced one.
package net.minecraft.world.item;

public interface TooltipFlag {
    /** NORMAL */
    TooltipFlag f_256752_ = () -> false;

    /** isAdvanced */
    boolean m_7050_();
}
