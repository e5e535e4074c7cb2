/*
 * Turns a construction sign used on the top face of a block into a building that rises one
 * template block at a time. A first use only stores a per-player Preview in the static PREVIEWS
 * map, and tickPreviews draws that footprint in yellow dust for that player alone. A matching
 * second use goes through tryStart, which re-plans strictly, takes the materials from the village
 * depot and appends a Site to VillageConstructionData. tick then sets blocks in proportion to the
 * game time elapsed since the start, and adds template water. On completion it places the lamp and
 * any kind-specific extras, notifies players and removes the site. Every per-kind choice (sign
 * item, sunk depth, messages, extras) is a switch or an if over ConstructionSignItem.Kind.
 */
package com.example.examplemod.village;

import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.item.ConstructionSignItem;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.registry.ModBlocks;
import com.example.examplemod.registry.ModItems;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

/**
 * 建造管理器。
 *
 * <p>首次使用告示牌时只显示占地轮廓预览；在同一位置再次使用才做严格检查、扣除村庄仓库中的材料并登记工地。
 * 工地随后按游戏刻逐块砌筑，竣工后放置看管灯及各类房屋的附属方块，并通知附近玩家与建造者。
 */
public final class VillageConstructionManager {
    /** 每砌一块所耗游戏刻。 */
    public static final int TICKS_PER_BLOCK = 20;

    /** 竣工消息的播报半径（平方格）。 */
    private static final double DONE_BROADCAST_RADIUS_SQ = 48.0 * 48.0;

    /** 预览超时（刻）。 */
    private static final long PREVIEW_TIMEOUT_TICKS = 20L * 60 * 2;

    /** 轮廓绘制间隔（刻）。 */
    private static final int PREVIEW_DRAW_INTERVAL = 10;

    /** 轮廓粉尘：黄色。 */
    private static final DustParticleOptions YELLOW_DUST =
            new DustParticleOptions(new Vector3f(1.0F, 0.9F, 0.2F), 1.0F);

    /** 按玩家记录待确认的预览。 */
    private static final Map<UUID, Preview> PREVIEWS = new HashMap<>();

    /** 牧人之家竣工后建羊圈的概率。 */
    private static final double SHEEP_PEN_CHANCE = 0.5;

    /** 羊圈边长（格，含栅栏）。 */
    private static final int SHEEP_PEN_SIZE = 5;

    /** 渔屋水源检测：水平半径与最少水块数。 */
    private static final int FISHER_WATER_RADIUS = 16;
    /**
     * Counted over the box hasWaterNearby scans, 33 × 33 columns by 4 layers (4356 cells), so 24
     * is a small share of it.
     */
    private static final int FISHER_WATER_MIN_BLOCKS = 24;

    /** 一张待确认的预览。 */
    private static class Preview {
        /**
         * Key under which the preview sits in PREVIEWS, and the id tickPreviews uses to find the
         * online player.
         */
        final UUID playerId;
        /**
         * A second use must carry this same kind to start building, and tickPreviews keeps the
         * preview only while the matching sign item is held.
         */
        final ConstructionSignItem.Kind kind;
        /** 告示牌所点的那格。 */
        final BlockPos clickedPos;
        /** The player's facing when the outline was made, which sets its footprint and rotation. */
        final Direction facing;
        /** 占地底角（见 {@link #cornerOrigin}）。 */
        final BlockPos origin;
        /** 旋转后的占地尺寸。 */
        final Vec3i size;
        /**
         * Level id string; a use in another dimension does not match and re-plans, and the outline
         * is drawn only while this level ticks.
         */
        final String dimension;
        /**
         * Only the constructor writes this, so the timeout counts from when the outline was last
         * created, not from a later failed start.
         */
        long lastActive;

        Preview(UUID playerId, ConstructionSignItem.Kind kind, BlockPos clickedPos, Direction facing,
                BlockPos origin, Vec3i size, String dimension, long now) {
            this.playerId = playerId;
            this.kind = kind;
            this.clickedPos = clickedPos;
            this.facing = facing;
            this.origin = origin;
            this.size = size;
            this.dimension = dimension;
            this.lastActive = now;
        }
    }

    /**
     * 告示牌使用的分发：与当前预览同类、同维度、同位置时尝试开工，否则（重新）生成预览。
     * 返回是否开工或生成了预览。
     */
    public static boolean handleSignUse(ServerPlayer player, ServerLevel level, BlockPos clickedPos,
                                        Direction face, ConstructionSignItem.Kind kind, ItemStack signStack) {
        // The face check comes before any preview lookup, so a click on a side neither starts a
        // build nor replaces the current outline.
        if (face != Direction.UP) {
            // 建筑只允许放在地面上。
            message(player, "message.pzc.construction.on_ground");
            return false;
        }
        UUID playerId = player.m_20148_();
        String dimension = level.m_46472_().m_135782_().toString();
        // One preview per player: any non-matching use below overwrites the entry with a fresh
        // outline.
        Preview active = PREVIEWS.get(playerId);
        // A match needs the same kind, dimension, clicked block and facing. tryStart re-plans from
        // the player's current facing, so a player who turned gets a new outline first.
        if (active != null && active.kind == kind && active.dimension.equals(dimension)
                && active.clickedPos.equals(clickedPos) && active.facing == player.m_6350_()) {
            // 同一位置再次使用：严格检查后开工，失败时保留预览。
            if (tryStart(player, level, clickedPos, face, kind, signStack)) {
                // The preview is dropped only on success; after a failed start it stays, so fixing
                // the ground or depot and clicking again retries.
                PREVIEWS.remove(playerId);
                return true;
            }
            // tryStart or planSite has already told the player why it failed.
            return false;
        }
        // 新位置或新类型：生成预览（不做严格检查）。
        SitePlan plan = planSite(player, level, clickedPos, kind, false);
        if (plan == null) {
            return false;
        }
        // The stored facing is the one cornerOrigin and the rotation were planned from, so a
        // matching second use hands tryStart the same inputs the outline showed.
        PREVIEWS.put(playerId, new Preview(playerId, kind, clickedPos, player.m_6350_(), plan.origin(), plan.size(),
                dimension, level.m_46467_()));
        return true;
    }

    /**
     * Maps each kind to its registered sign item for the held-item check in tickPreviews; the
     * switch has no default, so a new Kind constant without a case does not compile.
     */
    private static Item signItem(ConstructionSignItem.Kind kind) {
        return switch (kind) {
            case HOUSE -> ModItems.HOUSE_SIGN.get();
            case SMITHY -> ModItems.SMITHY_SIGN.get();
            case FARM -> ModItems.FARM_SIGN.get();
            case MASON_HOUSE -> ModItems.MASON_HOUSE_SIGN.get();
            case LEATHER_HOUSE -> ModItems.LEATHER_HOUSE_SIGN.get();
            case SHEPHERD_HOUSE -> ModItems.SHEPHERD_HOUSE_SIGN.get();
            case FISHER_HOUSE -> ModItems.FISHER_HOUSE_SIGN.get();
            case LUMBER_HOUSE -> ModItems.LUMBER_HOUSE_SIGN.get();
            case GATHERER_HOUSE -> ModItems.GATHERER_HOUSE_SIGN.get();
            case CLERIC_HOUSE -> ModItems.CLERIC_HOUSE_SIGN.get();
        };
    }

