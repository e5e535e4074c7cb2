package com.example.examplemod.network;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.menu.HeadmanMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.VillageNames;
import com.example.examplemod.village.VillageSavedData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BellBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BellAttachType;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → server "complete the voevoda quest" packet for a GUI-bound headman.
 *
 * <p>Validates the player has a headman menu open for the matching villager,
 * that the villager is still a headman, that an ominous banner sits in the
 * menu's banner slot, and that slots 1–3 hold at least one item per lamp the
 * village needs. On success it consumes the inputs, marks the player as a
 * voevoda of this village, marks the village anchor active on
 * {@link ProfessionVillageData}, and places one Sacred Lamp at the bell +
 * one near each POI cluster.
 */
public class HeadmanQuestPacket {

    /** Maximum villages a single player can act as voevoda for at once. */
    private static final int MAX_VOEVODA_VILLAGES = 5;

    /**
     * Entity id of the villager the client believes the open headman menu is bound to.
     */
    private final int villagerId;

    public HeadmanQuestPacket(int villagerId) {
        this.villagerId = villagerId;
    }

    public static void encode(HeadmanQuestPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.villagerId);
    }

    public static HeadmanQuestPacket decode(FriendlyByteBuf buf) {
        return new HeadmanQuestPacket(buf.readInt());
    }

    public static void handle(HeadmanQuestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!(player.f_36096_ instanceof HeadmanMenu menu)) return;
            Villager villager = menu.getVillager(player);
            // A packet for another villager, such as a stale one sent after the menu changed, is
            // ignored.
            if (villager == null || villager.m_19879_() != msg.villagerId) return;
            if (!VillageManager.isHeadman(villager)) return;

            // Validate the banner slot — must hold an ominous banner.
            ItemStack banner = menu.getSlot(0).m_7993_();
            if (!HeadmanMenu.isOminousBanner(banner)) return;

            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
            if (data == null) return;

            ServerLevel level = (ServerLevel) villager.m_9236_();
            BlockPos anchor = VillageManager.getVillageAnchor(level, villager.m_20183_());
            if (anchor == null) return;

            // Already voevoda for this village.
            if (VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) {
                player.sendSystemMessage(Component.m_237115_("message.pzc.headman.already")
                    .m_130940_(ChatFormatting.YELLOW));
                return;
            }

            // Cap on how many villages one player can be voevoda of.
            if (data.getVoevodaVillages().size() >= MAX_VOEVODA_VILLAGES) {
                player.sendSystemMessage(Component.m_237115_("message.pzc.headman.voevoda_limit")
                    .m_130940_(ChatFormatting.YELLOW));
                return;
            }

            // Determine the expected demand.
            VillageManager.VillageZone zone = VillageManager.getVillageZone(level, villager.m_20183_());
            List<List<BlockPos>> clusters = zone != null
                ? VillageManager.getBuildingClusters(level, zone)
                : List.of();
            // With no zone there are no clusters, so only the bell lamp is needed (required = 1).
            // With 3 clusters, required = 4.
            int required = clusters.size() + 1; // cluster lamps + 1 bell lamp

            int totalLamps = 0;
            // Only stack counts are summed here. The item type in slots 1–3 is not checked in this
            // method.
            for (int i = 1; i <= 3; i++) {
                totalLamps += menu.getSlot(i).m_7993_().m_41613_();
            }
            if (totalLamps < required) {
                // The argument is the number still missing. For example, 4 required and 3 present
                // sends 1.
                player.sendSystemMessage(Component.m_237110_("message.pzc.headman.need_lamps", required - totalLamps)
                    .m_130940_(ChatFormatting.YELLOW));
                return;
            }

            // Consume the banner and `required` items from slots 1–3.
            menu.getSlot(0).m_6201_(1);
            int left = required;
            // Takes from slot 1 first. For example, required 5 with counts 2, 1, 4 takes 2, 1,
            // then 2, leaving 2 in slot 3.
            for (int i = 1; i <= 3 && left > 0; i++) {
                ItemStack stack = menu.getSlot(i).m_7993_();
                int take = Math.min(left, stack.m_41613_());
                if (take > 0) {
                    menu.getSlot(i).m_6201_(take);
                    left -= take;
                }
            }

            // Mark this player as voevoda of this village, active.
            data.addVoevodaVillage(level.m_46472_().m_135782_().toString(), anchor);
            ProfessionVillageData.get(level).setVoevodaActive(anchor, true);

            // Assign the village a name and announce it.
            int nameIndex = VillageSavedData.get(level)
                .assignName(VillageSavedData.anchorKey(anchor), level.m_213780_());
            player.sendSystemMessage(Component.m_237110_("message.pzc.headman.voevoda_named",
                VillageNames.name(nameIndex)).m_130940_(ChatFormatting.GOLD));

            // Place lamps.
            placeQuestLamps(level, zone, clusters, anchor);

            // Trigger job assignment for the level's villagers.
            VillagerBehaviorHandler.triggerJobAssignment(level);

            player.sendSystemMessage(Component.m_237115_("message.pzc.headman.lamps_placed")
                .m_130940_(ChatFormatting.GOLD));
        });
        ctx.get().setPacketHandled(true);
    }

    private static void placeQuestLamps(ServerLevel level, VillageManager.VillageZone zone,
                                        List<List<BlockPos>> clusters, BlockPos anchor) {
        // Every POI position across all clusters — a lamp must not spawn inside any of them.
        Set<BlockPos> poiBlocks = new HashSet<>();
        // All POIs are collected before any lamp is placed, so one cluster's lamp cannot land on
        // another cluster's POI.
        for (List<BlockPos> cluster : clusters) poiBlocks.addAll(cluster);

        // One lamp per POI cluster. Cover radius sized off the cluster's farthest POI, clamped to 32..48.
        for (List<BlockPos> cluster : clusters) {
            // Only the first POI of each cluster is tried, so each cluster must be non-empty. If
            // none of that POI's six neighbours qualifies, the cluster gets no lamp.
            BlockPos spot = findLampSpot(level, cluster.get(0), poiBlocks);
            if (spot == null) continue;
            // The lamp replaces the solid block that findLampSpot chose. It is not placed in air
            // next to that block.
            level.setBlockAndUpdate(spot, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_());
            double farthestSq = 0;
            for (BlockPos poi : cluster) farthestSq = Math.max(farthestSq, spot.m_123331_(poi));
            // Radius = ceil(distance to farthest POI) + 10, clamped to 32..48. For example,
            // distSqr 400 gives 20 + 10 = 30, clamped to 32; distSqr 900 gives 40; distSqr 1600
            // gives 50, clamped to 48.
            int radius = (int) Math.min(48, Math.max(32, Math.ceil(Math.sqrt(farthestSq)) + 10));
            VillageLampData.get(level).register(level, spot, anchor, radius);
        }

        // Bell lamp at the village anchor with radius 32. Placed against the
        // bell's wall when wall-mounted, otherwise on top of the bell.
        BlockPos bellSpot = findBellLampSpot(level, anchor);
        // Placed without checking what is at bellSpot, so whatever block sits there is replaced.
        level.setBlockAndUpdate(bellSpot, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_());
        VillageLampData.get(level).register(level, bellSpot, anchor, 32);
    }

    /**
     * Where the bell-anchor lamp goes:
     * <ul>
     *   <li><b>Not a bell / ceiling-mounted bell</b> → on top of it.</li>
     *   <li><b>Wall-mounted bell</b> → the block on the bell's FACING side, or
     *       for a double-wall bell the opposite side if only that one is
     *       wall-like; falls back to the FACING side.</li>
     *   <li><b>Floor-mounted bell</b> → on top of the bell.</li>
     * </ul>
     */
    private static BlockPos findBellLampSpot(ServerLevel level, BlockPos bell) {
        BlockState bellState = level.m_8055_(bell);
        // If the anchor no longer holds a bell, the lamp goes directly above it.
        if (!(bellState.m_60734_() instanceof BellBlock)) return bell.m_7494_();

        BellAttachType attach = bellState.m_61143_(BellBlock.ATTACHMENT);
        if (attach == BellAttachType.CEILING) return bell.m_7494_();

        if (attach == BellAttachType.SINGLE_WALL || attach == BellAttachType.DOUBLE_WALL) {
            Direction facing = bellState.m_61143_(BellBlock.FACING);
            // SINGLE_WALL: the FACING face; DOUBLE_WALL: two opposite faces —
            // prefer the FACING one, fall back to the opposite.
            BlockPos wall = bell.m_121945_(facing);
            if (isWallLike(level, wall)) return wall;
            if (attach == BellAttachType.DOUBLE_WALL) {
                BlockPos opposite = bell.m_121945_(facing.m_122424_());
                if (isWallLike(level, opposite)) return opposite;
            }
            // The lamp then replaces whatever is on the FACING side, wall-like or not.
            return wall; // neither side wall-like → use the FACING side anyway
        }
        // A floor-mounted bell gets the lamp on top.
        return bell.m_7494_();
    }

    /**
     * Whether {@code pos} holds a block that is not air, not replaceable and
     * not a block entity.
     */
    private static boolean isWallLike(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Block entities are excluded because replacing one would discard the block entity along
        // with it.
        return !state.m_60795_()
            && !state.m_247087_()
            && !(state.m_60734_() instanceof EntityBlock);
    }

    /**
     * Where a lamp may stand near a POI block, in preference order: below, above,
     * then north, south, west, east. Skips positions belonging to any cluster,
     * air and replaceable blocks, block entities, doors and existing Sacred Lamps.
     */
    private static BlockPos findLampSpot(ServerLevel level, BlockPos poi, Set<BlockPos> poiBlocks) {
        // The array order is the preference order. The first acceptable position wins.
        BlockPos[] candidates = {
            poi.m_7495_(), poi.m_7494_(),
            poi.m_121945_(Direction.NORTH), poi.m_121945_(Direction.SOUTH),
            poi.m_121945_(Direction.WEST), poi.m_121945_(Direction.EAST)
        };
        for (BlockPos p : candidates) {
            // Must not be inside any POI block of the cluster.
            if (poiBlocks.contains(p)) continue;
            BlockState state = level.m_8055_(p);
            // Only a non-air, non-replaceable block qualifies.
            if (state.m_60795_()
                || state.m_247087_()) continue;
            // Skip block entities.
            if (state.m_60734_() instanceof EntityBlock) continue;
            // Never replace a door.
            if (state.m_60734_() instanceof DoorBlock) continue;
            // Never replace an existing Sacred Lamp.
            if (state.m_60734_() instanceof SacredLampBlock) continue;
            return p;
        }
        // A null result makes the caller skip this cluster.
        return null;
    }
}
