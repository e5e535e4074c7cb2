/*
 * Wraps the stub host so tests can build a scene: reset restarts the server, level and player, and
 * the getters fetch them afresh from the host on each call. The other helpers place blocks and
 * villagers and replay player actions through the same handlers the game uses. Messages the player
 * received are read back as plain text or as translation keys. Anything fetched before a reset
 * belongs to the previous server, so tests fetch again after calling reset.
 */
package com.example.examplemod;

import java.util.ArrayList;
import java.util.List;

import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import stubhost.Host;

/**
 * What the tests share: the host, booted once per JVM with the real mod, a fresh server for each
 * scene, and the player's actions as the game starts them.
 */
public final class Scene {
    private Scene() {}

    /** A new server, overworld and player; call it first in each test. */
    public static void reset() {
        Host.get().restart();
    }

    public static ServerLevel level() {
        return Host.get().level();
    }

    public static ServerPlayer player() {
        return Host.get().player();
    }

    public static void tick(int ticks) {
        Host.get().tick(ticks);
    }

    public static BlockPos set(int x, int y, int z, Block block) {
        // Uses the block's default state.
        return set(new BlockPos(x, y, z), block.m_49966_());
    }

    public static BlockPos set(BlockPos pos, BlockState state) {
        // The state is written into the current level and the same position is returned, so the
        // call can feed straight into further lookups.
        level().m_7731_(pos, state, 3);
        return pos;
    }

    /** An adult villager of that profession standing on the block above pos. */
    public static Villager villager(BlockPos pos, VillagerProfession profession) {
        Villager v = EntityType.f_20492_.m_20615_(level());
        // x and z are centred in the block (+0.5) while y is used as given, with zero rotation.
        v.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        // The profession goes into the villager's data before it is added to the level.
        v.m_34375_(v.m_7141_().m_35565_(profession));
        level().m_7967_(v);
        return v;
    }

    public static PlayerProgressionData progression() {
        // Throws NoSuchElementException if the player has no progression capability.
        return player().getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElseThrow();
    }

    public static void hold(ItemStack stack) {
        player().m_21008_(InteractionHand.MAIN_HAND, stack);
    }

    public static void sneak(boolean sneaking) {
        player().m_20260_(sneaking);
    }

    /** A right click on the top face of the block, with the main hand. */
    public static InteractionResult rightClickBlock(BlockPos pos) {
        // The hit is placed at the block's centre on its up face and marked as not inside the
        // block, then handled by the player's f_8941_ with the main-hand stack, as a server-side
        // click is.
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
        return player().f_8941_.m_7179_(player(), level(), player().m_21205_(), InteractionHand.MAIN_HAND, hit);
    }

    public static InteractionResult rightClickEntity(Entity target) {
        return player().m_36157_(target, InteractionHand.MAIN_HAND);
    }

    /** The main-hand item used in the air, on the client and then on the server. */
    public static InteractionResult useItem() {
        Minecraft mc = Minecraft.m_91087_();
        // Goes through the client's f_91072_ and the client level f_91073_, not the server
        // player's handler.
        return mc.f_91072_.m_233721_(player(), mc.f_91073_, InteractionHand.MAIN_HAND);
    }

    public static boolean breakBlock(BlockPos pos) {
        return player().f_8941_.m_9280_(pos);
    }

    /** The texts the player was told, oldest first, action bar and chat alike. */
    public static List<String> told() {
        List<String> out = new ArrayList<>();
        // getString flattens each component to its plain text.
        for (ServerPlayer.Message m : player().getReceivedMessages()) out.add(m.text().getString());
        return out;
    }

    /** The translation keys of what the player was told, oldest first. */
    public static List<String> toldKeys() {
        List<String> out = new ArrayList<>();
        for (ServerPlayer.Message m : player().getReceivedMessages()) {
            // Only mutable components with a key are kept, so literal texts are skipped and this
            // list can be shorter than told().
            if (m.text() instanceof net.minecraft.network.chat.MutableComponent c && c.getKey() != null) out.add(c.getKey());
        }
        return out;
    }
}
