/*
 * Runs the /pzcguard command as the player through the stub host, then checks the guards it
 * spawns, its refusals and its diag report. guards() lists every guard within 32 blocks of the
 * player, and guardAt() spawns a bare guard at a point. Scene.told() collects the chat lines sent
 * to the player in order, so later checks index into it by position. Each test starts from a reset
 * scene, with the player at (0.5, 64, 0.5) looking south.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import stubhost.Host;

/** /pzcguard warrior|ranger <level> and /pzcguard diag, typed by the player. */
class GuardCommandsTest {
    @BeforeEach
    void scene() {
        Scene.reset();
    }

    static List<VillageGuardEntity> guards() {
        // The player's box is grown by 32 on each side, and e -> true keeps every guard inside it.
        return Scene.level().m_6443_(VillageGuardEntity.class, Scene.player().m_20191_().m_82400_(32), e -> true);
    }

    static VillageGuardEntity guardAt(double x, double y, double z) {
        VillageGuardEntity g = ModEntities.VILLAGE_GUARD.get().m_20615_(Scene.level());
        g.m_7678_(x, y, z, 0, 0);
        Scene.level().m_7967_(g);
        return g;
    }

    @Test
    void warriorCommandSpawnsAGearedWarriorInFrontOfThePlayer() {
        // runCommand returns the command's result: 1 when a guard was spawned, 0 when the command
        // is refused.
        assertEquals(1, Host.get().runCommand("/pzcguard warrior 3"));
        VillageGuardEntity g = guards().get(0);
        // The player at (0.5, 64, 0.5) looks south: two blocks ahead.
        assertEquals(new Vec3(0.5, 64, 2.5), g.m_20182_());
        assertEquals(VillageGuardEntity.GuardClass.WARRIOR, g.getGuardClass());
        assertEquals(3, g.getGuardLevel());
        // Stats are rolled, so only their ranges for a level-3 warrior are checked: strength 3 to
        // 4, agility at most 2 and vitality at least 3.
        assertTrue(g.getStrength() >= 3 && g.getStrength() <= 4 && g.getAgility() <= 2 && g.getVitality() >= 3);
        assertEquals(Items.DIAMOND_CHESTPLATE, g.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertEquals(Items.DIAMOND_SWORD, g.m_21205_().m_41720_());
        ItemStack shield = g.m_21206_();
        assertEquals("Guard Shield (Level 3)", shield.m_41786_().getString());
        assertTrue(GuardGearHelper.isGuardGear(shield));
        // Level-3 gear carries the tier at index 2, the same tier the training tests give their
        // tiered armour.
        assertEquals(ItemTier.values()[2], TierManager.getTier(shield));
        // Four armor pieces of the third tier: 2 health each, at once and filled.
        assertEquals(20.0F + 5.0F * g.getVitality() + 8.0F, g.m_21233_());
        assertEquals(g.m_21233_(), g.m_21223_());
        assertEquals(List.of("Spawned a warrior guard of level 3."), Scene.told());
    }

    @Test
    void rangerCommandGivesABowAndArrows() {
        assertEquals(1, Host.get().runCommand("/pzcguard ranger 1"));
        VillageGuardEntity g = guards().get(0);
        assertEquals(VillageGuardEntity.GuardClass.RANGER, g.getGuardClass());
        assertTrue(g.getStrength() <= 2 && g.getAgility() <= 2 && g.getVitality() <= 2);
        assertEquals(Items.LEATHER_HELMET, g.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertEquals("Guard Bow (Level 1)", g.m_21205_().m_41786_().getString());
        // The stacks are compared by toString, which checks both item and count (32), since
        // ItemStack has no value equality.
        assertEquals(new ItemStack(Items.f_42412_, 32).toString(), g.m_21206_().toString());
        // The arrows are plain and are not marked as guard gear.
        assertTrue(!GuardGearHelper.isGuardGear(g.m_21206_()));
        assertEquals(List.of("Spawned a ranger guard of level 1."), Scene.told());
    }

    @Test
    void levelOutOfRangeOrNoPlayerSpawnsNothing() {
        // Levels 5 and 0 fall outside the accepted range, so both are refused with 0 and nothing
        // spawns.
        assertEquals(0, Host.get().runCommand("/pzcguard warrior 5"));
        assertEquals(0, Host.get().runCommand("/pzcguard ranger 0"));
        assertTrue(guards().isEmpty());

        // A source with no entity at permission level 4, as from the console: the command runs but
        // finds no player to spawn in front of.
        CommandSourceStack console = new CommandSourceStack(Scene.level().m_7654_(), Scene.level(), null, 4);
        assertEquals(0, Scene.level().m_7654_().m_129892_().m_230957_(console, "pzcguard warrior 1"));
        // The refusal goes to the server log as a translatable message, so its key is checked
        // rather than its text.
        assertEquals("commands.pzc.guard.no_player",
                ((net.minecraft.network.chat.MutableComponent) Scene.level().m_7654_().getLog().get(0)).getKey());
        assertTrue(guards().isEmpty());
    }

    @Test
    void diagDescribesTheNearestGuard() {
        // diag finds nothing, first with no guard and then with one 20 blocks from the player, so
        // its search reaches less than 20 blocks.
        assertEquals(0, Host.get().runCommand("/pzcguard diag"));
        guardAt(20.5, 64, 0.5);
        assertEquals(0, Host.get().runCommand("/pzcguard diag"));
        assertEquals(List.of("No guard found nearby.", "No guard found nearby."), Scene.told());

        VillageGuardEntity g = guardAt(3.5, 64, 0.5);
        g.setGuardLevel(2);
        assertEquals(1, Host.get().runCommand("/pzcguard diag"));
        // The two refusal lines come first in told(), so the report starts at index 2.
        List<String> lines = Scene.told().subList(2, Scene.told().size());
        assertEquals(8, lines.size());
        // The position is printed as whole block coordinates: 3.5, 64, 0.5 becomes 3 64 0.
        assertEquals("Guard: warrior, level 2, at 3 64 0", lines.get(0));
        assertEquals("Health: " + g.m_21223_() + " / " + g.m_21233_(), lines.get(1));
        assertEquals("Leader: no, post: no, target: no, conversation: no, in water: no", lines.get(2));
        assertEquals("Verdict: the guard will not climb.", lines.get(7));

        // In a pit three blocks deep, with free room above: the guard will climb.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int y = 61; y <= 63; y++) Scene.set(3 + dx, y, dz, dx == 0 && dz == 0 ? Blocks.f_50016_ : Blocks.f_50069_);
            }
        }
        // The guard is moved to the bottom of the pit at y 61, so the walls rise three blocks
        // above its feet.
        g.m_6034_(3.5, 61, 0.5);
        Host.get().runCommand("/pzcguard diag");
        assertEquals("Verdict: the guard will climb.", Scene.told().get(Scene.told().size() - 1));
        // The pit's walls rise three blocks from the guard's feet, with air above: a tall wall.
        assertEquals("Tall wall nearby: yes", Scene.told().get(Scene.told().size() - 4));
    }
}
