/*
 * Registers the /pzcguard command tree, which only sources passing hasPermission(2) can use. The
 * spawn branches build a VillageGuardEntity, set its class, level and rolled attributes, place it
 * two blocks ahead of the player and add it to the world. After that they equip level-matched
 * gear, tagged as guard gear and given an ItemTier, and refresh tier stats. The diag branch takes
 * the nearest matching guard, asks GuardPatrolGoal and VillageLampData about its surroundings, and
 * sends one chat line per fact plus a coloured climb verdict. Each handler returns 1 on success
 * and 0 when there is no player or no result.
 */
package com.example.examplemod.village;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.entity.guard.ai.GuardPatrolGoal;
import com.example.examplemod.registry.ModEntities;
import com.example.examplemod.tier.ItemTier;
import com.example.examplemod.tier.TierManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Команды стражей для спавна и диагностики.
 *
 *   /pzcguard warrior &lt;level&gt;  — заспавнить воина указанного уровня рядом с игроком
 *   /pzcguard ranger  &lt;level&gt;  — заспавнить стрелка указанного уровня рядом с игроком
 *   /pzcguard diag                   — диагностика ближайшего стража: что он видит/hasLeader/состояние
 *
 * Требует OP-прав (permission level 2).
 *
 * Атрибуты стражей определяются их классом и уровнем:
 *   Воин:  Strength  = 1 + rand(2) + (level - 1)
 *          Agility   = 1 + rand(2)
 *          Vitality  = 1 + rand(2) + (level - 1)
 *   Стрелок: Strength = 1 + rand(2)
 *            Agility  = 1 + rand(2) + (level - 1)
 *            Vitality = 1 + rand(2) + (level - 1)
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GuardCommands {

    /**
     * Translation keys for the command messages. Keys that take arguments receive them in the
     * order the m_237110_ calls below pass them, so reordering those arguments means changing the
     * language files too.
     */
    private static final String KEY_NO_PLAYER        = "commands.pzc.guard.no_player";
    private static final String KEY_SPAWNED           = "commands.pzc.guard.spawned";
    private static final String KEY_DIAG_NO_GUARD      = "commands.pzc.guard.diag_no_guard";
    private static final String KEY_DIAG_HP            = "commands.pzc.guard.diag_hp";
    private static final String KEY_DIAG_HEADER        = "commands.pzc.guard.diag_header";
    private static final String KEY_DIAG_STATE         = "commands.pzc.guard.diag_state";
    private static final String KEY_DIAG_PIT_SIDES     = "commands.pzc.guard.diag_pit_sides";
    private static final String KEY_DIAG_WALL_NEAR     = "commands.pzc.guard.diag_wall_near";
    private static final String KEY_DIAG_CLIMB_CHECKS  = "commands.pzc.guard.diag_climb_checks";
    private static final String KEY_DIAG_COUNTERS      = "commands.pzc.guard.diag_counters";
    private static final String KEY_DIAG_VERDICT_BUILD = "commands.pzc.guard.diag_verdict_build";
    private static final String KEY_DIAG_VERDICT_NO    = "commands.pzc.guard.diag_verdict_no";
    private static final String KEY_DIAG_YES           = "commands.pzc.guard.diag_yes";
    private static final String KEY_DIAG_NO            = "commands.pzc.guard.diag_no";

    private GuardCommands() {}

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check sits on the root literal, so it covers all three branches. The
        // level argument is limited to 1–4, so spawn, equip and the item switches only ever see
        // 1–4.
        dispatcher.register(
                Commands.literal("pzcguard")
                        .requires(src -> src.hasPermission(2))

                        // /pzcguard warrior <level>
                        .then(Commands.literal("warrior")
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 4))
                                        .executes(ctx -> spawn(ctx.getSource(),
                                                VillageGuardEntity.GuardClass.WARRIOR,
                                                IntegerArgumentType.getInteger(ctx, "level"))
                                        )
                                )
                        )

                        // /pzcguard ranger <level>
                        .then(Commands.literal("ranger")
                                .then(Commands.argument("level", IntegerArgumentType.integer(1, 4))
                                        .executes(ctx -> spawn(ctx.getSource(),
                                                VillageGuardEntity.GuardClass.RANGER,
                                                IntegerArgumentType.getInteger(ctx, "level"))
                                        )
                                )
                        )

                        // /pzcguard diag
                        .then(Commands.literal("diag")
                                .executes(ctx -> diag(ctx.getSource()))
                        )
        );
    }

    // =========================================================================
    // Спавн
    // =========================================================================

    private static int spawn(CommandSourceStack src, VillageGuardEntity.GuardClass cls, int level) {
        // getPlayer yields null for sources that are not players, such as the server console.
        // Those get the no-player failure and 0.
        ServerPlayer player = src.getPlayer();
        if (player == null) {
            src.sendFailure(Component.m_237115_(KEY_NO_PLAYER));
            return 0;
        }

        ServerLevel serverLevel = src.getLevel();
        VillageGuardEntity guard = ModEntities.VILLAGE_GUARD.get().m_20615_(serverLevel);
        // If entity creation returns null, the command fails with 0 and sends no message.
        if (guard == null) return 0;

        boolean isWarrior = cls == VillageGuardEntity.GuardClass.WARRIOR;
        // The rolls come from the level's own RandomSource, so they follow that generator's
        // sequence and not a per-command seed.
        RandomSource rng  = serverLevel.f_46441_;

        // Устанавливаем класс и уровень ДО addFreshEntity
        guard.setGuardClass(cls);
        guard.setGuardLevel(level);

        // Базовые атрибуты (1–2 каждый)
        int str = rng.m_188503_(2) + 1;
        int agi = rng.m_188503_(2) + 1;
        int vit = rng.m_188503_(2) + 1;

        // Бонус +1 за уровень для основного атрибута класса
        if (isWarrior) {
            // Example with base rolls str 2, agi 1, vit 1 at level 3: a warrior ends with str 4,
            // agi 1, vit 3, and a ranger with str 2, agi 3, vit 3. Vitality gets the level bonus
            // in both classes.
            str += (level - 1);
            vit += (level - 1);
        } else {
            agi += (level - 1);
            vit += (level - 1);
        }

        guard.setStrength(str);
        guard.setAgility(agi);
        guard.setVitality(vit);
        // Health is set to m_21233_ here and again after equipping and updateTierStats, so the
        // guard ends at whatever m_21233_ returns at that last point.
        guard.m_21153_(guard.m_21233_());

        // Спавним в 2 блоках перед игроком
        BlockPos spawnPos = player.m_20183_().m_5484_(player.m_6350_(), 2);
        guard.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                player.m_146908_(), 0.0F);
        // Equipment and tier stats are only applied after the guard is already in the world.
        serverLevel.m_7967_(guard);

        // Экипировка
        equip(guard, level, isWarrior);
        guard.updateTierStats();
        guard.m_21153_(guard.m_21233_());

        final Component className = Component.m_237115_(isWarrior
                ? "commands.pzc.guard.class_warrior"
                : "commands.pzc.guard.class_ranger");
        // The true flag also relays the success to other operators. className is built first, so
        // the supplier only captures finished values.
        src.sendSuccess(() -> Component.m_237110_(KEY_SPAWNED, className, level), true);
        return 1;
    }

    // =========================================================================
    // Диагностика
    // =========================================================================

    private static int diag(CommandSourceStack src) {
        ServerPlayer player = src.getPlayer();
        if (player == null) {
            src.sendFailure(Component.m_237115_(KEY_NO_PLAYER));
            return 0;
        }

        ServerLevel level = src.getLevel();
        // Найдём ближайшего стража в радиусе 16 блоков
        VillageGuardEntity nearest = null;
        // Among the guards m_6443_ returns for the player's box passed through m_82400_(16) and
        // filtered by Entity::m_6084_, the smallest m_20280_ value wins. A strict < keeps the
        // first guard found on a tie.
        double bestDist = Double.MAX_VALUE;
        for (VillageGuardEntity e : level.m_6443_(
                VillageGuardEntity.class,
                player.m_20191_().m_82400_(16),
                Entity::m_6084_)) {
            double d = player.m_20280_(e);
            if (d < bestDist) {
                bestDist = d;
                nearest  = e;
            }
        }

        if (nearest == null) {
            src.sendFailure(Component.m_237115_(KEY_DIAG_NO_GUARD));
            return 0;
        }

        // The guard's state is read once up front, so all lines describe the same moment.
        VillageGuardEntity g = nearest;
        boolean hasLeader         = g.hasLeader();
        boolean hasPost           = g.hasPost();
        boolean hasTarget         = g.m_5448_() != null;
        boolean hasConversation   = g.isInConversation();
        boolean inWater           = g.m_20069_();
        BlockPos guardPos         = g.m_20183_();

        // Окружение стража: стороны ямы и высокая стена рядом.
        String sides              = GuardPatrolGoal.describePitSides(level, guardPos);
        boolean tallWall          = GuardPatrolGoal.hasTallWallNear(level, guardPos);

        // Свободны ли две клетки над ногами.
        boolean freeHead          = GuardPatrolGoal.isFreeCell(level, guardPos.m_7494_());
        boolean freeChest         = GuardPatrolGoal.isFreeCell(level, guardPos.m_6630_(2));

        // Счётчик застревания патруля (−1: патрульной цели нет).
        int unreachableStreak = -1;
        var patrolGoal = g.getPatrolGoal();
        if (patrolGoal != null) {
            unreachableStreak = patrolGoal.getUnreachableStreak();
        }

        // Вердикт: есть причина лезть (яма/стена/застревание/вне зоны/вода) × стена рядом × свободно над головой.
        boolean needClimb   = GuardPatrolGoal.isSurroundedByPitWalls(level, guardPos) || tallWall
                || unreachableStreak >= GuardPatrolGoal.UNREACHABLE_TO_BUILD
                || (!VillageLampData.isInsideVillageZone(level, guardPos)
                    && VillageLampData.findNearestLamp(level, guardPos) != null)
                || inWater;
        boolean hasWall = GuardPatrolGoal.nearestWallDirection(level, guardPos) != null;
        // Climbing also needs a wall direction and both cells above the feet free. The verdict is
        // worked out here from these helper calls, not read from the guard.
        boolean willClimb = needClimb && hasWall && freeHead && freeChest;

        final Component className = Component.m_237115_(g.isWarrior()
                ? "commands.pzc.guard.class_warrior"
                : "commands.pzc.guard.class_ranger");
        // Health values are passed as floats, so the message shows them unrounded.
        final int    lvl   = g.getGuardLevel();
        final float  hp    = g.m_21223_();
        final float  maxHp = g.m_21233_();
        final Component yes = Component.m_237115_(KEY_DIAG_YES);
        final Component no  = Component.m_237115_(KEY_DIAG_NO);

        // Построчно, отдельным сообщением на строку.
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_HEADER,
                className, lvl, guardPos.m_123341_(), guardPos.m_123342_(), guardPos.m_123343_()));
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_HP, hp, maxHp));
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_STATE,
                hasLeader ? yes : no, hasPost ? yes : no,
                hasTarget ? yes : no, hasConversation ? yes : no, inWater ? yes : no));
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_PIT_SIDES, sides));
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_WALL_NEAR, tallWall ? yes : no));
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_CLIMB_CHECKS,
                g.isClimbing() ? yes : no, (freeHead && freeChest) ? yes : no));
        // Climb ticks are shown as -1 when the guard is not climbing, matching the -1 for a
        // missing patrol goal.
        sendDiagLine(src, Component.m_237110_(KEY_DIAG_COUNTERS,
                unreachableStreak, g.isClimbing() ? g.getClimbTicks() : -1));
        // Вердикт цветом.
        sendDiagLine(src, Component.m_237115_(willClimb
                        ? KEY_DIAG_VERDICT_BUILD : KEY_DIAG_VERDICT_NO)
                .m_130940_(willClimb ? ChatFormatting.GREEN : ChatFormatting.RED));
        return 1;
    }

    private static void sendDiagLine(CommandSourceStack src, Component line) {
        // false keeps these lines from being relayed to other operators; only the caller sees
        // them.
        src.sendSuccess(() -> line, false);
    }

    // =========================================================================
    // Экипировка
    // =========================================================================

    private static void equip(VillageGuardEntity guard, int level, boolean isWarrior) {
        // One tier, worked out from the guard level, goes on every piece that passes through
        // guardItem.
        ItemTier tier = GuardGearRecipes.tierForGuardLevel(level);

        guard.m_8061_(EquipmentSlot.HEAD,  guardItem(helmet(level),     level, tier));
        guard.m_8061_(EquipmentSlot.CHEST, guardItem(chestplate(level), level, tier));
        guard.m_8061_(EquipmentSlot.LEGS,  guardItem(leggings(level),   level, tier));
        guard.m_8061_(EquipmentSlot.FEET,  guardItem(boots(level),      level, tier));

        if (isWarrior) {
            guard.m_8061_(EquipmentSlot.MAINHAND, guardItem(sword(level),  level, tier));
            guard.m_8061_(EquipmentSlot.OFFHAND,  guardItem(shield(level), level, tier));
        } else {
            guard.m_8061_(EquipmentSlot.MAINHAND, guardItem(bow(level), level, tier));
            // The ranger's offhand gets a stack of 32 Items.f_42412_ that skips guardItem, so it
            // carries no guard-gear mark and no ItemTier.
            guard.m_8061_(EquipmentSlot.OFFHAND,  new ItemStack(Items.f_42412_, 32));
        }
    }

    /** Метит стек как снаряжение стража и задаёт ItemTier. */
    private static ItemStack guardItem(ItemStack stack, int level, ItemTier tier) {
        // Bow and shield are already marked in bow() and shield(), so the check stops a second
        // marking. The tier is set every time, overwriting any earlier one.
        if (!GuardGearHelper.isGuardGear(stack)) GuardGearHelper.markGuardGear(stack, level);
        TierManager.setTier(stack, tier);
        return stack;
    }

    private static ItemStack helmet(int level) {
        // Level 1 falls to the default, which gives leather. The other armour switches use the
        // same 2/3/4 mapping.
        return new ItemStack(switch (level) {
            case 2 -> Items.IRON_HELMET;
            case 3 -> Items.DIAMOND_HELMET;
            case 4 -> Items.NETHERITE_HELMET;
            default -> Items.LEATHER_HELMET;
        });
    }

    private static ItemStack chestplate(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.IRON_CHESTPLATE;
            case 3 -> Items.DIAMOND_CHESTPLATE;
            case 4 -> Items.NETHERITE_CHESTPLATE;
            default -> Items.LEATHER_CHESTPLATE;
        });
    }

    private static ItemStack leggings(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.IRON_LEGGINGS;
            case 3 -> Items.DIAMOND_LEGGINGS;
            case 4 -> Items.NETHERITE_LEGGINGS;
            default -> Items.LEATHER_LEGGINGS;
        });
    }

    private static ItemStack boots(int level) {
        return new ItemStack(switch (level) {
            case 2 -> Items.IRON_BOOTS;
            case 3 -> Items.DIAMOND_BOOTS;
            case 4 -> Items.NETHERITE_BOOTS;
            default -> Items.LEATHER_BOOTS;
        });
    }

    private static ItemStack sword(int level) {
        // Level 1 falls to the default, which gives a stone sword. Level 2 uses Items.f_42383_.
        return new ItemStack(switch (level) {
            case 2 -> Items.f_42383_;
            case 3 -> Items.DIAMOND_SWORD;
            case 4 -> Items.NETHERITE_SWORD;
            default -> Items.STONE_SWORD;
        });
    }

    private static ItemStack bow(int level) {
        // The bow is marked with the level and named with a per-level translation key, for example
        // item.pzc.guard_bow_3 for level 3.
        ItemStack s = GuardGearHelper.markGuardGear(new ItemStack(Items.f_42411_), level);
        return GuardGearHelper.withName(s, "item.pzc.guard_bow_" + level);
    }

    private static ItemStack shield(int level) {
        // Built like bow(): marked with the level and named item.pzc.guard_shield_ followed by the
        // level.
        ItemStack s = GuardGearHelper.markGuardGear(new ItemStack(Items.SHIELD), level);
        return GuardGearHelper.withName(s, "item.pzc.guard_shield_" + level);
    }
}