    /** 牧师之家竣工：把 64 格内最近的成年牧师的工作地点记忆设为模板中的炼药台。 */
    private static void rebindClericToBrewingStand(ServerLevel level, VillageConstructionData.Site site) {
        // floorMod over the Rotation values (four of them) lets any stored int pick a rotation: 5
        // gives index 1 and -1 gives index 3.
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        // The plan is rebuilt with the same kind, group and rotation used during construction, so
        // each relPos added to the origin lands on a block tick actually placed.
        var plan = ConstructionTemplates.templatePlan(level, site.kind,
                ConstructionTemplates.templatePath(site.kind, site.group), rotation);
        BlockPos standPos = null;
        // The first brewing stand in template order is taken; if the template has none, nothing is
        // rebound.
        for (var block : plan.blocks()) {
            if (block.state().m_60734_() == Blocks.f_50255_) {
                standPos = site.origin.m_121955_(block.relPos());
                break;
            }
        }
        if (standPos == null) {
            return;
        }
        Villager cleric = null;
        double best = Double.MAX_VALUE;
        // The box is the stand's cell grown by 64 on every side, keeping only living adults whose
        // profession is cleric.
        for (var villager : level.m_6443_(Villager.class,
                new AABB(standPos).m_82400_(64.0),
                v -> v.m_6084_() && !v.m_6162_()
                        && v.m_7141_().m_35571_() == VillagerProfession.f_35589_)) {
            // Squared distance to the middle of the stand's cell at its base height; only
            // comparisons are made, so no root is needed.
            double d = villager.m_20275_(standPos.m_123341_() + 0.5, standPos.m_123342_(), standPos.m_123343_() + 0.5);
            if (d < best) {
                best = d;
                cleric = villager;
            }
        }
        if (cleric == null) {
            return;
        }
        // Overwrites whatever job site the chosen cleric remembered with the stand's position in
        // this level's dimension.
        cleric.m_6274_().m_21879_(MemoryModuleType.f_26360_,
                GlobalPos.m_122643_(level.m_46472_(), standPos));
    }

    /**
     * 活预览的维护：玩家离线、不再手持对应告示牌或超时即移除；否则按间隔绘制轮廓。
     */
    private static void tickPreviews(ServerLevel level) {
        if (PREVIEWS.isEmpty()) {
            return;
        }
        long now = level.m_46467_();
        String dimension = level.m_46472_().m_135782_().toString();
        // An explicit iterator allows removing expired entries during the walk.
        Iterator<Map.Entry<UUID, Preview>> it = PREVIEWS.entrySet().iterator();
        while (it.hasNext()) {
            Preview preview = it.next().getValue();
            // The player is looked up across the whole server, so a player now in another
            // dimension keeps the preview while still holding the sign.
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(preview.playerId);
            Item sign = signItem(preview.kind);
            // Either hand counts; switching both hands to another item drops the preview the next
            // time any level ticks.
            boolean holding = player != null && (player.m_21205_().m_41720_() == sign
                    || player.m_21206_().m_41720_() == sign);
            // The timeout is 2400 ticks (two minutes at 20 ticks per second), measured with this
            // level's game time.
            if (player == null || !holding || now - preview.lastActive > PREVIEW_TIMEOUT_TICKS) {
                it.remove();
                continue;
            }
            // Drawn only when this level is the preview's dimension and the game time is a
            // multiple of 10, which at 20 ticks per second is twice a second.
            if (preview.dimension.equals(dimension) && now % PREVIEW_DRAW_INTERVAL == 0) {
                drawFootprintOutline(level, player, preview);
            }
        }
    }

    /** 占地轮廓：沿外圈每格一粒粉尘，高度为建成后的地面线上一格。 */
    private static void drawFootprintOutline(ServerLevel level, ServerPlayer player, Preview preview) {
        // origin.y is clicked.y + 1 − sunkDepth, so this is always clicked.y + 2 whatever the
        // kind: clicked y 64 with a fisher house gives origin 63 and dust at 66.
        int edgeY = preview.origin.m_123342_() + sunkDepth(preview.kind) + 1;
        int sizeX = preview.size.m_123341_();
        int sizeZ = preview.size.m_123343_();
        // The whole rectangle is walked but only rim cells send a packet: a 7 × 9 footprint sends
        // 2 × (7 + 9) − 4 = 28 each draw.
        for (int x = 0; x < sizeX; x++) {
            for (int z = 0; z < sizeZ; z++) {
                boolean edge = (x == 0 || x == sizeX - 1 || z == 0 || z == sizeZ - 1);
                if (edge) {
                    sendPreviewDust(player, preview.origin.m_123341_() + x + 0.5,
                            edgeY, preview.origin.m_123343_() + z + 0.5);
                }
            }
        }
    }

    /** 只向该玩家发送粉尘粒子。 */
    private static void sendPreviewDust(ServerPlayer player, double x, double y, double z) {
        // Sent on this player's own connection, so no other player sees the outline; zero spread
        // and speed with a count of 1 puts one still particle at the point.
        player.f_8906_.m_9829_(new ClientboundLevelParticlesPacket(
                YELLOW_DUST, false, x, y, z, 0.0F, 0.0F, 0.0F, 0.0F, 1));
    }

    /**
     * Static-only class; no instances.
     */
    private VillageConstructionManager() {}

