/*
 * Throwable healing flask. When f_46443_ is false, each use spawns a ThrownPotion carrying a new
 * flask stack tagged with Potions.f_43581_, plays a sound and counts a use statistic. It then
 * shrinks the held stack by one unless the player's m_150110_().f_35937_ flag is set. When
 * f_46443_ is true the method only returns the result.
 */
package com.example.examplemod.item;

import com.example.examplemod.registry.ModItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;

/**
 * Healing flask. Right-clicking throws it as a healing splash potion; one flask
 * is consumed unless the player has instant build (creative).
 */
public class HealingFlaskItem extends Item {
    public HealingFlaskItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack flask = player.m_21120_(hand);
        if (!level.f_46443_) {
            // The projectile gets a fresh single flask rather than the held stack, so whatever the
            // held flask carries never reaches the thrown potion.
            ItemStack potion = PotionUtils.m_43549_(new ItemStack(ModItems.HEALING_FLASK.get()),
                    Potions.f_43581_);

            ThrownPotion thrown = new ThrownPotion(level, player);
            thrown.m_37446_(potion);
            // Aim comes from the player's m_146909_ and m_146908_ values combined with the fixed
            // -20.0F, 0.7F and 0.0F.
            thrown.m_37251_(player, player.m_146909_(), player.m_146908_(), -20.0F, 0.7F, 0.0F);
            level.m_7967_(thrown);

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12553_, SoundSource.NEUTRAL, 0.5F, 0.8F);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
            if (!player.m_150110_().f_35937_) {
                flask.m_41774_(1);
            }
        }
        // The held stack is returned on both sides; only the branch above changes it.
        return InteractionResultHolder.m_19092_(flask, level.m_5776_());
    }
}
