/*
 * Defines skill books that add one star to the player's progression data for the book's skill when
 * used. The tooltip shows a grey italic description. Progression data changes only on the server
 * side, while both sides return a result holding the same stack.
 */
package com.example.examplemod.item;

import java.util.List;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.progression.SkillType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

/**
 * Skill book. Using it raises the player's stars in its skill by one, up to the fourth, the highest
 * that the skills' rules read; one book is used up unless the player has instant build (creative).
 */
public class SkillBookItem extends Item {
    private static final int MAX_STARS = 4;

    private final SkillType skill;
    private final String descriptionKey;

    public SkillBookItem(SkillType skill, String descriptionKey) {
        super(new Item.Properties());
        this.skill = skill;
        this.descriptionKey = descriptionKey;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack book = player.m_21120_(hand);
        if (!level.f_46443_) {
            // A player without the progression capability gets nothing: the book is neither
            // applied nor used up.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            // At four stars the book does nothing and stays.
            if (data == null || data.getStars(skill) >= MAX_STARS) return InteractionResultHolder.m_19098_(book);
            // Reads the current stars again and writes one more, so a player at 3 reaches 4, and
            // any later book stops at the check above.
            data.setStars(skill, data.getStars(skill) + 1);
            // Only one book leaves the stack per use, and the count is not reduced at all when the
            // ability checked here is set.
            if (!player.m_150110_().f_35937_) {
                book.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(book, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Each book is given its own description key at construction, so every skill book can show
        // its own text.
        tooltip.add(Component.m_237115_(descriptionKey).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
