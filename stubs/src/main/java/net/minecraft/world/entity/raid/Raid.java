// Stand-in for Minecraft's Raid, written for this project: only the raid captain's banner.
package net.minecraft.world.entity.raid;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Raid {
    private Raid() {}

    /** getLeaderBannerInstance: the ominous banner, a white banner under the ominous banner's name */
    public static ItemStack m_37779_() {
        // Unlike Minecraft's, this banner carries no patterns.
        return new ItemStack(Items.f_42660_).m_41714_(Component.m_237115_("block.minecraft.ominous_banner"));
    }
}
