/*
 * Throws the healing flask through the player's use action and checks the thrown potion, the stack
 * and the stat change, the healing of a nearby villager, and the item's tint. The thrown helper
 * collects every thrown potion entity in the level. throwFlask puts the given stack in hand, sets
 * the player's pitch to 90 degrees and uses it.
 */
package com.example.examplemod.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.examplemod.Scene;
import com.example.examplemod.registry.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import org.junit.jupiter.api.Test;

/** The healing flask is thrown as a healing splash potion; the client tints it dark red. */
class HealingFlaskItemTest {
    private static List<ThrownPotion> thrown() {
        return Scene.level().allEntities().stream().filter(e -> e instanceof ThrownPotion).map(e -> (ThrownPotion) e).toList();
    }

    /** The player, looking down, throws the flask in hand. */
    private static void throwFlask(int flasks) {
        Scene.hold(new ItemStack(ModItems.HEALING_FLASK.get(), flasks));
        // Pitch 90 points straight down, so the flask lands at the player's feet, two blocks from
        // the villager.
        Scene.player().m_146926_(90.0F);
        Scene.useItem();
    }

    @Test
    void thrownFlaskHealsWhoIsNear() {
        Scene.reset();
        Villager hurt = Scene.villager(new BlockPos(2, 64, 0), VillagerProfession.f_35589_);
        hurt.m_21153_(5.0F);
        throwFlask(2);
        // Exactly one entity; a second throw from any other path would make this 2.
        assertEquals(1, thrown().size(), "thrown once, by the server");
        ItemStack carried = thrown().get(0).m_7846_();
        assertEquals(ModItems.HEALING_FLASK.get(), carried.m_41720_());
        assertEquals(Potions.f_43581_, PotionUtils.m_43579_(carried));
        // Two flasks in hand, one thrown, one left; the use statistic for the flask item rises by
        // one.
        assertEquals(1, Scene.player().m_21205_().m_41613_());
        assertEquals(1, Scene.player().getStatCount(Stats.f_12982_.m_12902_(ModItems.HEALING_FLASK.get())));

        Scene.tick(10);
        // After ten ticks the potion has landed and is gone, and the villager set to 5 health must
        // have more.
        assertTrue(thrown().isEmpty());
        assertTrue(hurt.m_21223_() > 5.0F, "healed to " + hurt.m_21223_());

        ItemStack flask = new ItemStack(ModItems.HEALING_FLASK.get());
        // Tint layer 0 is dark red, 0x8B0000; layer 1 returns -1 and stays uncoloured.
        assertEquals(0x8B0000, Minecraft.m_91087_().getItemColors().m_92676_(flask, 0));
        assertEquals(-1, Minecraft.m_91087_().getItemColors().m_92676_(flask, 1));
    }

    @Test
    void inCreativeTheFlaskIsNotUsedUp() {
        Scene.reset();
        Scene.player().m_150110_().f_35937_ = true;
        throwFlask(1);
        assertEquals(1, thrown().size());
        // In creative the single flask is still thrown, but the stack stays at 1.
        assertEquals(1, Scene.player().m_21205_().m_41613_());
    }
}
