// Stand-in for Minecraft's Raid, written for this project: only the raid captain's banner.
package net.minecraft.world.entity.raid;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Raid {
    private Raid() {}

    /** getLeaderBannerInstance: the ominous banner, a white banner with the game's pattern and name */
    public static ItemStack m_37779_() {
        ItemStack banner = new ItemStack(Items.f_42660_);
        ListTag patterns = new ListTag();
        String[] codes = {"mr", "bs", "cs", "bo", "ms", "hh", "mc", "bo"};
        DyeColor[] colors = {DyeColor.CYAN, DyeColor.LIGHT_GRAY, DyeColor.GRAY, DyeColor.LIGHT_GRAY,
                DyeColor.BLACK, DyeColor.LIGHT_GRAY, DyeColor.LIGHT_GRAY, DyeColor.BLACK};
        for (int i = 0; i < codes.length; i++) {
            CompoundTag pattern = new CompoundTag();
            pattern.m_128359_("Pattern", codes[i]);
            pattern.m_128405_("Color", colors[i].ordinal());
            patterns.add(pattern);
        }
        CompoundTag blockEntity = new CompoundTag();
        blockEntity.m_128365_("Patterns", patterns);
        CompoundTag tag = banner.m_41784_();
        tag.m_128365_("BlockEntityTag", blockEntity);
        tag.m_128405_("HideFlags", 32);
        CompoundTag display = new CompoundTag();
        display.m_128359_("Name", "{\"color\":\"gold\",\"translate\":\"block.minecraft.ominous_banner\"}");
        tag.m_128365_("display", display);
        return banner;
    }
}