    /**
     * 严格检查并开工。返回 {@code true} 表示材料已扣除、告示牌已消耗并登记了工地。
     */
    public static boolean tryStart(ServerPlayer player, ServerLevel level, BlockPos clickedPos,
                                   Direction face, ConstructionSignItem.Kind kind, ItemStack signStack) {
        // Repeated here because tryStart is public and may be reached without going through
        // handleSignUse.
        if (face != Direction.UP) {
            // 建筑只允许放在地面上。
            message(player, "message.pzc.construction.on_ground");
            return false;
        }
        // Planning runs again in strict mode from the player's current facing and the ground as it
        // stands now, not from the stored preview.
        SitePlan plan = planSite(player, level, clickedPos, kind, true);
        if (plan == null) {
            return false; // planSite 已给出具体理由
        }
        BlockPos origin = plan.origin();
        Vec3i size = plan.size();

        // 材料取自村庄仓库；缺料时逐项列出缺口。
        List<ItemStack> needed = ConstructionTemplates.computeMaterials(level, kind, clickedPos);
        List<ItemStack> depot = VillageSavedData.get(level).getStorage(plan.anchor());
        // The shortfall is found before anything is taken, so a depot that lacks even one item
        // loses nothing.
        List<ItemStack> missing = findMissing(depot, needed);
        if (!missing.isEmpty()) {
            player.m_5661_(Component.m_237115_("message.pzc.construction.no_materials")
                    .m_130940_(ChatFormatting.RED), false);
            // One grey chat line per short item, with its name and how many are still lacking.
            for (ItemStack stack : missing) {
                player.m_5661_(Component.m_237113_("- ")
                        .m_7220_(stack.m_41786_())
                        .m_130946_(" × " + stack.m_41613_())
                        .m_130940_(ChatFormatting.GRAY), false);
            }
            return false;
        }
        // consume edits the stacks in the depot list; the village saved data is then marked dirty
        // so the deduction is written out.
        consume(depot, needed);
        VillageSavedData.get(level).m_77762_();

        VillageConstructionData data = VillageConstructionData.get(level);
        VillageConstructionData.Site site = new VillageConstructionData.Site();
        site.dimension = level.m_46472_().m_135782_().toString();
        site.origin = origin;
        site.kind = kind;
        site.group = plan.group();
        // Stored as an ordinal; every reader converts it back with floorMod.
        site.rotation = plan.rotation().ordinal();
        site.villageAnchor = plan.anchor();
        site.builderUuid = player.m_20148_().toString(); // 竣工时单独通知建造者
        // tick derives progress from time elapsed since this value, so a site catches up on blocks
        // it could not place while unloaded.
        site.startGameTime = level.m_46467_();
        site.placedCount = 0;
        site.lampPlaced = false;
        data.getSites().add(site);
        data.m_77762_();

        // The sign is used up only after materials are taken and the site is registered, so every
        // earlier return keeps it.
        signStack.m_41774_(1);
        message(player, "message.pzc.construction.started");
        return true;
    }

    /** 规划结果：占地底角、旋转后尺寸、旋转、生物群系组、所属村庄锚点。 */
    private record SitePlan(BlockPos origin, Vec3i size, Rotation rotation, String group, BlockPos anchor) {}

    /**
     * 工地规划：确定所属村庄、模板、旋转与占地。{@code strict=false}（预览）只算几何；
     * {@code strict=true} 还检查地面、与其他工地的重叠以及渔屋的水源。返回 {@code null} 表示不可建（已提示原因）。
     */
    private static SitePlan planSite(ServerPlayer player, ServerLevel level, BlockPos clickedPos,
                                     ConstructionSignItem.Kind kind, boolean strict) {
        // 所属村庄：最近的、玩家是其村长的看管灯锚点。
        PlayerProgressionData prog = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                .resolve().orElse(null);
        // No progression data means no anchor; otherwise the nearest lamp anchor for which the
        // player passes isVoevodaOfAnchor is taken.
        BlockPos anchor = (prog == null) ? null
                : VillageLampData.findNearestVillageLampAnchor(level, clickedPos,
                        candidate -> VillageManager.isVoevodaOfAnchor(level, candidate, prog));
        if (anchor == null) {
            // The message tells apart a player with no progression data from one outside any
            // village they lead.
            message(player, prog == null ? "message.pzc.construction.no_village"
                    : "message.pzc.construction.outside_village");
            return null;
        }
        // 按落点的生物群系选模板。
        String group = ConstructionTemplates.biomeGroup(level, clickedPos);
        String path = ConstructionTemplates.templatePath(kind, group);
        Vec3i unrotatedSize = ConstructionTemplates.templateSize(level, kind, group);
        // A missing template is reported with the same key as uneven ground.
        if (unrotatedSize == null) {
            message(player, "message.pzc.construction.not_flat");
            return null;
        }
        // 旋转模板，使入口朝向玩家。
        Direction entrance = ConstructionTemplates.templateEntranceFacing(level, path);
        // The desired entrance faces opposite to the player, toward them: a player facing north
        // gets an entrance facing south.
        Direction desired = player.m_6350_().m_122424_();
        Rotation rotation = ConstructionTemplates.rotationFor(entrance, desired);
        Vec3i size = ConstructionTemplates.rotatedSize(unrotatedSize, rotation);

        int sunkDepth = sunkDepth(kind);
        // Footprint and rotation both come from the same facing, so the corner and the turned size
        // agree.
        BlockPos origin = cornerOrigin(clickedPos, player.m_6350_(), size, sunkDepth);
        // The preview path stops here: no ground, overlap or water checks, so an outline can show
        // where building would later be refused.
        if (!strict) {
            return new SitePlan(origin, size, rotation, group, anchor);
        }
        if (!isSiteClear(level, origin, size, sunkDepth)) {
            message(player, "message.pzc.construction.not_flat");
            return null;
        }
        VillageConstructionData data = VillageConstructionData.get(level);
        // Only sites still in the construction list are compared.
        if (hasOverlappingSite(data, level, origin, size)) {
            message(player, "message.pzc.construction.busy");
            return null;
        }
        // 渔屋附近须有足够的水。
        if (kind == ConstructionSignItem.Kind.FISHER_HOUSE && !hasWaterNearby(level, origin, size)) {
            message(player, "message.pzc.construction.need_water");
            return null;
        }
        return new SitePlan(origin, size, rotation, group, anchor);
    }

    /** 工地下沉深度（埋入地面的格数）：渔屋 2 格，牧人、伐木、觅食之家 1 格。 */
    private static int sunkDepth(ConstructionSignItem.Kind kind) {
        // cornerOrigin, drawFootprintOutline and isSiteClear all read this value, so the outline
        // height, the sunk origin and the ground layer tested stay in step.
        return switch (kind) {
            case FISHER_HOUSE -> 2;
            case SHEPHERD_HOUSE, LUMBER_HOUSE, GATHERER_HOUSE -> 1;
            default -> 0;
        };
    }

    /**
     * 占地底角（最小 X/Z）：依玩家朝向让所点的那格成为占地的某个角，使房屋向玩家前方展开；
     * Y 取所点方块上一格再减去下沉深度。
     */
    private static BlockPos cornerOrigin(BlockPos clicked, Direction facing, Vec3i size, int sunkDepth) {
        // With size 7 × 9 and a click at (100, 64, 200): NORTH gives corner (94, _, 192), so the
        // house spreads north-west; SOUTH keeps (100, _, 200) and spreads south-east; EAST gives
        // (100, _, 192), spreading north-east; the WEST default gives (94, _, 200), spreading
        // south-west.
        BlockPos low = switch (facing) {
            case NORTH -> clicked.m_7918_(-(size.m_123341_() - 1), 0, -(size.m_123343_() - 1));
            case SOUTH -> clicked;
            case EAST -> clicked.m_7918_(0, 0, -(size.m_123343_() - 1));
            default -> clicked.m_7918_(-(size.m_123341_() - 1), 0, 0); // WEST
        };
        // For a click at y 64 this is 65 for an unsunk house, 64 for depth 1 and 63 for a fisher
        // house.
        return new BlockPos(low.m_123341_(), clicked.m_123342_() + 1 - sunkDepth, low.m_123343_());
    }

