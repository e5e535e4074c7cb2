/*
 * Checks that a player's progression capability survives a save and load of the player entity. The
 * test registers a village and adds voevoda and abandoned villages. It writes the player to NBT,
 * injects farming stars straight into the saved capability tag, then builds a fresh ServerPlayer
 * from that tag and reads the capability back. VillageManager then confirms that the loaded
 * voevoda entry still matches the registered village.
 */
package com.example.examplemod.progression;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The player's voevoda and abandoned villages and skill stars, saved and loaded with the player. */
class PlayerProgressionDataTest {
    @Test
    void villagesAndStarsComeBackWithTheSavedPlayer() {
        Scene.reset();
        ServerLevel level = Scene.level();
        // The dimension key as a string, the same form under which villages are stored and
        // compared.
        String dim = level.m_46472_().m_135782_().toString();
        BlockPos anchor = new BlockPos(0, 64, 0), left = new BlockPos(300, 64, 0);
        VillageLampData.get(level).register(level, anchor, anchor, 32);
        PlayerProgressionData data = Scene.progression();
        data.addVoevodaVillage(dim, anchor);
        data.addVoevodaVillage(dim, anchor); // once only: the limit of five counts villages
        data.addAbandonedVillage(dim, left);
        assertEquals(1, data.getVoevodaVillages().size());
        assertFalse(data.hasStar(SkillType.FARMING, 1));

        CompoundTag saved = Scene.player().m_20240_(new CompoundTag());
        // Stars are earned elsewhere; here they come in with the saved player.
        saved.m_128469_("ForgeCaps").m_128469_("pzc:player_progression").m_128469_("Stars").m_128405_("FARMING", 2);
        ServerPlayer again = new ServerPlayer(level.m_7654_(), level, "Player");
        again.m_20258_(saved);
        PlayerProgressionData back = again.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElseThrow();
        // Villages come back as the dimension plus the packed position, not as a BlockPos.
        assertEquals(List.of(new PlayerProgressionData.VillageKey(dim, anchor.m_121878_())), back.getVoevodaVillages());
        assertEquals(left, back.getAbandonedVillages().get(0).pos());
        // (10, 64, 10) is not the anchor itself, so the lookup must find the village by its area
        // rather than by exact position.
        assertTrue(VillageManager.isVoevodaOfVillageAt(level, new BlockPos(10, 64, 10), back));
        assertTrue(back.hasStar(SkillType.FARMING, 1) && back.hasStar(SkillType.FARMING, 2));
        assertFalse(back.hasStar(SkillType.FARMING, 3));
        assertFalse(back.hasStar(SkillType.MINING, 1));
    }
}