    /** 每刻由服务端调用：维护预览、推进工地、处理竣工。 */
    public static void tick(ServerLevel level) {
        // Previews are kept up before the site list is read, so they are maintained even when no
        // site exists.
        tickPreviews(level);

        VillageConstructionData data = VillageConstructionData.get(level);
        if (data.getSites().isEmpty()) {
            return;
        }
        String dimension = level.m_46472_().m_135782_().toString();
        long now = level.m_46467_();
        boolean dirty = false;

        var siteIter = data.getSites().iterator();
        while (siteIter.hasNext()) {
            VillageConstructionData.Site site = siteIter.next();
            // Sites in other dimensions or with an unloaded origin are skipped without losing
            // time; when loaded again, every block owed is placed in one tick.
            if (!site.dimension.equals(dimension) || !level.m_46749_(site.origin)) {
                continue;
            }
            Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
            var plan = ConstructionTemplates.templatePlan(level, site.kind,
                    ConstructionTemplates.templatePath(site.kind, site.group),
                    rotation);
            // A site whose plan has no blocks is skipped and stays in the list.
            if (plan.blocks().isEmpty()) {
                continue;
            }
            int total = plan.blocks().size();
            // Math.max guards against a game time earlier than the start. Example: total 300 and
            // 1000 ticks elapsed gives target 50; from 6000 ticks on, the target is all 300.
            long elapsed = Math.max(0, now - site.startGameTime);
            int target = (int) Math.min(total, elapsed / TICKS_PER_BLOCK);
            int placedNow = 0;

            // 按模板顺序逐块推进到目标进度。
            while (site.placedCount < target) {
                // placedCount indexes template order, so resuming after a reload depends on
                // templatePlan returning the blocks in the same order.
                var block = plan.blocks().get(site.placedCount);
                BlockPos pos = site.origin.m_121955_(block.relPos());
                // Flag 2 sends the change to clients without neighbour updates.
                level.m_7731_(pos, block.state(), 2);
                site.placedCount++;
                placedNow++;
            }

            // 非工作站方块都砌完后补上模板中的水。
            int structureCount = 0;
            for (var block : plan.blocks()) {
                if (!ConstructionTemplates.isJobSiteState(block.state())) {
                    structureCount++;
                }
            }
            if (site.placedCount >= structureCount) {
                for (BlockPos water : plan.waterPositions()) {
                    if (!level.m_8055_(site.origin.m_121955_(water)).m_60713_(Blocks.f_49990_)) {
                        level.m_7731_(site.origin.m_121955_(water), Blocks.f_49990_.m_49966_(), 2);
                    }
                }
            }

            // Every 40 ticks while unfinished, a sound and a few particles mark the next block
            // due; with a null player the sound reaches everyone nearby.
            if (site.placedCount < total && now % (TICKS_PER_BLOCK * 2) == 0) {
                BlockPos current = site.origin.m_121955_(plan.blocks().get(site.placedCount).relPos());
                level.m_5594_(null, current, SoundEvents.f_11671_, SoundSource.BLOCKS,
                        0.35F, 1.35F);
                level.m_8767_(ParticleTypes.f_123762_, current.m_123341_() + 0.5, current.m_123342_() + 0.5,
                        current.m_123343_() + 0.5, 3, 0.2, 0.2, 0.2, 0.01);
            }

            // The data is marked dirty only when a block was actually placed, not on idle ticks.
            if (placedNow > 0) {
                dirty = true;
            }

            // Each extra runs at most once per site, because the site is removed from the list in
            // this same pass.
            if (site.placedCount >= total) {
                // 竣工：放灯，再按房屋类型放置附属方块。
                placeLamp(level, site);
                if (site.kind == ConstructionSignItem.Kind.LUMBER_HOUSE) {
                    placeLumberjackBlock(level, site);
                }
                if (site.kind == ConstructionSignItem.Kind.FISHER_HOUSE) {
                    placeFisherOutsideBarrel(level, site);
                }
                if (site.kind == ConstructionSignItem.Kind.GATHERER_HOUSE) {
                    placeGathererBlock(level, site);
                }
                if (site.kind == ConstructionSignItem.Kind.SHEPHERD_HOUSE) {
                    buildSheepPen(level, site);
                }
                if (site.kind == ConstructionSignItem.Kind.CLERIC_HOUSE) {
                    rebindClericToBrewingStand(level, site);
                }
                dirty = true;
                // Exhaustive over every kind with no default, like signItem.
                String key = switch (site.kind) {
                    case HOUSE -> "message.pzc.construction.done_house";
                    case SMITHY -> "message.pzc.construction.done_smithy";
                    case FARM -> "message.pzc.construction.done_farm";
                    case MASON_HOUSE -> "message.pzc.construction.done_mason_house";
                    case LEATHER_HOUSE -> "message.pzc.construction.done_leather_house";
                    case SHEPHERD_HOUSE -> "message.pzc.construction.done_shepherd_house";
                    case FISHER_HOUSE -> "message.pzc.construction.done_fisher_house";
                    case LUMBER_HOUSE -> "message.pzc.construction.done_lumber_house";
                    case GATHERER_HOUSE -> "message.pzc.construction.done_gatherer_house";
                    case CLERIC_HOUSE -> "message.pzc.construction.done_cleric_house";
                };
                Component announce = Component.m_237115_(key).m_130940_(ChatFormatting.GREEN);
                // 通知附近玩家。
                Set<UUID> notified = new HashSet<>();
                // Only players in this level; distance is measured to the centre of the origin
                // corner cell, not the building's centre, against 48² = 2304.
                for (ServerPlayer near : level.m_6907_()) {
                    if (near.m_20275_(site.origin.m_123341_() + 0.5, site.origin.m_123342_() + 0.5,
                            site.origin.m_123343_() + 0.5) <= DONE_BROADCAST_RADIUS_SQ) {
                        near.m_5661_(announce, false);
                        notified.add(near.m_20148_());
                    }
                }
                // 建造者不在附近时也单独通知一次。
                if (site.builderUuid != null && !site.builderUuid.isEmpty()) {
                    // UUID.fromString throws IllegalArgumentException on a malformed string; the
                    // notice is then skipped and completion goes on.
                    try {
                        // Looked up server-wide, so a builder in another dimension still gets the
                        // message.
                        ServerPlayer builder = level.m_7654_().m_6846_()
                                .m_11259_(UUID.fromString(site.builderUuid));
                        // notified.add returns false when the builder already got the nearby
                        // broadcast, which prevents a second copy of the message.
                        if (builder != null && notified.add(builder.m_20148_())) {
                            builder.m_5661_(announce, false);
                        }
                    } catch (IllegalArgumentException ignored) {
                    }
                }
                // Removal goes through the iterator so the loop over the list can continue.
                siteIter.remove();
                // Called once for each site completed in this pass.
                VillagerBehaviorHandler.triggerJobAssignment(level);
            }
        }

        // At most one dirty mark per tick however many sites advanced or finished.
        if (dirty) {
            data.m_77762_();
        }
    }

    /** 渔屋：在入户楼梯外侧附近找一格放渔夫木桶，优先选贴着房屋的位置。 */
    private static void placeFisherOutsideBarrel(ServerLevel level, VillageConstructionData.Site site) {
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        var plan = ConstructionTemplates.templatePlan(level, site.kind,
                ConstructionTemplates.templatePath(site.kind, site.group), rotation);
        BlockPos stairPos = null;
        // The first stair in template order, other than one excluded stair block, is taken as the
        // entry stair.
        for (var block : plan.blocks()) {
            var state = block.state();
            if (state.m_60734_() instanceof StairBlock
                    && state.m_60734_() != Blocks.f_50157_) {
                stairPos = site.origin.m_121955_(block.relPos());
                break;
            }
        }
        if (stairPos == null) {
            return;
        }
        // 外侧：楼梯相对房屋中心偏离最大的方向。
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (var block : plan.blocks()) {
            BlockPos pos = site.origin.m_121955_(block.relPos());
            minX = Math.min(minX, pos.m_123341_());
            maxX = Math.max(maxX, pos.m_123341_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }
        // Integer centre, then the stair's offset from it. Example: x spans 100–108, centre 104; a
        // stair at x 108 level with the centre in z gives dx 4, dz 0, so out is EAST. Ties go to
        // the x axis and to the positive direction.
        int dx = stairPos.m_123341_() - ((minX + maxX) / 2);
        int dz = stairPos.m_123343_() - ((minZ + maxZ) / 2);
        Direction out = Math.abs(dx) >= Math.abs(dz) ? (dx >= 0 ? Direction.EAST : Direction.WEST) : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
        // 模板占用的所有格。
        Set<BlockPos> placed = new HashSet<>();
        for (var block : plan.blocks()) {
            placed.add(site.origin.m_121955_(block.relPos()));
        }
        // Tried in order: straight out, then out and one lower, then each side (clockwise first)
        // and one lower, then the opposite side, then directly below the stair.
        BlockPos[] candidates = {
                stairPos.m_121945_(out),
                stairPos.m_121945_(out).m_7495_(),
                stairPos.m_121945_(out.m_122427_()),
                stairPos.m_121945_(out.m_122427_()).m_7495_(),
                stairPos.m_121945_(out.m_122428_()),
                stairPos.m_121945_(out.m_122428_()).m_7495_(),
                stairPos.m_121945_(out.m_122424_()),
                stairPos.m_7495_()
        };
        BlockPos chosen = null;
        // 首轮要求紧贴房屋，次轮只要空位可立。
        for (int pass = 0; pass < 2 && chosen == null; pass++) {
            for (BlockPos pos : candidates) {
                if (!isFreeBarrelSpot(level, pos, placed)) {
                    continue;
                }
                if (pass == 0 && !touchesPlan(level, pos, placed, stairPos)) {
                    continue;
                }
                chosen = pos;
                break;
            }
        }
        // With no fitting candidate, no barrel is placed.
        if (chosen == null) {
            return;
        }
        level.m_7731_(chosen, ModBlocks.FISHER_BARREL.get().m_49966_(), 2);
    }

    /** 该格为空气、不属于模板、且下方不是空气。 */
    private static boolean isFreeBarrelSpot(ServerLevel level, BlockPos pos, Set<BlockPos> placed) {
        // The cell below must be non-air, so the barrel rests on something.
        return level.m_8055_(pos).m_60795_() && !placed.contains(pos) && !level.m_8055_(pos.m_7495_()).m_60795_();
    }

    /** 六个相邻格中有模板方块（入户楼梯除外）。 */
    private static boolean touchesPlan(ServerLevel level, BlockPos pos, Set<BlockPos> placed, BlockPos stairPos) {
        // All six neighbours count, above and below included; the stair itself is left out, so
        // bordering only the stair does not pass the first round.
        for (Direction dir : Direction.values()) {
            BlockPos neighbor = pos.m_121945_(dir);
            if (placed.contains(neighbor) && !neighbor.equals(stairPos)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 觅食之家：先试门内 4 格再偏一格处；不是空气时，改在地板上选离门最远、至少两侧有墙、
     * 上方为空气的格子，放在其上方。
     */
    private static void placeGathererBlock(ServerLevel level, VillageConstructionData.Site site) {
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        var plan = ConstructionTemplates.templatePlan(level, site.kind,
                ConstructionTemplates.templatePath(site.kind, site.group), rotation);
        // 门的下半格。
        BlockPos doorPos = null;
        // Only the lower half of a door is matched, so the door's base height gives the floor
        // height later.
        for (var block : plan.blocks()) {
            if (block.state().m_60734_() instanceof DoorBlock
                    && block.state().m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
                doorPos = site.origin.m_121955_(block.relPos());
                break;
            }
        }
        if (doorPos == null) {
            return;
        }
        // 室内方向：从门指向房屋中心。
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (var block : plan.blocks()) {
            BlockPos pos = site.origin.m_121955_(block.relPos());
            minX = Math.min(minX, pos.m_123341_());
            maxX = Math.max(maxX, pos.m_123341_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }
        // Centre minus door, the reverse of the fisher barrel's offset, so this direction points
        // into the house. Ties go to the x axis.
        int dx = (minX + maxX) / 2 - doorPos.m_123341_();
        int dz = (minZ + maxZ) / 2 - doorPos.m_123343_();
        Direction inside = Math.abs(dx) >= Math.abs(dz) ? (dx >= 0 ? Direction.EAST : Direction.WEST) : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
        // Example: door at (100, 64, 200) with inside EAST gives (104, 64, 200), then one step
        // counter-clockwise of east, north, gives (104, 64, 199).
        BlockPos target = doorPos.m_5484_(inside, 4).m_121945_(inside.m_122428_());
        // Used only when that cell is air; nothing there is overwritten.
        if (level.m_8055_(target).m_60795_()) {
            level.m_7731_(target, ModBlocks.GATHERER.get().m_49966_(), 2);
            return;
        }
        // The floor is taken as the layer one below the door's lower half.
        int floorY = doorPos.m_123342_() - 1;
        BlockPos best = null;
        double bestDistSq = -1;
        for (var block : plan.blocks()) {
            BlockPos pos = site.origin.m_121955_(block.relPos());
            // Only template blocks on the floor layer, outside the door column and with air above,
            // are candidates.
            if (pos.m_123342_() == floorY && !pos.equals(doorPos) && level.m_8055_(pos.m_7494_()).m_60795_()) {
                int walls = 0;
                // Walls are counted at the height above the floor, where the block would stand, in
                // the four horizontal directions.
                for (Direction dir : new Direction[]{Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST}) {
                    if (!level.m_8055_(pos.m_121945_(dir).m_7494_()).m_60795_()) {
                        walls++;
                    }
                }
                if (walls < 2) {
                    continue;
                }
                // The strict comparison keeps the first farthest cell in template order when
                // several tie.
                double distSq = pos.m_123331_(doorPos);
                if (distSq > bestDistSq) {
                    bestDistSq = distSq;
                    best = pos.m_7494_();
                }
            }
        }
        // When no floor cell qualifies, no gatherer block is placed.
        if (best != null) {
            level.m_7731_(best, ModBlocks.GATHERER.get().m_49966_(), 2);
        }
    }

    /**
     * 放置看管灯并登记：渔屋放在模板中渔夫木桶的下方；否则先找床、再找任意 POI 方块下方的可放位置；
     * 都没有时放在屋顶中央。半径按灯到模板最远方块的距离计算，限于 32–48。
     */
    private static void placeLamp(ServerLevel level, VillageConstructionData.Site site) {
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        var plan = ConstructionTemplates.templatePlan(level, site.kind,
                ConstructionTemplates.templatePath(site.kind, site.group), rotation);
        BlockPos lampPos = null;
        // For a fisher house the lamp goes directly under the template's fisher barrel, with no
        // test of what is there.
        if (site.kind == ConstructionSignItem.Kind.FISHER_HOUSE) {
            for (var block : plan.blocks()) {
                if (block.state().m_60734_() == ModBlocks.FISHER_BARREL.get()) {
                    lampPos = site.origin.m_121955_(block.relPos()).m_7495_();
                    break;
                }
            }
        }
        // Runs only when the fisher branch found nothing. Pass 0 looks at beds, pass 1 at any POI
        // block; a candidate whose belowSpot is null is passed over.
        for (int pass = 0; pass < 2 && lampPos == null; pass++) {
            for (var block : plan.blocks()) {
                BlockState state = block.state();
                // 首轮只看床，次轮看任意 POI 方块。
                boolean candidate = pass == 0 ? state.m_60734_() instanceof BedBlock
                        : PoiTypes.m_218075_(state).isPresent();
                if (!candidate) {
                    continue;
                }
                BlockPos spot = belowSpot(level, site.origin.m_121955_(block.relPos()));
                if (spot != null) {
                    lampPos = spot;
                    break;
                }
            }
        }
        // Falls back to the roof centre; if that too is null, no lamp is placed or registered.
        if (lampPos == null) {
            lampPos = roofCenterSpot(level, site);
        }
        // An existing lamp at the spot is neither replaced nor registered a second time.
        if (lampPos == null || level.m_8055_(lampPos).m_60734_() instanceof SacredLampBlock) {
            return;
        }
        level.m_7731_(lampPos, ModBlocks.SACRED_LAMP_BLOCK.get().m_49966_(), 2);
        // Starts at 0, so an empty plan gives a radius of 32.
        double farthestSq = 0;
        for (var block : plan.blocks()) {
            farthestSq = Math.max(farthestSq, lampPos.m_123331_(site.origin.m_121955_(block.relPos())));
        }
        // farthestSq is the largest squared distance from the lamp to a template block. The radius
        // is the ceiling of its root plus 2, clamped to 32–48: a farthest block at 10 gives 32, at
        // 35 gives 37, and at 50 gives 48.
        int radius = (int) Math.min(48, Math.max(32, Math.ceil(Math.sqrt(farthestSq)) + 2));
        // Registered under the village anchor found when the site was planned.
        VillageLampData.get(level).register(level, lampPos, site.villageAnchor, radius);
    }

    /**
     * 伐木之家：把门外两侧（以及再外一格的两侧、门前）下方第一个合适的实心方块替换为伐木工方块；
     * 都不合适时直接替换门前下方的方块。
     */
    private static void placeLumberjackBlock(ServerLevel level, VillageConstructionData.Site site) {
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        var plan = ConstructionTemplates.templatePlan(level, site.kind,
                ConstructionTemplates.templatePath(site.kind, site.group), rotation);
        BlockPos doorPos = null;
        for (var block : plan.blocks()) {
            if (block.state().m_60734_() instanceof DoorBlock
                    && block.state().m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.LOWER) {
                doorPos = site.origin.m_121955_(block.relPos());
                break;
            }
        }
        if (doorPos == null) {
            return;
        }
        int minX = Integer.MAX_VALUE, minZ = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxZ = Integer.MIN_VALUE;
        for (var block : plan.blocks()) {
            BlockPos pos = site.origin.m_121955_(block.relPos());
            minX = Math.min(minX, pos.m_123341_());
            maxX = Math.max(maxX, pos.m_123341_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }
        // Door offset from the centre picks the outward direction, the same way the fisher
        // barrel's stair offset does.
        int dx = doorPos.m_123341_() - ((minX + maxX) / 2);
        int dz = doorPos.m_123343_() - ((minZ + maxZ) / 2);
        Direction out = Math.abs(dx) >= Math.abs(dz) ? (dx >= 0 ? Direction.EAST : Direction.WEST) : (dz >= 0 ? Direction.SOUTH : Direction.NORTH);
        // side is clockwise of out: with out EAST, side is SOUTH, so the candidates run
        // front-south, front-north, two-out-south, two-out-north, then front.
        Direction side = out.m_122427_();
        BlockPos front = doorPos.m_121945_(out);
        BlockPos[] candidates = {
                front.m_121945_(side),
                front.m_121945_(side.m_122424_()),
                front.m_121945_(out).m_121945_(side),
                front.m_121945_(out).m_121945_(side.m_122424_()),
                front,
        };
        for (BlockPos pos : candidates) {
            // The block below each candidate cell is the one that would be replaced.
            BlockPos spot = pos.m_7495_();
            BlockState state = level.m_8055_(spot);
            // Must be non-air, fluid-free, not a POI state, without a block entity and not one
            // excluded block.
            if (!state.m_60795_() && state.m_60819_().m_76178_()
                    && PoiTypes.m_218075_(state).isEmpty()
                    && !state.m_155947_() && state.m_60734_() != Blocks.f_50752_) {
                level.m_7731_(spot, ModBlocks.LUMBERJACK.get().m_49966_(), 2);
                return;
            }
        }
        // When no candidate qualifies, the block under the cell in front of the door is replaced
        // whatever it is, air included.
        level.m_7731_(front.m_7495_(), ModBlocks.LUMBERJACK.get().m_49966_(), 2);
    }

    /**
     * 从 POI 方块下方起向下至多 4 格，找第一个无流体的实心方块；它既不是 POI、也没有方块实体、
     * 又不是门时返回该格，否则返回 {@code null}。
     */
    private static BlockPos belowSpot(ServerLevel level, BlockPos poi) {
        // Looks at the four cells from one to four below the POI. Air and blocks holding fluid are
        // passed over. The first solid, fluid-free block decides: it is returned if suitable,
        // otherwise the search stops with null.
        BlockPos cursor = poi.m_7495_();
        for (int i = 0; i < 4; i++) {
            BlockState state = level.m_8055_(cursor);
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                if (!PoiTypes.m_218075_(state).isPresent() && !state.m_155947_()
                        && !(state.m_60734_() instanceof DoorBlock)) {
                    return cursor;
                }
                return null;
            }
            cursor = cursor.m_7495_();
        }
        return null;
    }

    /** 工地旋转后的尺寸；模板缺失时为 {@code null}。 */
    private static Vec3i siteSize(ServerLevel level, VillageConstructionData.Site site) {
        // A missing template gives null, and every caller then gives up.
        Vec3i unrotated = ConstructionTemplates.templateSize(level, site.kind, site.group);
        if (unrotated == null) {
            return null;
        }
        Rotation rotation = Rotation.values()[Math.floorMod(site.rotation, Rotation.values().length)];
        return ConstructionTemplates.rotatedSize(unrotated, rotation);
    }

    /** 屋顶中央：在占地中心一列自上而下找第一个上方为空气的非空气方块，返回其上方一格。 */
    private static BlockPos roofCenterSpot(ServerLevel level, VillageConstructionData.Site site) {
        Vec3i size = siteSize(level, site);
        if (size == null) {
            return null;
        }
        // Integer halves: a width of 7 gives offset 3.
        int x = size.m_123341_() / 2;
        int z = size.m_123343_() / 2;
        // Scans from offset size.y, one above the top layer of the footprint box, down to the
        // origin layer; the first solid cell with air above wins.
        for (int y = size.m_123342_(); y >= 0; y--) {
            BlockPos column = site.origin.m_7918_(x, y, z);
            if (!level.m_8055_(column).m_60795_()) {
                BlockPos above = column.m_7494_();
                if (level.m_8055_(above).m_60795_()) {
                    return above;
                }
            }
        }
        return null;
    }

    /** 牧人之家竣工后按概率在房屋的左、右、前、后依次寻找可放羊圈的位置。 */
    private static void buildSheepPen(ServerLevel level, VillageConstructionData.Site site) {
        // nextDouble is below 0.5 about half the time; otherwise no pen is built.
        if (level.f_46441_.m_188500_() >= SHEEP_PEN_CHANCE) {
            return;
        }
        Vec3i size = siteSize(level, site);
        if (size == null) {
            return;
        }
        // The pen stands one layer above the origin, on the ground the house sits in.
        BlockPos houseCenter = site.origin.m_7918_(size.m_123341_() / 2, 1, size.m_123343_() / 2);
        int half = SHEEP_PEN_SIZE / 2;
        // Example: width 9 gives gapX 8. The west candidate starts 10 west of the centre and spans
        // −10 to −6; the house spans −4 to +4, leaving one free column at −5. The east candidate
        // spans +6 to +10.
        int gapX = size.m_123341_() / 2 + 2 + half;
        int gapZ = size.m_123343_() / 2 + 2 + half;
        // Tried in order west, east, north, south, each centred on the house's middle along the
        // other axis.
        BlockPos[] candidates = {
                houseCenter.m_7918_(-(gapX + half), 0, -half),
                houseCenter.m_7918_(gapX - half, 0, -half),
                houseCenter.m_7918_(-half, 0, -(gapZ + half)),
                houseCenter.m_7918_(-half, 0, gapZ - half),
        };
        BlockPos chosen = null;
        for (BlockPos candidate : candidates) {
            if (penFits(level, candidate)) {
                chosen = candidate;
                break;
            }
        }
        if (chosen == null) {
            return;
        }
        placePen(level, chosen, houseCenter);
    }

    /** 羊圈每格：下方为不可替换、无流体的实心方块，本格与上格为空气，且位于村庄范围内。 */
    private static boolean penFits(ServerLevel level, BlockPos origin) {
        // All 25 cells must pass; any single failure rejects the candidate.
        for (int dx = 0; dx < SHEEP_PEN_SIZE; dx++) {
            for (int dz = 0; dz < SHEEP_PEN_SIZE; dz++) {
                BlockPos cell = origin.m_7918_(dx, 0, dz);
                BlockState ground = level.m_8055_(cell.m_7495_());
                // Ground that is air, replaceable or holding fluid is refused.
                if (ground.m_60795_() || ground.m_247087_() || !ground.m_60819_().m_76178_()) {
                    return false;
                }
                if (!level.m_8055_(cell).m_60795_() || !level.m_8055_(cell.m_7494_()).m_60795_()) {
                    return false;
                }
                // Every cell must lie inside the village zone.
                if (!VillageLampData.isInsideVillageZone(level, cell)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** 栅栏围一圈，朝向房屋的一边中央开一道栅栏门，圈内放 2–4 只羊，每只有 1/5 概率为杂色。 */
    private static void placePen(ServerLevel level, BlockPos origin, BlockPos houseCenter) {
        BlockState fence = Blocks.f_50132_.m_49966_();
        int edge = SHEEP_PEN_SIZE - 1;
        int mid = SHEEP_PEN_SIZE / 2;
        // 朝向房屋中心的一侧。
        Direction outward = Direction.m_122372_(houseCenter.m_123341_() - (origin.m_123341_() + mid), 0.0F,
                houseCenter.m_123343_() - (origin.m_123343_() + mid));
        for (int dx = 0; dx < SHEEP_PEN_SIZE; dx++) {
            for (int dz = 0; dz < SHEEP_PEN_SIZE; dz++) {
                // Interior cells are skipped, so a 5 × 5 pen gets 16 border posts.
                if (dx != 0 && dz != 0 && dx != edge && dz != edge) {
                    continue;
                }
                BlockPos pos = origin.m_7918_(dx, 0, dz);
                boolean isGate = (dz == 0 && outward == Direction.NORTH && dx == mid)
                        || (dz == edge && outward == Direction.SOUTH && dx == mid)
                        || (dx == 0 && outward == Direction.WEST && dz == mid)
                        || (dx == edge && outward == Direction.EAST && dz == mid);
                if (isGate) {
                    // The gate faces along the axis it sits on, so it lies in line with the fence
                    // row it replaces.
                    Direction gateFacing = (outward.m_122434_() == Direction.Axis.X) ? Direction.EAST : Direction.NORTH;
                    level.m_7731_(pos, Blocks.f_50192_.m_49966_()
                                    .m_61124_(FenceGateBlock.f_54117_, gateFacing), 2);
                } else {
                    level.m_7731_(pos, fence, 2);
                }
            }
        }
        // nextInt(3) yields 0 to 2, so 2 to 4 sheep.
        int sheepCount = 2 + level.f_46441_.m_188503_(3); // 2 — 4 羊
        BlockPos center = origin.m_7918_(mid, 0, mid);
        for (int i = 0; i < sheepCount; i++) {
            // A null from create is skipped, so fewer sheep may appear.
            Sheep sheep = EntityType.f_20520_.m_20615_(level);
            if (sheep == null) {
                continue;
            }
            // Each sheep gets up to ±0.5 random offset from the centre cell's middle and a random
            // yaw; pitch is 0.
            sheep.m_7678_(center.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5), center.m_123342_(),
                    center.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5),
                    level.f_46441_.m_188501_() * 360F, 0F);
            // 1/5 的羊随机染成灰、淡灰、黑或棕色。
            if (level.f_46441_.m_188503_(5) == 0) {
                // The four colours are equally likely; the default covers 3.
                sheep.m_29855_(switch (level.f_46441_.m_188503_(4)) {
                    case 0 -> DyeColor.GRAY;
                    case 1 -> DyeColor.LIGHT_GRAY;
                    case 2 -> DyeColor.BLACK;
                    default -> DyeColor.BROWN;
                });
            }
            level.m_7967_(sheep);
        }
    }

    /** 以占地中心为准，水平半径 16、高度 -2 到 +1 范围内水方块数是否足够。 */
    private static boolean hasWaterNearby(ServerLevel level, BlockPos origin, Vec3i size) {
        // Centred on the footprint at origin height. For a fisher house clicked at y 64, origin y
        // is 63, so layers 61 to 64 are scanned.
        BlockPos center = origin.m_7918_(size.m_123341_() / 2, 0, size.m_123343_() / 2);
        int count = 0;
        for (int dx = -FISHER_WATER_RADIUS; dx <= FISHER_WATER_RADIUS; dx++) {
            for (int dz = -FISHER_WATER_RADIUS; dz <= FISHER_WATER_RADIUS; dz++) {
                for (int dy = -2; dy <= 1; dy++) {
                    if (level.m_8055_(center.m_7918_(dx, dy, dz)).m_60713_(Blocks.f_49990_)) {
                        count++;
                    }
                }
            }
        }
        return count >= FISHER_WATER_MIN_BLOCKS;
    }

    /**
     * 地面检查：占地范围内地表一层（所点方块那一层）每格都必须是非空气且无流体的方块，
     * 其上一层每格只能是空气或可替换的方块。
     */
    private static boolean isSiteClear(ServerLevel level, BlockPos origin, Vec3i size, int sunkDepth) {
        // This equals the clicked y for every sunk depth, since origin.y is the clicked y + 1 −
        // sunkDepth. This layer must be solid and dry, and the one above it hold nothing but what
        // a block replaces, so no standing building is built over.
        int surfaceY = origin.m_123342_() + sunkDepth - 1;
        // Every column of the footprint must pass, so one bad cell refuses the whole site.
        for (int x = 0; x < size.m_123341_(); x++) {
            for (int z = 0; z < size.m_123343_(); z++) {
                BlockState surface =
                        level.m_8055_(new BlockPos(origin.m_123341_() + x, surfaceY, origin.m_123343_() + z));
                // Surface must be non-air and hold no fluid, and the layer above must be
                // replaceable.
                if (surface.m_60795_() || !surface.m_60819_().m_76178_() || !level.m_8055_(
                        new BlockPos(origin.m_123341_() + x, surfaceY + 1, origin.m_123343_() + z)).m_247087_()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 新占地是否与同维度中未竣工的工地重叠：底部高度差小于两者较高者，且水平范围相交。
     */
    private static boolean hasOverlappingSite(VillageConstructionData data, ServerLevel level,
                                              BlockPos origin, Vec3i size) {
        String dimension = level.m_46472_().m_135782_().toString();
        // Only sites still in the list count. tick removes completed sites, so a finished building
        // no longer blocks a new footprint here; isSiteClear refuses the ground it stands on.
        for (VillageConstructionData.Site other : data.getSites()) {
            if (!other.dimension.equals(dimension)) {
                continue;
            }
            // Sites whose template is missing are ignored.
            Vec3i otherSize = siteSize(level, other);
            if (otherSize == null) {
                continue;
            }
            // Compares the base difference with the taller height. Heights 8 and 6 with bases 64
            // and 71 differ by 7 < 8, so they count as overlapping.
            boolean verticalOverlap = Math.abs(other.origin.m_123342_() - origin.m_123342_())
                    < Math.max(size.m_123342_(), otherSize.m_123342_());
            // Half-open ranges: a footprint at x 100 of width 7 covers 100–106, so one starting at
            // 107 only touches and does not overlap.
            boolean horizontalOverlap = origin.m_123341_() < other.origin.m_123341_() + otherSize.m_123341_()
                    && other.origin.m_123341_() < origin.m_123341_() + size.m_123341_()
                    && origin.m_123343_() < other.origin.m_123343_() + otherSize.m_123343_()
                    && other.origin.m_123343_() < origin.m_123343_() + size.m_123343_();
            if (verticalOverlap && horizontalOverlap) {
                return true;
            }
        }
        return false;
    }

    /** 仓库缺口：按物品汇总库存后与需求比对，返回各物品的缺少数量。 */
    private static List<ItemStack> findMissing(List<ItemStack> storage, List<ItemStack> needed) {
        // Counts are summed per Item alone. Example: stacks of 64 and 10 give 74; a need of 80
        // yields a missing stack of 6.
        Map<Item, Integer> have = new HashMap<>();
        for (ItemStack stack : storage) {
            if (!stack.m_41619_()) {
                have.merge(stack.m_41720_(), stack.m_41613_(), Integer::sum);
            }
        }
        List<ItemStack> missing = new ArrayList<>();
        for (ItemStack need : needed) {
            int got = have.getOrDefault(need.m_41720_(), 0);
            if (got < need.m_41613_()) {
                missing.add(new ItemStack(need.m_41720_(), need.m_41613_() - got));
            }
        }
        return missing;
    }

    /** 按需求从仓库中逐格扣减，扣空的格子置为空物品。 */
    private static void consume(List<ItemStack> storage, List<ItemStack> needed) {
        // Stacks are taken in slot order from the first slot until the need is met.
        for (ItemStack need : needed) {
            int remaining = need.m_41613_();
            for (int i = 0; i < storage.size() && remaining > 0; i++) {
                ItemStack stack = storage.get(i);
                if (!stack.m_41619_() && stack.m_41720_() == need.m_41720_()) {
                    int taken = Math.min(remaining, stack.m_41613_());
                    stack.m_41774_(taken);
                    remaining -= taken;
                    if (stack.m_41619_()) {
                        // Emptied slots are set to the shared empty stack.
                        storage.set(i, ItemStack.f_41583_);
                    }
                }
            }
        }
    }

    private static void message(ServerPlayer player, String key) {
        // Shown on the action bar (overlay true) in yellow, unlike the chat lines used for missing
        // materials and completion.
        player.m_5661_(Component.m_237115_(key).m_130940_(ChatFormatting.YELLOW), true);
    }
}
