/*
 * Holds every tunable of the mod as public static fields, each seeded from a matching DEFAULT_
 * constant, and moves them between those fields and TOML files through the night-config library.
 * load() picks config/pzc-common.toml, or failing that config/pzc-client.toml, and passes the
 * opened file to readConfig, which overwrites each field from a dotted key or keeps the default
 * when the key is absent or of the wrong type. save() writes the current field values and their
 * descriptions back into both files. saveDefault() creates files holding only the constants when
 * load() finds neither. load() must run before save(), because load() is what fills in the two
 * file paths.
 */
package com.example.examplemod;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.logging.LogUtils;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.slf4j.Logger;

/**
 * Конфигурация PZC мода: значения, чтение и сохранение в файлы
 */
public class PZCConfig {

    /**
     * Shared SLF4J logger; in this class it only reports, at info level, which file was loaded,
     * that default files were created, or that a save finished.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Bare file name that load() resolves against the relative directory "config", so the final
     * location depends on the process working directory. When both files exist, this one is the
     * only one read.
     */
    private static final String COMMON_CONFIG_FILE = "pzc-common.toml";
    /**
     * Fallback file name: load() reads it only when the common file is absent, but save() and the
     * defaults branch of load() always write it next to the common file, so both files end up
     * carrying the same keys.
     */
    private static final String CLIENT_CONFIG_FILE = "pzc-client.toml";
    // Пути инициализируются в load().
    private static Path commonConfigPath;
    /**
     * Both paths are assigned only while still null, so a path placed here before load() is kept.
     * save() hands them to saveToFile without a check, which is why load() has to run first.
     */
    private static Path clientConfigPath;
    
    // Значения по умолчанию
    public static final double DEFAULT_NIGHT_SPAWN_MULTIPLIER = 1.5D;
    // Множитель спавна в городах Lost Cities.
    public static final double DEFAULT_CITY_SPAWN_MULTIPLIER = 2.0D;
    /**
     * Each DEFAULT_ constant plays three parts: the starting value of its mutable field, the
     * fallback readConfig uses when the key is missing or mistyped, and the value saveDefault
     * writes into a fresh file. Changing one constant here changes all three. 300 ticks at 20
     * ticks per second is a 15-second spawn period.
     */
    public static final int DEFAULT_SPAWN_INTERVAL_TICKS = 300;
    /**
     * Together with the maximum below, this forms a band of 32 to 48 blocks from the player.
     * Nothing in this class checks that the minimum stays below the maximum once both are read
     * from a file.
     */
    public static final int DEFAULT_SPAWN_MIN_DISTANCE = 32;
    public static final int DEFAULT_SPAWN_MAX_DISTANCE = 48;
    /**
     * The default batch is 2 to 10 mobs per spawn pass. As with every min/max pair in this class,
     * the two ends are read independently, so a file can set the minimum above the maximum and it
     * is stored that way.
     */
    public static final int DEFAULT_MIN_MOBS_PER_SPAWN = 2;
    public static final int DEFAULT_MAX_MOBS_PER_SPAWN = 10;
    /**
     * Cap of 64 mobs per player, stored in the spawn section under spawn.maxZombiesPerPlayer.
     */
    public static final int DEFAULT_MAX_ZOMBIES_PER_PLAYER = 64;
    public static final int DEFAULT_INNER_SPAWN_RADIUS = 5;
    /**
     * Vertical band of 12 to 48 blocks, read and written as spawn.verticalSpawnMin and
     * spawn.verticalSpawnMax.
     */
    public static final int DEFAULT_VERTICAL_SPAWN_MIN = 12;
    public static final int DEFAULT_VERTICAL_SPAWN_MAX = 48;
    /**
     * A Y deviation of 10 blocks, kept separate from the vertical band above and stored as
     * spawn.spawnVerticalRange.
     */
    public static final int DEFAULT_SPAWN_VERTICAL_RANGE = 10;
    /**
     * 60 seconds of grace before enemies spawn; the file comment that saveToFile writes for this
     * key documents 0 as switched off.
     */
    public static final int DEFAULT_INITIAL_GRACE_SECONDS = 60;
    public static final double DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE = 0.05D; // 5%
    public static final double DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE = 0.001D; // 0.1%
    public static final double DEFAULT_ZOMBIE_SKELETON_SPAWN_CHANCE = 0.10D; // 10%
    /**
     * Debug logging starts enabled. The flag lives in the spawn section, so it is stored as
     * spawn.enableDebugLogging rather than in a section of its own.
     */
    public static final boolean DEFAULT_ENABLE_DEBUG_LOGGING = true;
    
    // Умолчания для разбойников (аванпосты и поместья)
    public static final int DEFAULT_RAIDER_OUTPOST_SQUAD_MIN = 5;
    /**
     * Outpost squads default to 5 to 8 raiders and mansion squads to 8 to 10. All four keys sit
     * under the raiders section with the "raider" prefix dropped, e.g. raiders.outpostSquadMin.
     */
    public static final int DEFAULT_RAIDER_OUTPOST_SQUAD_MAX = 8;
    public static final int DEFAULT_RAIDER_MANSION_SQUAD_MIN = 8;
    public static final int DEFAULT_RAIDER_MANSION_SQUAD_MAX = 10;
    /**
     * Three squads per mansion floor by default, key raiders.mansionSquadsPerFloor.
     */
    public static final int DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR = 3;
    // Свита босса поместья
    public static final int DEFAULT_RAIDER_BOSS_RETINUE_MIN = 5;
    /**
     * The boss retinue ranges from 5 to 10 by default, keys raiders.bossRetinueMin and
     * raiders.bossRetinueMax.
     */
    public static final int DEFAULT_RAIDER_BOSS_RETINUE_MAX = 10;
    // Доля воинов (Vindicator) среди разбойников
    public static final double DEFAULT_RAIDER_WARRIOR_SHARE = 0.5D;
    /**
     * Distances are in blocks: the trigger distance defaults to 24, the leash to 8 and crossbow
     * reach to 16. The keys are raiders.triggerDistance, raiders.leashDistance and
     * raiders.crossbowRange.
     */
    public static final int DEFAULT_RAIDER_TRIGGER_DISTANCE = 24;
    public static final int DEFAULT_RAIDER_LEASH_DISTANCE = 8;
    public static final int DEFAULT_RAIDER_CROSSBOW_RANGE = 16;
    /**
     * Patrol timing: a roll every 10 minutes, the first roll after a 10-minute delay, each with a
     * 20 percent chance. The chance is an integer percent, so 20 here corresponds to a probability
     * of 0.20, unlike the fractional chances elsewhere in this class.
     */
    public static final int DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES = 10;
    public static final int DEFAULT_RAIDER_PATROL_CHANCE_PERCENT = 20;
    public static final int DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES = 10;
    /**
     * Zombie grouping defaults, all stored in the spawn section despite their names: follow range
     * 8.0 blocks, groups of 5 to 10 gathered within 16 blocks, and a follow distance of 3.
     */
    public static final double DEFAULT_ZOMBIE_FOLLOW_RANGE = 8.0D;
    public static final int DEFAULT_ZOMBIE_GROUP_MIN_SIZE = 5;  // Минимальный размер группы
    public static final int DEFAULT_ZOMBIE_GROUP_MAX_SIZE = 10; // Максимальный размер группы
    public static final int DEFAULT_ZOMBIE_GROUP_RADIUS = 16;   // Радиус поиска группы
    public static final int DEFAULT_ZOMBIE_FOLLOW_DISTANCE = 3; // Дистанция следования
    /**
     * The grouping switch and the vanilla-hostile switch both default to true. Both are read with
     * getBoolean, so a quoted "false" in the file is a string, not a Boolean, and leaves them
     * true.
     */
    public static final boolean DEFAULT_ZOMBIE_GROUPING_ENABLED = true;
    public static final boolean DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS = true;
    /**
     * A multiplier of 1.0 leaves health, damage and speed unchanged. These three multipliers and
     * the leader growth values below live under the difficulty section, not the spawn section.
     */
    public static final double DEFAULT_ZOMBIE_HEALTH_MULTIPLIER = 1.0D;
    public static final double DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER = 1.0D;
    public static final double DEFAULT_ZOMBIE_SPEED_MULTIPLIER = 1.0D;
    // Рост лидера за одного участника группы: HP / масштаб / урон.
    public static final double DEFAULT_LEADER_HEALTH_PER_MEMBER = 1.0D;
    /**
     * Leader growth per group member: 0.05 scale and 0.25 damage, alongside 1.0 health. The keys
     * are difficulty.leaderScalePerMember and difficulty.leaderDamagePerMember.
     */
    public static final double DEFAULT_LEADER_SCALE_PER_MEMBER = 0.05D;
    public static final double DEFAULT_LEADER_DAMAGE_PER_MEMBER = 0.25D;
    /**
     * Ranged aggro defaults to on, with a follow-range bonus of 128.0 and no passing of the aggro
     * to other groups. All three keys are stored under the difficulty section.
     */
    public static final boolean DEFAULT_RANGED_AGGRO_ENABLED = true;
    public static final double DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS = 128.0D; // FOLLOW_RANGE
    public static final boolean DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS = true;
    // Оглушающий крик: кулдаун в секундах.
    public static final int DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS = 60;
    // Длительность оглушения в секундах.
    public static final int DEFAULT_VITALITY_SHOUT_STUN_SECONDS = 3;
    // Радиус оглушения в блоках.
    public static final double DEFAULT_VITALITY_SHOUT_RADIUS = 3.0D;
    // Священный факел: радиус, максимальная высота установки, задержка срабатывания.
    public static final double DEFAULT_SACRED_TORCH_RADIUS = 8.0D;
    /**
     * By default the torch cannot be placed above Y 60 and waits 3 seconds before activating. The
     * keys sit in the sacred_torch section, from which saveToFile also removes the lifetime and
     * damage keys.
     */
    public static final int DEFAULT_SACRED_TORCH_MAX_Y = 60;
    public static final int DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS = 3;
    // Базовые шансы тиров предметов.
    public static final double DEFAULT_TIER_CHANCE_UNCOMMON = 0.25D; 
    /**
     * Base tier chances fall from 0.25 through 0.10, 0.03 and 0.005 to 0.0005, that is 25, 10, 3,
     * 0.5 and 0.05 percent. The common tier has no chance constant.
     */
    public static final double DEFAULT_TIER_CHANCE_RARE = 0.10D; 
    public static final double DEFAULT_TIER_CHANCE_EPIC = 0.03D;     
    public static final double DEFAULT_TIER_CHANCE_LEGENDARY = 0.005D;
    public static final double DEFAULT_TIER_CHANCE_MYTHIC = 0.0005D; 
    // Шанс тированной экипировки с лидера.
    public static final double DEFAULT_LEADER_TIERED_DROP_CHANCE = 0.15D;
    // Шанс тированного предмета в сундуке.
    public static final double DEFAULT_CHEST_TIERED_DROP_CHANCE = 0.10D;

    // Множители урона предметов по тирам.
    public static final double DEFAULT_TIER_DAMAGE_COMMON = 1.00D;
    /**
     * Damage multipliers climb 1.0, 1.1, 1.5, 2.0, 2.5, 3.0 from common to mythic. The file keys
     * nest one level deeper as tiers.damage.<tier>, which night-config writes as a [tiers.damage]
     * table.
     */
    public static final double DEFAULT_TIER_DAMAGE_UNCOMMON = 1.10D;
    public static final double DEFAULT_TIER_DAMAGE_RARE = 1.50D;
    public static final double DEFAULT_TIER_DAMAGE_EPIC = 2.00D;
    public static final double DEFAULT_TIER_DAMAGE_LEGENDARY = 2.50D;
    public static final double DEFAULT_TIER_DAMAGE_MYTHIC = 3.00D;

    // Множители прочности предметов по тирам.
    public static final double DEFAULT_TIER_DURABILITY_COMMON = 1.00D;
    /**
     * Durability uses the same 1.0 to 3.0 ladder under tiers.durability.<tier>. The two ladders
     * are separate constants, so editing one leaves the other alone.
     */
    public static final double DEFAULT_TIER_DURABILITY_UNCOMMON = 1.10D;
    public static final double DEFAULT_TIER_DURABILITY_RARE = 1.50D;
    public static final double DEFAULT_TIER_DURABILITY_EPIC = 2.00D;
    public static final double DEFAULT_TIER_DURABILITY_LEGENDARY = 2.50D;
    public static final double DEFAULT_TIER_DURABILITY_MYTHIC = 3.00D;

    // Бонус скорости атаки оружия по тирам.
    public static final double DEFAULT_TIER_ATTACK_SPEED_COMMON = 0.00D;
    /**
     * Attack speed is an added bonus, not a multiplier: 0.0 for common, rising by 0.1 per tier to
     * 0.5 for mythic, stored under tiers.attackSpeed.<tier>.
     */
    public static final double DEFAULT_TIER_ATTACK_SPEED_UNCOMMON = 0.10D;
    public static final double DEFAULT_TIER_ATTACK_SPEED_RARE = 0.20D;
    public static final double DEFAULT_TIER_ATTACK_SPEED_EPIC = 0.30D;
    public static final double DEFAULT_TIER_ATTACK_SPEED_LEGENDARY = 0.40D;
    public static final double DEFAULT_TIER_ATTACK_SPEED_MYTHIC = 0.50D;

    // Максимальный процент снижения урона бронёй и зачарованиями (кап).
    public static final double DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP = 85.0D;
    // Доля урона, отражаемая щитом в руке (шипы). 0.10 = 10%.
    public static final double DEFAULT_SHIELD_THORNS_PERCENT = 0.10D;
    // Доля отражения с перком "Поднять щиты". 0.15 = 15%.
    public static final double DEFAULT_RAISE_SHIELDS_THORNS_PERCENT = 0.15D;

    // ===== Глобальная угроза мира =====
    // Сложность угрозы мира в % (0 — отключено, 100 — стандарт, до 200).
    public static final int DEFAULT_WORLD_THREAT_DIFFICULTY = 100;
    // Цветные имена и иконки над мутантами.
    public static final boolean DEFAULT_SHOW_MUTANT_NAMES = true;
    /**
     * Names and icons are separate flags, so either can be shown without the other. The keys are
     * threat.showMutantNames and threat.showMutantIcons.
     */
    public static final boolean DEFAULT_SHOW_MUTANT_ICONS = true;
    // Потолки множителей HP и урона от угрозы (× при 100).
    public static final double DEFAULT_THREAT_ZOMBIE_HP_MAX = 2.5D;
    /**
     * The zombie damage ceiling of 4.0 is the only one above 2.5. Raider health and damage
     * ceilings are both 2.5, and every boss ceiling defaults to 1.6.
     */
    public static final double DEFAULT_THREAT_ZOMBIE_DMG_MAX = 4.0D;
    public static final double DEFAULT_THREAT_RAIDER_HP_MAX = 2.5D;
    public static final double DEFAULT_THREAT_RAIDER_DMG_MAX = 2.5D;
    public static final double DEFAULT_THREAT_WARDEN_HP_MAX = 1.6D;
    public static final double DEFAULT_THREAT_WARDEN_DMG_MAX = 1.6D;
    // Базовые характеристики Зомби-Надзирателя.
    public static final double DEFAULT_THREAT_WARDEN_HP = 50.0D;
    /**
     * Warden base stats: 50 health, 6 melee damage and 4 sonic damage. The keys are
     * threat.wardenHp, threat.wardenDmg and threat.wardenSonicDmg.
     */
    public static final double DEFAULT_THREAT_WARDEN_DMG = 6.0D;
    public static final double DEFAULT_THREAT_WARDEN_SONIC_DMG = 4.0D;
    /**
     * The guardian has its own 1.6 health and damage ceilings, independent of the warden's, stored
     * as threat.guardianHpMax and threat.guardianDmgMax.
     */
    public static final double DEFAULT_THREAT_GUARDIAN_HP_MAX = 1.6D;
    public static final double DEFAULT_THREAT_GUARDIAN_DMG_MAX = 1.6D;
    // Базовые характеристики Зомби-Стража.
    public static final double DEFAULT_THREAT_GUARDIAN_HP = 50.0D;
    /**
     * Guardian base stats: 50 health, 4 melee damage and 2 beam damage.
     */
    public static final double DEFAULT_THREAT_GUARDIAN_DMG = 4.0D;
    public static final double DEFAULT_THREAT_GUARDIAN_BEAM_DMG = 2.0D;

    // Пробуждение боссов: цель счётчика, шаг оповещений, минимальная стадия угрозы.
    public static final int DEFAULT_WARDEN_CADAVER_GOAL = 100;
    /**
     * Each boss awakening is configured by a goal, a notify step and a minimum stage. A goal of
     * 100 split into steps of 25 gives four steps: 25, 50, 75 and 100.
     */
    public static final int DEFAULT_WARDEN_NOTIFY_STEP = 25;
    /**
     * Minimum stages rise by boss: guardian 1, warden 2, lich 3 and dragon 4.
     */
    public static final int DEFAULT_WARDEN_MIN_STAGE = 2;
    public static final int DEFAULT_GUARDIAN_DROWNED_GOAL = 100;
    public static final int DEFAULT_GUARDIAN_NOTIFY_STEP = 25;
    public static final int DEFAULT_GUARDIAN_MIN_STAGE = 1;
    /**
     * The lich ceilings and base stats are stored under the threat section, while its goal, step
     * and stage use a separate lich section, so this boss's settings span two TOML tables.
     */
    public static final double DEFAULT_THREAT_LICH_HP_MAX = 1.6D;
    public static final double DEFAULT_THREAT_LICH_DMG_MAX = 1.6D;
    public static final double DEFAULT_THREAT_LICH_HP = 100.0D;
    public static final double DEFAULT_THREAT_LICH_DMG = 4.0D;
    public static final int DEFAULT_LICH_WITHER_GOAL = 100;
    public static final int DEFAULT_LICH_NOTIFY_STEP = 25;
    public static final int DEFAULT_LICH_MIN_STAGE = 3;
    public static final double DEFAULT_THREAT_DRAGON_HP_MAX = 1.6D;
    public static final double DEFAULT_THREAT_DRAGON_DMG_MAX = 1.6D;
    /**
     * Dragon base health is 200. Its damage value of 1.0 is described in its file comment as a
     * multiplier where 0.5 halves damage, unlike the absolute damage values of the other bosses.
     */
    public static final double DEFAULT_THREAT_DRAGON_HP = 200.0D;
    public static final double DEFAULT_THREAT_DRAGON_DMG = 1.0D;
    /**
     * Dragon goal, step and stage live in the dragon section, mirroring the warden, guardian and
     * lich sections.
     */
    public static final int DEFAULT_DRAGON_LEADER_GOAL = 100;
    public static final int DEFAULT_DRAGON_NOTIFY_STEP = 25;
    public static final int DEFAULT_DRAGON_MIN_STAGE = 4;

    // Кровавая луна.
    public static final int DEFAULT_BLOODMOON_INTERVAL_DAYS = 10;
    /**
     * Blood moon defaults: every 10 days, 4 groups per wave, waves 120 seconds (2 minutes) apart,
     * spawn scale 1.0.
     */
    public static final int DEFAULT_BLOODMOON_WAVE_GROUP_COUNT = 4;
    public static final int DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS = 120;
    public static final double DEFAULT_BLOODMOON_SPAWN_SCALE = 1.0D;
    // Сила ломания блоков в Кровавую луну (1 = темп бревна рукой).
    public static final double DEFAULT_BLOODMOON_BREAK_STRENGTH = 1.0D;
    // Профессии жителей: множители дневной добычи (16 единиц × множитель).
    public static final double DEFAULT_PROFESSION_FARMER = 1.0D;
    /**
     * All eight profession multipliers default to 1.0 and are stored as profession.<name>, next to
     * profession.moonBonus.
     */
    public static final double DEFAULT_PROFESSION_MINER = 1.0D;
    public static final double DEFAULT_PROFESSION_HUNTER = 1.0D;
    public static final double DEFAULT_PROFESSION_SHEPHERD = 1.0D;
    public static final double DEFAULT_PROFESSION_FISHER = 1.0D;
    public static final double DEFAULT_PROFESSION_LUMBERJACK = 1.0D;
    public static final double DEFAULT_PROFESSION_GATHERER = 1.0D;
    public static final double DEFAULT_PROFESSION_CLERIC = 1.0D;
    // Бонус переживших Кровавых лун к дневной добыче профессий.
    public static final double DEFAULT_PROFESSION_MOON_BONUS = 1.0D;
    // Лазание монстров по стенам в Кровавую луну.
    public static final boolean DEFAULT_BLOODMOON_CLIMB_ENABLED = true;
    // Скорость лазания монстров (блоков за тик); как у паука ~0.12.
    public static final double DEFAULT_BLOODMOON_CLIMB_SPEED = 0.12D;
    // Ломание блоков монстрами в Кровавую луну.
    public static final boolean DEFAULT_BLOODMOON_BREAK_ENABLED = true;
    // Тонкая стена (блоков вглубь): не толще — проламывают, толще — лезут по ней.
    public static final int DEFAULT_BLOODMOON_THIN_WALL_BLOCKS = 2;

    // Стражи деревни: скорость лазания и пороги лечения.
    public static final double DEFAULT_GUARD_CLIMB_SPEED = 0.12D;
    /**
     * Guard thresholds are integer percentages: seek healing below 15, heal 20 percent of maximum
     * health per second, and moon healing below 75. For a guard with 40 maximum health, that is 6
     * health, 8 health per second, and 30 health.
     */
    public static final int DEFAULT_GUARD_HEAL_SEEK_THRESHOLD_PERCENT = 15;
    public static final int DEFAULT_GUARD_HEAL_PERCENT_PER_SECOND = 20;
    public static final int DEFAULT_GUARD_MOON_HEAL_THRESHOLD_PERCENT = 75;

    // Базовый множитель спавна
    public static double nightSpawnMultiplier = DEFAULT_NIGHT_SPAWN_MULTIPLIER;

    // Множитель спавна в городах Lost Cities
    public static double citySpawnMultiplier = DEFAULT_CITY_SPAWN_MULTIPLIER;

    // Интервал между тактами спавна в тиках (20 тиков = 1 секунда)
    public static int spawnIntervalTicks = DEFAULT_SPAWN_INTERVAL_TICKS;
    
    // Минимальная дистанция от игрока для спавна (в блоках)
    public static int spawnMinDistance = DEFAULT_SPAWN_MIN_DISTANCE;
    
    // Максимальная дистанция от игрока для спавна (в блоках)
    public static int spawnMaxDistance = DEFAULT_SPAWN_MAX_DISTANCE;
    
    // Минимальное количество мобов за раз
    public static int minMobsPerSpawn = DEFAULT_MIN_MOBS_PER_SPAWN;
    
    // Максимальное количество мобов за раз
    public static int maxMobsPerSpawn = DEFAULT_MAX_MOBS_PER_SPAWN;
    
    // Лимит PZC-мобов вокруг одного игрока.
    public static int maxZombiesPerPlayer = DEFAULT_MAX_ZOMBIES_PER_PLAYER;
    
    // Минимальная дистанция по вертикали для спавна
    public static int verticalSpawnMin = DEFAULT_VERTICAL_SPAWN_MIN;
    
    // Максимальная дистанция по вертикали для спавна
    public static int verticalSpawnMax = DEFAULT_VERTICAL_SPAWN_MAX;
    
    // Максимальное отклонение по Y при поиске обычной позиции спавна.
    public static int spawnVerticalRange = DEFAULT_SPAWN_VERTICAL_RANGE;

    // Стартовый гандикап: секунды без спавна противников (0 = выключено).
    public static int initialGraceSeconds = DEFAULT_INITIAL_GRACE_SECONDS;

    // Шанс появления Zombie Creeper
    public static double zombieCreeperSpawnChance = DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE;

    // Шанс появления Эндер-зомби
    public static double enderZombieSpawnChance = DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE;

    // Шанс появления Зомби-скелета
    public static double zombieSkeletonSpawnChance = DEFAULT_ZOMBIE_SKELETON_SPAWN_CHANCE;
    
    // Включить отладочное логирование
    public static boolean enableDebugLogging = DEFAULT_ENABLE_DEBUG_LOGGING;

    // --- Разбойники ---
    // Размер отрядов на аванпосте
    public static int raiderOutpostSquadMin = DEFAULT_RAIDER_OUTPOST_SQUAD_MIN; // 5
    /**
     * The mutable fields from here on are plain public statics with no synchronisation. readConfig
     * overwrites them in one pass and saveToFile reads them back, so a change made at runtime
     * reaches the files only when save() is called.
     */
    public static int raiderOutpostSquadMax = DEFAULT_RAIDER_OUTPOST_SQUAD_MAX; // 8
    // Поместье: размер отрядов
    public static int raiderMansionSquadMin = DEFAULT_RAIDER_MANSION_SQUAD_MIN; // 8
    /**
     * Mansion squad bounds, read from raiders.mansionSquadMin and raiders.mansionSquadMax; like
     * the outpost pair, the two ends are not compared with each other.
     */
    public static int raiderMansionSquadMax = DEFAULT_RAIDER_MANSION_SQUAD_MAX; // 10
    // Сколько отрядов на каждом этаже поместья
    public static int raiderMansionSquadsPerFloor = DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR;
    // Свита босса поместья
    public static int raiderBossRetinueMin = DEFAULT_RAIDER_BOSS_RETINUE_MIN;
    /**
     * Retinue bounds, read from raiders.bossRetinueMin and raiders.bossRetinueMax.
     */
    public static int raiderBossRetinueMax = DEFAULT_RAIDER_BOSS_RETINUE_MAX;
    /**
     * Read with getDouble from raiders.warriorShare, so an integer 1 in the file arrives as 1.0.
     * The file comment gives its range as 0.0 to 1.0, but this class does not clamp it.
     */
    public static double raiderWarriorShare = DEFAULT_RAIDER_WARRIOR_SHARE;
    // Дистанция, с которой игрок активирует появление отряда
    public static int raiderTriggerDistance = DEFAULT_RAIDER_TRIGGER_DISTANCE;
    // Поводок: макс. отход от постройки
    public static int raiderLeashDistance = DEFAULT_RAIDER_LEASH_DISTANCE;
    // Зона долёта стрелы арбалетчиков
    public static int raiderCrossbowRange = DEFAULT_RAIDER_CROSSBOW_RANGE;
    // Патрули: интервал, шанс и задержка первого ролла
    public static int raiderPatrolIntervalMinutes = DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES;
    /**
     * Integer percent read with getInt; a file value of 20.9 is truncated to 20 by intValue.
     */
    public static int raiderPatrolChancePercent = DEFAULT_RAIDER_PATROL_CHANCE_PERCENT;
    /**
     * First-roll delay in minutes, key raiders.patrolFirstDelayMinutes.
     */
    public static int raiderPatrolFirstDelayMinutes = DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES;
    /**
     * A double, unlike the integer grouping distances below; all of these are read from the spawn
     * section.
     */
    public static double zombieFollowRange = DEFAULT_ZOMBIE_FOLLOW_RANGE;
    /**
     * Group size bounds, keys spawn.zombieGroupMinSize and spawn.zombieGroupMaxSize.
     */
    public static int zombieGroupMinSize = DEFAULT_ZOMBIE_GROUP_MIN_SIZE;
    public static int zombieGroupMaxSize = DEFAULT_ZOMBIE_GROUP_MAX_SIZE;
    /**
     * Grouping radius in whole blocks; a fractional file value such as 16.5 is truncated to 16.
     */
    public static int zombieGroupRadius = DEFAULT_ZOMBIE_GROUP_RADIUS;
    /**
     * Follow distance from the leader, key spawn.zombieFollowDistance.
     */
    public static int zombieFollowDistance = DEFAULT_ZOMBIE_FOLLOW_DISTANCE;
    /**
     * Master grouping switch; getBoolean accepts only a real TOML boolean and otherwise keeps
     * true.
     */
    public static boolean zombieGroupingEnabled = DEFAULT_ZOMBIE_GROUPING_ENABLED;
    /**
     * Read from spawn.disableVanillaHostileMobs and written back under the same key.
     */
    public static boolean disableVanillaHostileMobs = DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS;

    /**
     * Difficulty multipliers, keys difficulty.zombieHealthMultiplier,
     * difficulty.zombieDamageMultiplier and difficulty.zombieSpeedMultiplier.
     */
    public static double zombieHealthMultiplier = DEFAULT_ZOMBIE_HEALTH_MULTIPLIER;
    public static double zombieDamageMultiplier = DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER;
    public static double zombieSpeedMultiplier = DEFAULT_ZOMBIE_SPEED_MULTIPLIER;
    /**
     * Leader per-member growth, read from the difficulty section.
     */
    public static double leaderHealthPerMember = DEFAULT_LEADER_HEALTH_PER_MEMBER;
    public static double leaderScalePerMember = DEFAULT_LEADER_SCALE_PER_MEMBER;
    public static double leaderDamagePerMember = DEFAULT_LEADER_DAMAGE_PER_MEMBER;
    /**
     * Ranged aggro switch and its two companions, all under difficulty.
     */
    public static boolean rangedAggroEnabled = DEFAULT_RANGED_AGGRO_ENABLED;
    public static double rangedAggroFollowRangeBonus = DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS;
    public static boolean rangedAggroPreventOtherGroups = DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS;
    /**
     * The shout settings are stored under the difficulty section even though they are declared
     * apart from the other difficulty fields.
     */
    public static int vitalityShoutCooldownSeconds = DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS;
    public static int vitalityShoutStunSeconds = DEFAULT_VITALITY_SHOUT_STUN_SECONDS;
    /**
     * The shout radius is a double, while its cooldown and stun time are whole seconds.
     */
    public static double vitalityShoutRadius = DEFAULT_VITALITY_SHOUT_RADIUS;

    /**
     * Tier chances read from tiers.uncommonChance through tiers.mythicChance; the key names put
     * the tier first and "Chance" last, the reverse of the field names.
     */
    public static double tierChanceUncommon = DEFAULT_TIER_CHANCE_UNCOMMON;
    public static double tierChanceRare = DEFAULT_TIER_CHANCE_RARE;
    public static double tierChanceEpic = DEFAULT_TIER_CHANCE_EPIC;
    public static double tierChanceLegendary = DEFAULT_TIER_CHANCE_LEGENDARY;
    public static double tierChanceMythic = DEFAULT_TIER_CHANCE_MYTHIC;

    /**
     * Torch settings, read from the sacred_torch section.
     */
    public static double sacredTorchRadius = DEFAULT_SACRED_TORCH_RADIUS; // Радиус обнаружения и уничтожения монстров в блоках
    public static int sacredTorchMaxY = DEFAULT_SACRED_TORCH_MAX_Y; // Y выше этого уровня факел не устанавливается
    public static int sacredTorchActivationDelaySeconds = DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS; // задержка срабатывания после обнаружения монстра

    /**
     * Drop chances for leaders and chests share the tiers section with the base tier chances.
     */
    public static double leaderTieredDropChance = DEFAULT_LEADER_TIERED_DROP_CHANCE;
    public static double chestTieredDropChance = DEFAULT_CHEST_TIERED_DROP_CHANCE;

    /**
     * Per-tier damage multipliers, read from tiers.damage.<tier>.
     */
    public static double tierDamageCommon = DEFAULT_TIER_DAMAGE_COMMON;
    public static double tierDamageUncommon = DEFAULT_TIER_DAMAGE_UNCOMMON;
    public static double tierDamageRare = DEFAULT_TIER_DAMAGE_RARE;
    public static double tierDamageEpic = DEFAULT_TIER_DAMAGE_EPIC;
    public static double tierDamageLegendary = DEFAULT_TIER_DAMAGE_LEGENDARY;
    public static double tierDamageMythic = DEFAULT_TIER_DAMAGE_MYTHIC;

    /**
     * Per-tier durability multipliers, read from tiers.durability.<tier>.
     */
    public static double tierDurabilityCommon = DEFAULT_TIER_DURABILITY_COMMON;
    public static double tierDurabilityUncommon = DEFAULT_TIER_DURABILITY_UNCOMMON;
    public static double tierDurabilityRare = DEFAULT_TIER_DURABILITY_RARE;
    public static double tierDurabilityEpic = DEFAULT_TIER_DURABILITY_EPIC;
    public static double tierDurabilityLegendary = DEFAULT_TIER_DURABILITY_LEGENDARY;
    public static double tierDurabilityMythic = DEFAULT_TIER_DURABILITY_MYTHIC;

    /**
     * Per-tier attack speed bonuses, read from tiers.attackSpeed.<tier>.
     */
    public static double tierAttackSpeedCommon = DEFAULT_TIER_ATTACK_SPEED_COMMON;
    public static double tierAttackSpeedUncommon = DEFAULT_TIER_ATTACK_SPEED_UNCOMMON;
    public static double tierAttackSpeedRare = DEFAULT_TIER_ATTACK_SPEED_RARE;
    public static double tierAttackSpeedEpic = DEFAULT_TIER_ATTACK_SPEED_EPIC;
    public static double tierAttackSpeedLegendary = DEFAULT_TIER_ATTACK_SPEED_LEGENDARY;
    public static double tierAttackSpeedMythic = DEFAULT_TIER_ATTACK_SPEED_MYTHIC;

    /**
     * The cap is a percentage (85.0 means 85 percent), while the two thorns values below are
     * fractions (0.10 means 10 percent). Units differ within the same armor section.
     */
    public static double armorDamageReductionCap = DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP;
    /**
     * Fraction of damage reflected by a held shield, key armor.shieldThornsPercent.
     */
    public static double shieldThornsPercent = DEFAULT_SHIELD_THORNS_PERCENT;
    /**
     * Fraction reflected with the raise-shields perk, key armor.raiseShieldsThornsPercent.
     */
    public static double raiseShieldsThornsPercent = DEFAULT_RAISE_SHIELDS_THORNS_PERCENT;

    // Глобальная угроза мира: сложность, отображение и потолки прогрессий.
    public static int worldThreatDifficulty = DEFAULT_WORLD_THREAT_DIFFICULTY;
    /**
     * Display flags, read from threat.showMutantNames and threat.showMutantIcons.
     */
    public static boolean showMutantNames = DEFAULT_SHOW_MUTANT_NAMES;
    public static boolean showMutantIcons = DEFAULT_SHOW_MUTANT_ICONS;
    /**
     * Health and damage ceilings per mob family, all read from the threat section under keys
     * without the "threat" prefix, e.g. threat.zombieHpMax.
     */
    public static double threatZombieHpMax = DEFAULT_THREAT_ZOMBIE_HP_MAX;
    public static double threatZombieDmgMax = DEFAULT_THREAT_ZOMBIE_DMG_MAX;
    public static double threatRaiderHpMax = DEFAULT_THREAT_RAIDER_HP_MAX;
    public static double threatRaiderDmgMax = DEFAULT_THREAT_RAIDER_DMG_MAX;
    public static double threatWardenHpMax = DEFAULT_THREAT_WARDEN_HP_MAX;
    public static double threatWardenDmgMax = DEFAULT_THREAT_WARDEN_DMG_MAX;
    /**
     * Warden base stats, keys threat.wardenHp, threat.wardenDmg and threat.wardenSonicDmg.
     */
    public static double threatWardenHp = DEFAULT_THREAT_WARDEN_HP;
    public static double threatWardenDmg = DEFAULT_THREAT_WARDEN_DMG;
    public static double threatWardenSonicDmg = DEFAULT_THREAT_WARDEN_SONIC_DMG;
    public static double threatGuardianHpMax = DEFAULT_THREAT_GUARDIAN_HP_MAX;
    public static double threatGuardianDmgMax = DEFAULT_THREAT_GUARDIAN_DMG_MAX;
    /**
     * Guardian base stats, including the separate beam damage.
     */
    public static double threatGuardianHp = DEFAULT_THREAT_GUARDIAN_HP;
    public static double threatGuardianDmg = DEFAULT_THREAT_GUARDIAN_DMG;
    public static double threatGuardianBeamDmg = DEFAULT_THREAT_GUARDIAN_BEAM_DMG;

    // Пробуждение боссов: цели счётчиков, шаг оповещений, минимальная стадия.
    public static int wardenCadaverGoal = DEFAULT_WARDEN_CADAVER_GOAL;
    /**
     * After readConfig a stored 20 is replaced by the default, so this field can hold 20 only if
     * it is set directly at runtime.
     */
    public static int wardenNotifyStep = DEFAULT_WARDEN_NOTIFY_STEP;
    /**
     * Warden minimum stage, key warden.minStage.
     */
    public static int wardenMinStage = DEFAULT_WARDEN_MIN_STAGE;
    /**
     * Guardian awakening settings, read from guardian.drownedGoal, guardian.notifyStep and
     * guardian.minStage.
     */
    public static int guardianDrownedGoal = DEFAULT_GUARDIAN_DROWNED_GOAL;
    public static int guardianNotifyStep = DEFAULT_GUARDIAN_NOTIFY_STEP;
    public static int guardianMinStage = DEFAULT_GUARDIAN_MIN_STAGE;
    /**
     * Lich ceilings and base stats come from the threat section; the three lich fields after them
     * come from the lich section.
     */
    public static double threatLichHpMax = DEFAULT_THREAT_LICH_HP_MAX;
    public static double threatLichDmgMax = DEFAULT_THREAT_LICH_DMG_MAX;
    public static double threatLichHp = DEFAULT_THREAT_LICH_HP;
    public static double threatLichDmg = DEFAULT_THREAT_LICH_DMG;
    /**
     * Lich awakening settings, keys lich.witherGoal, lich.notifyStep and lich.minStage.
     */
    public static int lichWitherGoal = DEFAULT_LICH_WITHER_GOAL;
    public static int lichNotifyStep = DEFAULT_LICH_NOTIFY_STEP;
    public static int lichMinStage = DEFAULT_LICH_MIN_STAGE;
    /**
     * Dragon ceilings and base stats come from the threat section, and its goal, step and stage
     * from the dragon section.
     */
    public static double threatDragonHpMax = DEFAULT_THREAT_DRAGON_HP_MAX;
    public static double threatDragonDmgMax = DEFAULT_THREAT_DRAGON_DMG_MAX;
    public static double threatDragonHp = DEFAULT_THREAT_DRAGON_HP;
    public static double threatDragonDmg = DEFAULT_THREAT_DRAGON_DMG;
    public static int dragonLeaderGoal = DEFAULT_DRAGON_LEADER_GOAL;
    public static int dragonNotifyStep = DEFAULT_DRAGON_NOTIFY_STEP;
    public static int dragonMinStage = DEFAULT_DRAGON_MIN_STAGE;

    // Кровавая луна.
    public static int bloodMoonIntervalDays = DEFAULT_BLOODMOON_INTERVAL_DAYS;
    /**
     * Blood moon wave settings, read from bloodmoon.waveGroupCount, bloodmoon.waveIntervalSeconds,
     * bloodmoon.spawnScale and bloodmoon.breakStrength.
     */
    public static int bloodMoonWaveGroupCount = DEFAULT_BLOODMOON_WAVE_GROUP_COUNT;
    public static int bloodMoonWaveIntervalSeconds = DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS;
    public static double bloodMoonSpawnScale = DEFAULT_BLOODMOON_SPAWN_SCALE;
    public static double bloodMoonBreakStrength = DEFAULT_BLOODMOON_BREAK_STRENGTH;

    // Профессии жителей (множители дневной добычи).
    public static double professionFarmer = DEFAULT_PROFESSION_FARMER;
    /**
     * Profession multipliers, each read from profession.<name> with getDouble.
     */
    public static double professionMiner = DEFAULT_PROFESSION_MINER;
    public static double professionHunter = DEFAULT_PROFESSION_HUNTER;
    public static double professionShepherd = DEFAULT_PROFESSION_SHEPHERD;
    public static double professionFisher = DEFAULT_PROFESSION_FISHER;
    public static double professionLumberjack = DEFAULT_PROFESSION_LUMBERJACK;
    public static double professionGatherer = DEFAULT_PROFESSION_GATHERER;
    public static double professionCleric = DEFAULT_PROFESSION_CLERIC;
    /**
     * Moon bonus multiplier, key profession.moonBonus.
     */
    public static double professionMoonBonus = DEFAULT_PROFESSION_MOON_BONUS;

    // Лазание монстров по стенам в Кровавую луну (вкл/выкл + скорость).
    public static boolean bloodMoonClimbEnabled = DEFAULT_BLOODMOON_CLIMB_ENABLED;
    /**
     * Climb speed in blocks per tick, a double read from bloodmoon.climbSpeed.
     */
    public static double bloodMoonClimbSpeed = DEFAULT_BLOODMOON_CLIMB_SPEED;
    // Ломание блоков монстрами в Кровавую луну (вкл/выкл + толщина тонкой стены).
    public static boolean bloodMoonBreakEnabled = DEFAULT_BLOODMOON_BREAK_ENABLED;
    /**
     * An integer wall depth read from bloodmoon.thinWallBlocks; a file value of 2.7 is truncated
     * to 2.
     */
    public static int bloodMoonThinWallBlocks = DEFAULT_BLOODMOON_THIN_WALL_BLOCKS;

    // Стражи деревни.
    public static double guardClimbSpeed = DEFAULT_GUARD_CLIMB_SPEED;
    /**
     * Guard percentages are integers; a file value of 15.5 is truncated to 15 by getInt.
     */
    public static int guardHealSeekThresholdPercent = DEFAULT_GUARD_HEAL_SEEK_THRESHOLD_PERCENT;
    public static int guardHealPercentPerSecond = DEFAULT_GUARD_HEAL_PERCENT_PER_SECOND;
    public static int guardMoonHealThresholdPercent = DEFAULT_GUARD_MOON_HEAL_THRESHOLD_PERCENT;

    /**
     * Copies every setting from an opened file into its field, falling back to the DEFAULT_
     * constant per key. The key set here must match the keys saveToFile and saveDefault write, or
     * a saved value will not be read back. Keys are dotted night-config paths, so
     * spawn.nightSpawnMultiplier means the nightSpawnMultiplier entry of the [spawn] table. Each
     * assignment stands alone, so their order does not matter, with one exception: the
     * wardenNotifyStep check has to follow its own read.
     */
    private static void readConfig(CommentedFileConfig config) {
        // Секция spawn
        nightSpawnMultiplier = getDouble(config, "spawn.nightSpawnMultiplier", DEFAULT_NIGHT_SPAWN_MULTIPLIER);
        // Each getter call is independent, so one malformed key falls back only for that field and
        // does not abort the rest of the read.
        citySpawnMultiplier = getDouble(config, "spawn.citySpawnMultiplier", DEFAULT_CITY_SPAWN_MULTIPLIER);
        // Integers go through getInt, so a file value of 150.7 becomes 150, and a value that is
        // not a number, such as the string "150", yields the default of 300.
        spawnIntervalTicks = getInt(config, "spawn.spawnIntervalTicks", DEFAULT_SPAWN_INTERVAL_TICKS);
        spawnMinDistance = getInt(config, "spawn.spawnMinDistance", DEFAULT_SPAWN_MIN_DISTANCE);
        spawnMaxDistance = getInt(config, "spawn.spawnMaxDistance", DEFAULT_SPAWN_MAX_DISTANCE);
        minMobsPerSpawn = getInt(config, "spawn.minMobsPerSpawn", DEFAULT_MIN_MOBS_PER_SPAWN);
        maxMobsPerSpawn = getInt(config, "spawn.maxMobsPerSpawn", DEFAULT_MAX_MOBS_PER_SPAWN);
        spawnVerticalRange = getInt(config, "spawn.spawnVerticalRange", DEFAULT_SPAWN_VERTICAL_RANGE);
        initialGraceSeconds = getInt(config, "spawn.initialGraceSeconds", DEFAULT_INITIAL_GRACE_SECONDS);
        zombieCreeperSpawnChance = getDouble(config, "spawn.zombieCreeperSpawnChance", DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE);
        enderZombieSpawnChance = getDouble(config, "spawn.enderZombieSpawnChance", DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE);
        zombieSkeletonSpawnChance = getDouble(config, "spawn.zombieSkeletonSpawnChance", DEFAULT_ZOMBIE_SKELETON_SPAWN_CHANCE);


        // Секция raiders
        raiderOutpostSquadMin = getInt(config, "raiders.outpostSquadMin", DEFAULT_RAIDER_OUTPOST_SQUAD_MIN);
        // Raider keys drop the "raider" prefix from the field names, e.g. raiderOutpostSquadMax is
        // read from raiders.outpostSquadMax.
        raiderOutpostSquadMax = getInt(config, "raiders.outpostSquadMax", DEFAULT_RAIDER_OUTPOST_SQUAD_MAX);
        raiderMansionSquadMin = getInt(config, "raiders.mansionSquadMin", DEFAULT_RAIDER_MANSION_SQUAD_MIN);
        raiderMansionSquadMax = getInt(config, "raiders.mansionSquadMax", DEFAULT_RAIDER_MANSION_SQUAD_MAX);
        raiderMansionSquadsPerFloor = getInt(config, "raiders.mansionSquadsPerFloor", DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR);
        raiderBossRetinueMin = getInt(config, "raiders.bossRetinueMin", DEFAULT_RAIDER_BOSS_RETINUE_MIN);
        raiderBossRetinueMax = getInt(config, "raiders.bossRetinueMax", DEFAULT_RAIDER_BOSS_RETINUE_MAX);
        raiderWarriorShare = getDouble(config, "raiders.warriorShare", DEFAULT_RAIDER_WARRIOR_SHARE);
        raiderTriggerDistance = getInt(config, "raiders.triggerDistance", DEFAULT_RAIDER_TRIGGER_DISTANCE);
        raiderLeashDistance = getInt(config, "raiders.leashDistance", DEFAULT_RAIDER_LEASH_DISTANCE);
        raiderCrossbowRange = getInt(config, "raiders.crossbowRange", DEFAULT_RAIDER_CROSSBOW_RANGE);
        raiderPatrolIntervalMinutes = getInt(config, "raiders.patrolIntervalMinutes", DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES);
        raiderPatrolChancePercent = getInt(config, "raiders.patrolChancePercent", DEFAULT_RAIDER_PATROL_CHANCE_PERCENT);
        raiderPatrolFirstDelayMinutes = getInt(config, "raiders.patrolFirstDelayMinutes", DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES);

        // These spawn-section keys are read after the raiders block, but they belong to the same
        // spawn table as the first group.
        maxZombiesPerPlayer = getInt(config, "spawn.maxZombiesPerPlayer", DEFAULT_MAX_ZOMBIES_PER_PLAYER);
        verticalSpawnMin = getInt(config, "spawn.verticalSpawnMin", DEFAULT_VERTICAL_SPAWN_MIN);
        verticalSpawnMax = getInt(config, "spawn.verticalSpawnMax", DEFAULT_VERTICAL_SPAWN_MAX);
        // The debug flag is read from the spawn section with getBoolean.
        enableDebugLogging = getBoolean(config, "spawn.enableDebugLogging", DEFAULT_ENABLE_DEBUG_LOGGING);
        zombieFollowRange = getDouble(config, "spawn.zombieFollowRange", DEFAULT_ZOMBIE_FOLLOW_RANGE);
        zombieGroupMinSize = getInt(config, "spawn.zombieGroupMinSize", DEFAULT_ZOMBIE_GROUP_MIN_SIZE);
        zombieGroupMaxSize = getInt(config, "spawn.zombieGroupMaxSize", DEFAULT_ZOMBIE_GROUP_MAX_SIZE);
        zombieGroupRadius = getInt(config, "spawn.zombieGroupRadius", DEFAULT_ZOMBIE_GROUP_RADIUS);
        zombieFollowDistance = getInt(config, "spawn.zombieFollowDistance", DEFAULT_ZOMBIE_FOLLOW_DISTANCE);
        zombieGroupingEnabled = getBoolean(config, "spawn.zombieGroupingEnabled", DEFAULT_ZOMBIE_GROUPING_ENABLED);
        disableVanillaHostileMobs = getBoolean(config, "spawn.disableVanillaHostileMobs", DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS);

        // Секция tiers
        tierChanceUncommon = getDouble(config, "tiers.uncommonChance", DEFAULT_TIER_CHANCE_UNCOMMON);
        // Tier chances and, further down, the drop chances and per-tier ladders all come from the
        // tiers section.
        tierChanceRare = getDouble(config, "tiers.rareChance", DEFAULT_TIER_CHANCE_RARE);
        tierChanceEpic = getDouble(config, "tiers.epicChance", DEFAULT_TIER_CHANCE_EPIC);
        tierChanceLegendary = getDouble(config, "tiers.legendaryChance", DEFAULT_TIER_CHANCE_LEGENDARY);
        tierChanceMythic = getDouble(config, "tiers.mythicChance", DEFAULT_TIER_CHANCE_MYTHIC);

        // The shout settings are read from the difficulty section.
        vitalityShoutCooldownSeconds = getInt(config, "difficulty.vitalityShoutCooldownSeconds", DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS);
        vitalityShoutStunSeconds = getInt(config, "difficulty.vitalityShoutStunSeconds", DEFAULT_VITALITY_SHOUT_STUN_SECONDS);
        vitalityShoutRadius = getDouble(config, "difficulty.vitalityShoutRadius", DEFAULT_VITALITY_SHOUT_RADIUS);

        // Секция sacred_torch
        sacredTorchRadius = getDouble(config, "sacred_torch.radius", DEFAULT_SACRED_TORCH_RADIUS);
        sacredTorchMaxY = getInt(config, "sacred_torch.maxY", DEFAULT_SACRED_TORCH_MAX_Y);
        sacredTorchActivationDelaySeconds = getInt(config, "sacred_torch.activationDelaySeconds", DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS);

        // Drop chances for leaders and chests share the tiers section with the base chances.
        leaderTieredDropChance = getDouble(config, "tiers.leaderTieredDropChance", DEFAULT_LEADER_TIERED_DROP_CHANCE);
        chestTieredDropChance = getDouble(config, "tiers.chestTieredDropChance", DEFAULT_CHEST_TIERED_DROP_CHANCE);

        // Nested keys such as tiers.damage.common resolve to the common entry of the
        // [tiers.damage] table.
        tierDamageCommon = getDouble(config, "tiers.damage.common", DEFAULT_TIER_DAMAGE_COMMON);
        tierDamageUncommon = getDouble(config, "tiers.damage.uncommon", DEFAULT_TIER_DAMAGE_UNCOMMON);
        tierDamageRare = getDouble(config, "tiers.damage.rare", DEFAULT_TIER_DAMAGE_RARE);
        tierDamageEpic = getDouble(config, "tiers.damage.epic", DEFAULT_TIER_DAMAGE_EPIC);
        tierDamageLegendary = getDouble(config, "tiers.damage.legendary", DEFAULT_TIER_DAMAGE_LEGENDARY);
        tierDamageMythic = getDouble(config, "tiers.damage.mythic", DEFAULT_TIER_DAMAGE_MYTHIC);

        tierDurabilityCommon = getDouble(config, "tiers.durability.common", DEFAULT_TIER_DURABILITY_COMMON);
        tierDurabilityUncommon = getDouble(config, "tiers.durability.uncommon", DEFAULT_TIER_DURABILITY_UNCOMMON);
        tierDurabilityRare = getDouble(config, "tiers.durability.rare", DEFAULT_TIER_DURABILITY_RARE);
        tierDurabilityEpic = getDouble(config, "tiers.durability.epic", DEFAULT_TIER_DURABILITY_EPIC);
        tierDurabilityLegendary = getDouble(config, "tiers.durability.legendary", DEFAULT_TIER_DURABILITY_LEGENDARY);
        tierDurabilityMythic = getDouble(config, "tiers.durability.mythic", DEFAULT_TIER_DURABILITY_MYTHIC);

        tierAttackSpeedCommon = getDouble(config, "tiers.attackSpeed.common", DEFAULT_TIER_ATTACK_SPEED_COMMON);
        tierAttackSpeedUncommon = getDouble(config, "tiers.attackSpeed.uncommon", DEFAULT_TIER_ATTACK_SPEED_UNCOMMON);
        tierAttackSpeedRare = getDouble(config, "tiers.attackSpeed.rare", DEFAULT_TIER_ATTACK_SPEED_RARE);
        tierAttackSpeedEpic = getDouble(config, "tiers.attackSpeed.epic", DEFAULT_TIER_ATTACK_SPEED_EPIC);
        tierAttackSpeedLegendary = getDouble(config, "tiers.attackSpeed.legendary", DEFAULT_TIER_ATTACK_SPEED_LEGENDARY);
        tierAttackSpeedMythic = getDouble(config, "tiers.attackSpeed.mythic", DEFAULT_TIER_ATTACK_SPEED_MYTHIC);

        // Секция armor
        armorDamageReductionCap = getDouble(config, "armor.damageReductionCap", DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP);
        shieldThornsPercent = getDouble(config, "armor.shieldThornsPercent", DEFAULT_SHIELD_THORNS_PERCENT);
        raiseShieldsThornsPercent = getDouble(config, "armor.raiseShieldsThornsPercent", DEFAULT_RAISE_SHIELDS_THORNS_PERCENT);

        // The difficulty block: mob multipliers, leader growth and ranged aggro settings.
        zombieHealthMultiplier = getDouble(config, "difficulty.zombieHealthMultiplier", DEFAULT_ZOMBIE_HEALTH_MULTIPLIER);
        zombieDamageMultiplier = getDouble(config, "difficulty.zombieDamageMultiplier", DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER);
        zombieSpeedMultiplier = getDouble(config, "difficulty.zombieSpeedMultiplier", DEFAULT_ZOMBIE_SPEED_MULTIPLIER);
        leaderHealthPerMember = getDouble(config, "difficulty.leaderHealthPerMember", DEFAULT_LEADER_HEALTH_PER_MEMBER);
        leaderScalePerMember = getDouble(config, "difficulty.leaderScalePerMember", DEFAULT_LEADER_SCALE_PER_MEMBER);
        leaderDamagePerMember = getDouble(config, "difficulty.leaderDamagePerMember", DEFAULT_LEADER_DAMAGE_PER_MEMBER);
        rangedAggroEnabled = getBoolean(config, "difficulty.rangedAggroEnabled", DEFAULT_RANGED_AGGRO_ENABLED);
        rangedAggroFollowRangeBonus = getDouble(config, "difficulty.rangedAggroFollowRangeBonus", DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS);
        rangedAggroPreventOtherGroups = getBoolean(config, "difficulty.rangedAggroPreventOtherGroups", DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS);

        // Секция threat
        worldThreatDifficulty = getInt(config, "threat.worldThreatDifficulty", DEFAULT_WORLD_THREAT_DIFFICULTY);
        // The threat block holds the world difficulty, display flags, and the ceilings and base
        // stats of mobs and bosses.
        showMutantNames = getBoolean(config, "threat.showMutantNames", DEFAULT_SHOW_MUTANT_NAMES);
        showMutantIcons = getBoolean(config, "threat.showMutantIcons", DEFAULT_SHOW_MUTANT_ICONS);
        threatZombieHpMax = getDouble(config, "threat.zombieHpMax", DEFAULT_THREAT_ZOMBIE_HP_MAX);
        threatZombieDmgMax = getDouble(config, "threat.zombieDmgMax", DEFAULT_THREAT_ZOMBIE_DMG_MAX);
        threatRaiderHpMax = getDouble(config, "threat.raiderHpMax", DEFAULT_THREAT_RAIDER_HP_MAX);
        threatRaiderDmgMax = getDouble(config, "threat.raiderDmgMax", DEFAULT_THREAT_RAIDER_DMG_MAX);
        threatWardenHpMax = getDouble(config, "threat.wardenHpMax", DEFAULT_THREAT_WARDEN_HP_MAX);
        threatWardenDmgMax = getDouble(config, "threat.wardenDmgMax", DEFAULT_THREAT_WARDEN_DMG_MAX);
        threatWardenHp = getDouble(config, "threat.wardenHp", DEFAULT_THREAT_WARDEN_HP);
        threatWardenDmg = getDouble(config, "threat.wardenDmg", DEFAULT_THREAT_WARDEN_DMG);
        threatWardenSonicDmg = getDouble(config, "threat.wardenSonicDmg", DEFAULT_THREAT_WARDEN_SONIC_DMG);
        threatGuardianHpMax = getDouble(config, "threat.guardianHpMax", DEFAULT_THREAT_GUARDIAN_HP_MAX);
        threatGuardianDmgMax = getDouble(config, "threat.guardianDmgMax", DEFAULT_THREAT_GUARDIAN_DMG_MAX);
        threatGuardianHp = getDouble(config, "threat.guardianHp", DEFAULT_THREAT_GUARDIAN_HP);
        threatGuardianDmg = getDouble(config, "threat.guardianDmg", DEFAULT_THREAT_GUARDIAN_DMG);
        threatGuardianBeamDmg = getDouble(config, "threat.guardianBeamDmg", DEFAULT_THREAT_GUARDIAN_BEAM_DMG);

        // Пробуждение боссов
        wardenCadaverGoal = getInt(config, "warden.cadaverGoal", DEFAULT_WARDEN_CADAVER_GOAL);
        // With the default of 25, a stored 20 is turned into 25 by the check below, while any
        // other value, such as 10 or 30, passes through unchanged. Because save() writes the field
        // back, the next save replaces 20 with 25 in both files.
        wardenNotifyStep = getInt(config, "warden.notifyStep", DEFAULT_WARDEN_NOTIFY_STEP);
        // Шаг 20 заменяется значением по умолчанию
        if (wardenNotifyStep == 20) {
            // Only the warden step is checked this way; the guardian, lich and dragon steps are
            // taken exactly as read.
            wardenNotifyStep = DEFAULT_WARDEN_NOTIFY_STEP;
        }
        // The warden minimum stage is read after the step check, from warden.minStage.
        wardenMinStage = getInt(config, "warden.minStage", DEFAULT_WARDEN_MIN_STAGE);
        guardianDrownedGoal = getInt(config, "guardian.drownedGoal", DEFAULT_GUARDIAN_DROWNED_GOAL);
        guardianNotifyStep = getInt(config, "guardian.notifyStep", DEFAULT_GUARDIAN_NOTIFY_STEP);
        guardianMinStage = getInt(config, "guardian.minStage", DEFAULT_GUARDIAN_MIN_STAGE);
        // The lich stats come from the threat section even though they are read among the
        // awakening settings.
        threatLichHpMax = getDouble(config, "threat.lichHpMax", DEFAULT_THREAT_LICH_HP_MAX);
        threatLichDmgMax = getDouble(config, "threat.lichDmgMax", DEFAULT_THREAT_LICH_DMG_MAX);
        threatLichHp = getDouble(config, "threat.lichHp", DEFAULT_THREAT_LICH_HP);
        threatLichDmg = getDouble(config, "threat.lichDmg", DEFAULT_THREAT_LICH_DMG);
        lichWitherGoal = getInt(config, "lich.witherGoal", DEFAULT_LICH_WITHER_GOAL);
        lichNotifyStep = getInt(config, "lich.notifyStep", DEFAULT_LICH_NOTIFY_STEP);
        lichMinStage = getInt(config, "lich.minStage", DEFAULT_LICH_MIN_STAGE);
        threatDragonHpMax = getDouble(config, "threat.dragonHpMax", DEFAULT_THREAT_DRAGON_HP_MAX);
        threatDragonDmgMax = getDouble(config, "threat.dragonDmgMax", DEFAULT_THREAT_DRAGON_DMG_MAX);
        threatDragonHp = getDouble(config, "threat.dragonHp", DEFAULT_THREAT_DRAGON_HP);
        threatDragonDmg = getDouble(config, "threat.dragonDmg", DEFAULT_THREAT_DRAGON_DMG);
        dragonLeaderGoal = getInt(config, "dragon.leaderGoal", DEFAULT_DRAGON_LEADER_GOAL);
        dragonNotifyStep = getInt(config, "dragon.notifyStep", DEFAULT_DRAGON_NOTIFY_STEP);
        dragonMinStage = getInt(config, "dragon.minStage", DEFAULT_DRAGON_MIN_STAGE);
        // Blood moon settings, then profession multipliers, then the climb and break flags; the
        // bloodmoon table is read in two separate runs.
        bloodMoonIntervalDays = getInt(config, "bloodmoon.intervalDays", DEFAULT_BLOODMOON_INTERVAL_DAYS);
        bloodMoonWaveGroupCount = getInt(config, "bloodmoon.waveGroupCount", DEFAULT_BLOODMOON_WAVE_GROUP_COUNT);
        bloodMoonWaveIntervalSeconds = getInt(config, "bloodmoon.waveIntervalSeconds", DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS);
        bloodMoonSpawnScale = getDouble(config, "bloodmoon.spawnScale", DEFAULT_BLOODMOON_SPAWN_SCALE);
        bloodMoonBreakStrength = getDouble(config, "bloodmoon.breakStrength", DEFAULT_BLOODMOON_BREAK_STRENGTH);
        // Professions are read from the profession section, one key per profession.
        professionFarmer = getDouble(config, "profession.farmer", DEFAULT_PROFESSION_FARMER);
        professionMiner = getDouble(config, "profession.miner", DEFAULT_PROFESSION_MINER);
        professionHunter = getDouble(config, "profession.hunter", DEFAULT_PROFESSION_HUNTER);
        professionShepherd = getDouble(config, "profession.shepherd", DEFAULT_PROFESSION_SHEPHERD);
        professionFisher = getDouble(config, "profession.fisher", DEFAULT_PROFESSION_FISHER);
        professionLumberjack = getDouble(config, "profession.lumberjack", DEFAULT_PROFESSION_LUMBERJACK);
        professionGatherer = getDouble(config, "profession.gatherer", DEFAULT_PROFESSION_GATHERER);
        professionCleric = getDouble(config, "profession.cleric", DEFAULT_PROFESSION_CLERIC);
        professionMoonBonus = getDouble(config, "profession.moonBonus", DEFAULT_PROFESSION_MOON_BONUS);
        // The climb and break settings resume the bloodmoon section.
        bloodMoonClimbEnabled = getBoolean(config, "bloodmoon.climbEnabled", DEFAULT_BLOODMOON_CLIMB_ENABLED);
        bloodMoonClimbSpeed = getDouble(config, "bloodmoon.climbSpeed", DEFAULT_BLOODMOON_CLIMB_SPEED);
        bloodMoonBreakEnabled = getBoolean(config, "bloodmoon.breakEnabled", DEFAULT_BLOODMOON_BREAK_ENABLED);
        bloodMoonThinWallBlocks = getInt(config, "bloodmoon.thinWallBlocks", DEFAULT_BLOODMOON_THIN_WALL_BLOCKS);

        // Guard settings, read from the guard section; the three percentages are integers.
        guardClimbSpeed = getDouble(config, "guard.climbSpeed", DEFAULT_GUARD_CLIMB_SPEED);
        guardHealSeekThresholdPercent = getInt(config, "guard.healSeekThresholdPercent", DEFAULT_GUARD_HEAL_SEEK_THRESHOLD_PERCENT);
        guardHealPercentPerSecond = getInt(config, "guard.healPercentPerSecond", DEFAULT_GUARD_HEAL_PERCENT_PER_SECOND);
        guardMoonHealThresholdPercent = getInt(config, "guard.moonHealThresholdPercent", DEFAULT_GUARD_MOON_HEAL_THRESHOLD_PERCENT);
    }
    /**
     * Загрузить конфиг из файла
     */
    public static void load() {
        // The path is relative ("config/pzc-common.toml") and resolved against the working
        // directory. It is only assigned when null, so repeated load() calls reuse the first path.
        if (commonConfigPath == null) commonConfigPath = java.nio.file.Paths.get("config", COMMON_CONFIG_FILE);
        // Same rule for the client file path.
        if (clientConfigPath == null) clientConfigPath = java.nio.file.Paths.get("config", CLIENT_CONFIG_FILE);

        // Holds whichever file gets opened; it stays null when neither file exists.
        CommentedFileConfig config = null;
        // Set only when a file was opened and read. It decides whether default files must be
        // created.
        boolean loaded = false;

        // Сначала ищем pzc-common.toml (основной)
        if (commonConfigPath.toFile().exists()) {
            // Builder options: sync makes load and save run on the calling thread, autosave writes
            // the file back when it is modified, and preserveInsertionOrder keeps keys in the
            // order they were set.
            config = CommentedFileConfig.builder(commonConfigPath)
                    .sync()
                    .autosave()
                    .preserveInsertionOrder()
                    .build();
            // Parses the TOML from disk into memory; readConfig works only on this in-memory copy.
            config.load();
            // Marked before reading, so the defaults branch below is skipped whenever the common
            // file exists, even if every key in it is missing and falls back to defaults.
            loaded = true;
            // Читаем значения сразу, пока конфиг открыт
            readConfig(config);
            // Logs the bare file name, not the resolved path.
            LOGGER.info("Загружен конфиг из {}", COMMON_CONFIG_FILE);
            // Releases the file once the fields are filled; nothing in load() keeps a handle on
            // it.
            config.close();
        }
        // Иначе пробуем pzc-client.toml
        else if (clientConfigPath.toFile().exists()) {
            // Reached only when the common file does not exist. The client file is then read with
            // the same builder options, so either file can serve as the source.
            config = CommentedFileConfig.builder(clientConfigPath)
                    .sync()
                    .autosave()
                    .preserveInsertionOrder()
                    .build();
            config.load();
            loaded = true;
            // The same readConfig serves both files, so the client file uses exactly the same keys
            // as the common file.
            readConfig(config);
            LOGGER.info("Загружен конфиг из {}", CLIENT_CONFIG_FILE);
            // Closed right after reading, as in the common branch.
            config.close();
        }

        // Reached only when neither file exists. The fields are not reset here; they keep whatever
        // values they held, which are the DEFAULT_ constants unless changed earlier in the
        // process.
        if (!loaded) {
            // The message is logged once, before both files are written.
            LOGGER.info("Файлы конфига не найдены, создаю оба с настройками по умолчанию.");
            // Writes a file of pure defaults and never reads it back in this call.
            saveDefault(commonConfigPath);
            // Both files are created, so on the next load() the common file exists and the client
            // file is no longer read.
            saveDefault(clientConfigPath);
        }
    }
    
    /**
     * Безопасное получение double из конфига с дефолтным значением
     */
    private static double getDouble(CommentedFileConfig config, String path, double def) {
        // Resolves the dotted path through night-config. A missing key gives null, and instanceof
        // is false for null, so the default is returned.
        Object val = config.get(path);
        // Any Number is accepted and widened, so a TOML integer 2 is read as 2.0. Booleans and
        // strings give the default.
        return (val instanceof Number) ? ((Number) val).doubleValue() : def;
    }
    
    /**
     * Безопасное получение int из конфига с дефолтным значением
     */
    private static int getInt(CommentedFileConfig config, String path, int def) {
        // Looks up the value the same way as getDouble; absent keys fall back to the default.
        Object val = config.get(path);
        // intValue truncates toward zero, so 300.9 becomes 300 and -2.5 becomes -2. Large longs
        // wrap around in the usual Java narrowing, so 4294967296 becomes 0.
        return (val instanceof Number) ? ((Number) val).intValue() : def;
    }
    
    /**
     * Безопасное получение boolean из конфига с дефолтным значением
     */
    private static boolean getBoolean(CommentedFileConfig config, String path, boolean def) {
        // Uses the same lookup as the numeric getters.
        Object val = config.get(path);
        // Only a real Boolean counts; the string "true" or the number 1 give the default instead.
        return (val instanceof Boolean) ? (Boolean) val : def;
    }
    
    /**
     * Сохранить значения в оба файла
     */
    public static void save() {
        // Writes the current field values into the common file; the path must already have been
        // set by load().
        saveToFile(commonConfigPath);
        // The client file receives the same values, so after a save both files agree even if only
        // one was read at load time.
        saveToFile(clientConfigPath);
        // Logged after both writes have returned.
        LOGGER.info("Конфиг сохранён в оба файла.");
    }

    /**
     * Сохранить значения в конкретный файл
     */
    private static void saveToFile(Path path) {
        // Opens the file with the same builder options used by load().
        CommentedFileConfig config = CommentedFileConfig.builder(path)
                .sync()
                .autosave()
                .preserveInsertionOrder()
                .build();
        // Loading first keeps any keys this method does not set, together with their existing
        // comments. The set calls below then overwrite only the known keys.
        config.load();

        // Spawn секция
        config.set("spawn.nightSpawnMultiplier", nightSpawnMultiplier);
        // Every field read by readConfig is written back under the same dotted key, so a load
        // followed by a save round-trips its values.
        config.set("spawn.citySpawnMultiplier", citySpawnMultiplier);
        config.set("spawn.spawnIntervalTicks", spawnIntervalTicks);
        config.set("spawn.spawnMinDistance", spawnMinDistance);
        config.set("spawn.spawnMaxDistance", spawnMaxDistance);
        config.set("spawn.minMobsPerSpawn", minMobsPerSpawn);
        config.set("spawn.maxMobsPerSpawn", maxMobsPerSpawn);
        config.set("spawn.maxZombiesPerPlayer", maxZombiesPerPlayer);
        config.set("spawn.verticalSpawnMin", verticalSpawnMin);
        config.set("spawn.verticalSpawnMax", verticalSpawnMax);
        config.set("spawn.spawnVerticalRange", spawnVerticalRange);
        config.set("spawn.initialGraceSeconds", initialGraceSeconds);
        config.set("spawn.zombieCreeperSpawnChance", zombieCreeperSpawnChance);
        config.set("spawn.enderZombieSpawnChance", enderZombieSpawnChance);
        config.set("spawn.zombieSkeletonSpawnChance", zombieSkeletonSpawnChance);
        // The debug flag is written into the spawn section, matching where readConfig looks for
        // it.
        config.set("spawn.enableDebugLogging", enableDebugLogging);

        // Raider values are written under raiders.* using the short key names.
        config.set("raiders.outpostSquadMin", raiderOutpostSquadMin);
        config.set("raiders.outpostSquadMax", raiderOutpostSquadMax);
        config.set("raiders.mansionSquadMin", raiderMansionSquadMin);
        config.set("raiders.mansionSquadMax", raiderMansionSquadMax);
        config.set("raiders.mansionSquadsPerFloor", raiderMansionSquadsPerFloor);
        config.set("raiders.bossRetinueMin", raiderBossRetinueMin);
        config.set("raiders.bossRetinueMax", raiderBossRetinueMax);
        config.set("raiders.warriorShare", raiderWarriorShare);
        config.set("raiders.triggerDistance", raiderTriggerDistance);
        config.set("raiders.leashDistance", raiderLeashDistance);
        config.set("raiders.crossbowRange", raiderCrossbowRange);
        config.set("raiders.patrolIntervalMinutes", raiderPatrolIntervalMinutes);
        config.set("raiders.patrolChancePercent", raiderPatrolChancePercent);
        config.set("raiders.patrolFirstDelayMinutes", raiderPatrolFirstDelayMinutes);

        // Grouping values return to the spawn section, followed by the difficulty block.
        config.set("spawn.zombieFollowRange", zombieFollowRange);
        config.set("spawn.zombieGroupMinSize", zombieGroupMinSize);
        config.set("spawn.zombieGroupMaxSize", zombieGroupMaxSize);
        config.set("spawn.zombieGroupRadius", zombieGroupRadius);
        config.set("spawn.zombieFollowDistance", zombieFollowDistance);
        config.set("spawn.zombieGroupingEnabled", zombieGroupingEnabled);
        config.set("spawn.disableVanillaHostileMobs", disableVanillaHostileMobs);
        // Difficulty multipliers, leader growth, ranged aggro and shout settings, all under
        // difficulty.
        config.set("difficulty.zombieHealthMultiplier", zombieHealthMultiplier);
        config.set("difficulty.zombieDamageMultiplier", zombieDamageMultiplier);
        config.set("difficulty.zombieSpeedMultiplier", zombieSpeedMultiplier);
        config.set("difficulty.leaderHealthPerMember", leaderHealthPerMember);
        config.set("difficulty.leaderScalePerMember", leaderScalePerMember);
        config.set("difficulty.leaderDamagePerMember", leaderDamagePerMember);
        config.set("difficulty.rangedAggroEnabled", rangedAggroEnabled);
        config.set("difficulty.rangedAggroFollowRangeBonus", rangedAggroFollowRangeBonus);
        config.set("difficulty.rangedAggroPreventOtherGroups", rangedAggroPreventOtherGroups);
        config.set("difficulty.vitalityShoutCooldownSeconds", vitalityShoutCooldownSeconds);
        config.set("difficulty.vitalityShoutStunSeconds", vitalityShoutStunSeconds);
        config.set("difficulty.vitalityShoutRadius", vitalityShoutRadius);
        // Removes the sacred_torch lifetime and damage keys, which readConfig does not read,
        // before the three torch keys that it does read are set.
        config.remove("sacred_torch.lifetime");
        config.remove("sacred_torch.damage");
        // The three torch keys that readConfig reads.
        config.set("sacred_torch.radius", sacredTorchRadius);
        config.set("sacred_torch.maxY", sacredTorchMaxY);
        config.set("sacred_torch.activationDelaySeconds", sacredTorchActivationDelaySeconds);
        config.set("tiers.uncommonChance", tierChanceUncommon);
        config.set("tiers.rareChance", tierChanceRare);
        config.set("tiers.epicChance", tierChanceEpic);
        config.set("tiers.legendaryChance", tierChanceLegendary);
        config.set("tiers.mythicChance", tierChanceMythic);
        config.set("tiers.leaderTieredDropChance", leaderTieredDropChance);
        config.set("tiers.chestTieredDropChance", chestTieredDropChance);
        // Nested tier keys are written the same way they are read, e.g. tiers.damage.common.
        config.set("tiers.damage.common", tierDamageCommon);
        config.set("tiers.damage.uncommon", tierDamageUncommon);
        config.set("tiers.damage.rare", tierDamageRare);
        config.set("tiers.damage.epic", tierDamageEpic);
        config.set("tiers.damage.legendary", tierDamageLegendary);
        config.set("tiers.damage.mythic", tierDamageMythic);
        config.set("tiers.durability.common", tierDurabilityCommon);
        config.set("tiers.durability.uncommon", tierDurabilityUncommon);
        config.set("tiers.durability.rare", tierDurabilityRare);
        config.set("tiers.durability.epic", tierDurabilityEpic);
        config.set("tiers.durability.legendary", tierDurabilityLegendary);
        config.set("tiers.durability.mythic", tierDurabilityMythic);
        config.set("tiers.attackSpeed.common", tierAttackSpeedCommon);
        config.set("tiers.attackSpeed.uncommon", tierAttackSpeedUncommon);
        config.set("tiers.attackSpeed.rare", tierAttackSpeedRare);
        config.set("tiers.attackSpeed.epic", tierAttackSpeedEpic);
        config.set("tiers.attackSpeed.legendary", tierAttackSpeedLegendary);
        config.set("tiers.attackSpeed.mythic", tierAttackSpeedMythic);
        // The armor values are written with the cap as a percent and the thorns values as
        // fractions, exactly as stored in the fields.
        config.set("armor.damageReductionCap", armorDamageReductionCap);
        config.set("armor.shieldThornsPercent", shieldThornsPercent);
        config.set("armor.raiseShieldsThornsPercent", raiseShieldsThornsPercent);
        // The threat block: difficulty, display flags, and the ceilings and base stats of mobs,
        // warden and guardian.
        config.set("threat.worldThreatDifficulty", worldThreatDifficulty);
        config.set("threat.showMutantNames", showMutantNames);
        config.set("threat.showMutantIcons", showMutantIcons);
        config.set("threat.zombieHpMax", threatZombieHpMax);
        config.set("threat.zombieDmgMax", threatZombieDmgMax);
        config.set("threat.raiderHpMax", threatRaiderHpMax);
        config.set("threat.raiderDmgMax", threatRaiderDmgMax);
        config.set("threat.wardenHpMax", threatWardenHpMax);
        config.set("threat.wardenDmgMax", threatWardenDmgMax);
        config.set("threat.wardenHp", threatWardenHp);
        config.set("threat.wardenDmg", threatWardenDmg);
        config.set("threat.wardenSonicDmg", threatWardenSonicDmg);
        config.set("threat.guardianHpMax", threatGuardianHpMax);
        config.set("threat.guardianDmgMax", threatGuardianDmgMax);
        config.set("threat.guardianHp", threatGuardianHp);
        config.set("threat.guardianDmg", threatGuardianDmg);
        config.set("threat.guardianBeamDmg", threatGuardianBeamDmg);
        // Removes four threat and warden keys that readConfig does not read, then writes the
        // warden keys it does read.
        config.remove("threat.wardenDmgN");
        config.remove("threat.wardenDmgH");
        config.remove("warden.chestGoal");
        config.remove("warden.leaderGoal");
        // Warden awakening values; the notify step written here is the value after the load-time
        // check that replaces 20.
        config.set("warden.cadaverGoal", wardenCadaverGoal);
        config.set("warden.notifyStep", wardenNotifyStep);
        config.set("warden.minStage", wardenMinStage);
        // Guardian awakening values go to their own section, then the lich and dragon stats and
        // awakening values follow.
        config.set("guardian.drownedGoal", guardianDrownedGoal);
        config.set("guardian.notifyStep", guardianNotifyStep);
        config.set("guardian.minStage", guardianMinStage);
        config.set("threat.lichHpMax", threatLichHpMax);
        config.set("threat.lichDmgMax", threatLichDmgMax);
        config.set("threat.lichHp", threatLichHp);
        config.set("threat.lichDmg", threatLichDmg);
        config.set("lich.witherGoal", lichWitherGoal);
        config.set("lich.notifyStep", lichNotifyStep);
        config.set("lich.minStage", lichMinStage);
        config.set("threat.dragonHpMax", threatDragonHpMax);
        config.set("threat.dragonDmgMax", threatDragonDmgMax);
        config.set("threat.dragonHp", threatDragonHp);
        config.set("threat.dragonDmg", threatDragonDmg);
        config.set("dragon.leaderGoal", dragonLeaderGoal);
        config.set("dragon.notifyStep", dragonNotifyStep);
        config.set("dragon.minStage", dragonMinStage);
        // Blood moon values, then professions, then the bloodmoon climb and break settings.
        config.set("bloodmoon.intervalDays", bloodMoonIntervalDays);
        config.set("bloodmoon.waveGroupCount", bloodMoonWaveGroupCount);
        config.set("bloodmoon.waveIntervalSeconds", bloodMoonWaveIntervalSeconds);
        config.set("bloodmoon.spawnScale", bloodMoonSpawnScale);
        config.set("bloodmoon.breakStrength", bloodMoonBreakStrength);
        config.set("profession.farmer", professionFarmer);
        config.set("profession.miner", professionMiner);
        config.set("profession.hunter", professionHunter);
        config.set("profession.shepherd", professionShepherd);
        config.set("profession.fisher", professionFisher);
        config.set("profession.lumberjack", professionLumberjack);
        config.set("profession.gatherer", professionGatherer);
        config.set("profession.cleric", professionCleric);
        config.set("profession.moonBonus", professionMoonBonus);
        config.set("bloodmoon.climbEnabled", bloodMoonClimbEnabled);
        config.set("bloodmoon.climbSpeed", bloodMoonClimbSpeed);
        config.set("bloodmoon.breakEnabled", bloodMoonBreakEnabled);
        config.set("bloodmoon.thinWallBlocks", bloodMoonThinWallBlocks);

        // Guard values close the value part; the comment part starts below.
        config.set("guard.climbSpeed", guardClimbSpeed);
        config.set("guard.healSeekThresholdPercent", guardHealSeekThresholdPercent);
        config.set("guard.healPercentPerSecond", guardHealPercentPerSecond);
        config.set("guard.moonHealThresholdPercent", guardMoonHealThresholdPercent);

        // Table-level comments are attached to the section key itself, so "spawn" gets a header
        // comment above its table.
        config.setComment("spawn", "Настройки спавна для PZC мода");

        // Key-level comments are set on every save, so any text edited in the file for these keys
        // is overwritten.
        config.setComment("spawn.nightSpawnMultiplier", "Базовый множитель спавна");
        config.setComment("spawn.citySpawnMultiplier", "Множитель в городах Lost Cities");
        config.setComment("spawn.spawnIntervalTicks", "Интервал между тактами спавна (тики)");
        config.setComment("spawn.spawnMinDistance", "Мин. дистанция от игрока");
        config.setComment("spawn.spawnMaxDistance", "Макс. дистанция от игрока");
        config.setComment("spawn.minMobsPerSpawn", "Мин. мобов за такт");
        config.setComment("spawn.maxMobsPerSpawn", "Макс. мобов за такт");
        config.setComment("spawn.maxZombiesPerPlayer", "Лимит PZC-мобов вокруг игрока");
        config.setComment("spawn.verticalSpawnMin", "Минимальное расстояние по Y для вертикального спавна");
        config.setComment("spawn.verticalSpawnMax", "Максимальное расстояние по Y для вертикального спавна");
        config.setComment("spawn.spawnVerticalRange", "Максимальное отклонение по Y при поиске обычной позиции спавна");
        config.setComment("spawn.initialGraceSeconds", "Стартовый гандикап нового мира: секунды без спавна противников (0 = выключено)");
        config.setComment("spawn.zombieCreeperSpawnChance", "Шанс появления Zombie Creeper (0.0-1.0, по умолчанию 0.05 = 5%)");
        config.setComment("spawn.enderZombieSpawnChance", "Шанс появления Эндер-зомби (0.0-1.0, по умолчанию 0.001 = 0.1%)");
        config.setComment("spawn.zombieSkeletonSpawnChance", "Шанс появления Зомби-скелета (0.0-1.0, по умолчанию 0.1 = 10%)");

        // The raiders header comment and one comment for each raider key.
        config.setComment("raiders", "Настройки разбойников (аванпосты и поместья)");
        config.setComment("raiders.outpostSquadMin", "Аванпост: минимальный размер отряда");
        config.setComment("raiders.outpostSquadMax", "Аванпост: максимальный размер отряда");
        config.setComment("raiders.mansionSquadMin", "Поместье: минимальный размер отряда");
        config.setComment("raiders.mansionSquadMax", "Поместье: максимальный размер отряда");
        config.setComment("raiders.mansionSquadsPerFloor", "Поместье: сколько отрядов на каждом этаже");
        config.setComment("raiders.bossRetinueMin", "Поместье: минимальная свита босса");
        config.setComment("raiders.bossRetinueMax", "Поместье: максимальная свита босса");
        config.setComment("raiders.warriorShare", "Доля воинов (Vindicator) среди разбойников, 0.0-1.0");
        config.setComment("raiders.triggerDistance", "Дистанция, с которой игрок активирует появление отряда (блоки)");
        config.setComment("raiders.leashDistance", "Поводок: на сколько блоков можно отойти от постройки (блоки)");
        config.setComment("raiders.crossbowRange", "Зона долёта стрелы арбалетчиков (блоки)");
        config.setComment("raiders.patrolIntervalMinutes", "Пауза между мировыми патрулями одного игрока (минуты)");
        config.setComment("raiders.patrolChancePercent", "Шанс появления патруля при каждом ролле (проценты, 0-100)");
        config.setComment("raiders.patrolFirstDelayMinutes", "Задержка первого ролла патруля после начала заражения (минуты)");
        // The debug comment is set here, among the raiders comments, but it applies to the
        // spawn.enableDebugLogging key.
        config.setComment("spawn.enableDebugLogging", "Отладка в лог");

        // Comments for the grouping keys, which belong to the spawn table.
        config.setComment("spawn.zombieFollowRange", "Дальность обнаружения игрока (блоки)");
        config.setComment("spawn.zombieGroupMinSize", "Минимальный размер группы");
        config.setComment("spawn.zombieGroupMaxSize", "Максимальный размер группы");
        config.setComment("spawn.zombieGroupRadius", "Радиус поиска группы");
        config.setComment("spawn.zombieFollowDistance", "Расстояние следования за лидером");
        config.setComment("spawn.zombieGroupingEnabled", "Включить группировку PZC-мобов");
        config.setComment("spawn.disableVanillaHostileMobs", "Отключить обычный ванильный спавн враждебных мобов");

        // The difficulty header comment and its per-key comments.
        config.setComment("difficulty", "Настройки сложности");
        config.setComment("difficulty.zombieHealthMultiplier", "Множитель здоровья новых PZC-мобов");
        config.setComment("difficulty.zombieDamageMultiplier", "Множитель урона новых PZC-мобов");
        config.setComment("difficulty.zombieSpeedMultiplier", "Множитель скорости новых PZC-мобов");
        config.setComment("difficulty.leaderHealthPerMember", "HP лидера за одного участника группы (peak)");
        config.setComment("difficulty.leaderScalePerMember", "Увеличение размера лидера за одного участника (peak)");
        config.setComment("difficulty.leaderDamagePerMember", "Дополнительный урон лидера за одного участника (peak)");
        config.setComment("difficulty.rangedAggroEnabled", "Если включено: урон игрока вызывает принудительный групповой агро");
        config.setComment("difficulty.rangedAggroFollowRangeBonus", "Дополнительный FOLLOW_RANGE при принудительном агро");
        config.setComment("difficulty.rangedAggroPreventOtherGroups", "Не передавать принудительный агро соседним группам");
        config.setComment("difficulty.vitalityShoutCooldownSeconds", "Оглушающий крик: кулдаун в секундах");
        config.setComment("difficulty.vitalityShoutStunSeconds", "Оглушающий крик: длительность оглушения в секундах");
        config.setComment("difficulty.vitalityShoutRadius", "Оглушающий крик: радиус в блоках");

        // The sacred_torch header comment and comments for its three remaining keys.
        config.setComment("sacred_torch", "Настройки Священного факела");
        config.setComment("sacred_torch.radius", "Радиус обнаружения и уничтожения монстров, в блоках");
        config.setComment("sacred_torch.maxY", "Максимальная высота Y, на которой можно установить факел");
        config.setComment("sacred_torch.activationDelaySeconds", "Задержка срабатывания после обнаружения монстра, в секундах");

        // The tiers header comment and comments for the base and drop chances; the nested damage,
        // durability and attack speed keys get no comments here.
        config.setComment("tiers", "Настройки тиров предметов");
        config.setComment("tiers.uncommonChance", "Базовый шанс Необычного тира");
        config.setComment("tiers.rareChance", "Базовый шанс Редкого тира");
        config.setComment("tiers.epicChance", "Базовый шанс Уникального тира");
        config.setComment("tiers.legendaryChance", "Базовый шанс Легендарного тира");
        config.setComment("tiers.mythicChance", "Базовый шанс Мифического тира");
        config.setComment("tiers.leaderTieredDropChance", "Базовый шанс тированной экипировки с лидера (0.0-1.0)");
        config.setComment("tiers.chestTieredDropChance", "Базовый шанс тированного предмета в сундуке (0.0-1.0)");

        // The armor section comments.
        config.setComment("armor", "Настройки новой механики брони и щитов");
        config.setComment("armor.damageReductionCap", "Максимальный процент снижения урона бронёй и зачарованиями (кап)");
        config.setComment("armor.shieldThornsPercent", "Процент отражения урона щитом в руке (шипы)");
        config.setComment("armor.raiseShieldsThornsPercent", "Процент отражения урона с перком 'Поднять щиты' (3★ Живучести)");

        // Threat section comments covering difficulty, display flags, and the warden and guardian
        // stats.
        config.setComment("threat", "Настройки глобальной угрозы мира (World Threat)");
        config.setComment("threat.worldThreatDifficulty", "Сложность угрозы мира в % (0% - отключено, 100% - стандарт, до 200%)");
        config.setComment("threat.showMutantNames", "Отображать цветные имена и аффиксы над головами мутантов");
        config.setComment("threat.showMutantIcons", "Отображать иконки аффиксов над головами мутантов");
        config.setComment("threat.zombieHpMax", "Зомби и лидеры: потолок HP от угрозы (× при 100)");
        config.setComment("threat.zombieDmgMax", "Зомби и лидеры: потолок урона от угрозы (× при 100)");
        config.setComment("threat.raiderHpMax", "Разбойники: потолок HP от угрозы (× при 100)");
        config.setComment("threat.raiderDmgMax", "Разбойники: потолок урона от угрозы (× при 100)");
        config.setComment("threat.wardenHpMax", "Зомби-Надзиратель: потолок HP от угрозы (× при 100)");
        config.setComment("threat.wardenDmgMax", "Зомби-Надзиратель: потолок урона от угрозы (× при 100)");
        config.setComment("threat.wardenHp", "Зомби-Надзиратель: базовое здоровье");
        config.setComment("threat.wardenDmg", "Зомби-Надзиратель: базовый урон ближнего боя");
        config.setComment("threat.wardenSonicDmg", "Зомби-Надзиратель: базовый урон звукового удара");
        config.setComment("threat.guardianHpMax", "Зомби-Страж: потолок HP от угрозы (× при 100)");
        config.setComment("threat.guardianDmgMax", "Зомби-Страж: потолок урона от угрозы (× при 100)");
        config.setComment("threat.guardianHp", "Зомби-Страж: базовое здоровье");
        config.setComment("threat.guardianDmg", "Зомби-Страж: базовый урон ближнего боя");
        config.setComment("threat.guardianBeamDmg", "Зомби-Страж: базовый урон луча (магия)");

        // Each awakening section gets its own header, with comments naming the stage number it
        // expects.
        config.setComment("warden", "Настройки пробуждения Зомби-Надзирателя");


        config.setComment("warden.cadaverGoal", "Цель счётчика кадавров (убийства игроком в городе)");
        config.setComment("warden.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("warden.minStage", "Минимальный уровень личной угрозы (2 = Заражение)");

        config.setComment("guardian", "Настройки пробуждения Зомби-Стража");
        config.setComment("guardian.drownedGoal", "Цель счётчика утопцев (убийства игроком в городе)");
        config.setComment("guardian.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("guardian.minStage", "Минимальный уровень личной угрозы (1 = Нарастающая угроза)");

        // Comments for the lich stats, which are stored in the threat table.
        config.setComment("threat.lichHpMax", "Лич-иссушитель: потолок HP от угрозы (× при 100)");
        config.setComment("threat.lichDmgMax", "Лич-иссушитель: потолок урона от угрозы (× при 100)");
        config.setComment("threat.lichHp", "Лич-иссушитель: базовое здоровье");
        config.setComment("threat.lichDmg", "Лич-иссушитель: базовый урон");
        config.setComment("lich", "Настройки пробуждения Лича-иссушителя");
        config.setComment("lich.witherGoal", "Цель счётчика иссушителей (убийства игроком в городе)");
        config.setComment("lich.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("lich.minStage", "Минимальный уровень личной угрозы (3 = Нашествие)");

        // Comments for the dragon stats, again in the threat table.
        config.setComment("threat.dragonHpMax", "Восставший Дракон Края: потолок HP от угрозы (× при 100)");
        config.setComment("threat.dragonDmgMax", "Восставший Дракон Края: потолок урона от угрозы (× при 100)");
        config.setComment("threat.dragonHp", "Восставший Дракон Края: базовое здоровье");
        config.setComment("threat.dragonDmg", "Восставший Дракон Края: базовый множитель урона (1.0 = ванила, 0.5 = вдвое слабее)");

        config.setComment("dragon", "Настройки пробуждения Восставшего Дракона Края");

        config.setComment("dragon.leaderGoal", "Цель счётчика опасных лидеров (убийства игроком в городе)");
        config.setComment("dragon.notifyStep", "Шаг оповещений в чат (очков)");
        config.setComment("dragon.minStage", "Минимальный уровень личной угрозы (4 = Апокалипсис, ровно 100)");

        // The bloodmoon header comment and the wave-related keys.
        config.setComment("bloodmoon", "Кровавая луна (после победы над Личом)");
        config.setComment("bloodmoon.intervalDays", "Интервал лун в днях");
        config.setComment("bloodmoon.waveGroupCount", "Групп монстров в волну (по сторонам света)");
        config.setComment("bloodmoon.waveIntervalSeconds", "Интервал волн в секундах");
        config.setComment("bloodmoon.spawnScale", "Скейл спавна (множитель размера групп)");
        config.setComment("bloodmoon.breakStrength", "Сила ломания блоков (х): множитель скорости ломания монстрами (1 = темп бревна рукой)");

        // Profession comments for all nine keys of the profession section.
        config.setComment("profession", "Профессии жителей: множители дневной добычи");
        config.setComment("profession.farmer", "Множитель дневной добычи фермера (16 единиц × множитель)");
        config.setComment("profession.miner", "Множитель дневной добычи горняка");
        config.setComment("profession.hunter", "Множитель дневной добычи охотника");
        config.setComment("profession.shepherd", "Множитель дневной добычи животновода");
        config.setComment("profession.fisher", "Множитель дневной добычи рыбака");
        config.setComment("profession.lumberjack", "Множитель дневной добычи лесоруба");
        config.setComment("profession.gatherer", "Множитель дневной добычи собирателя");
        config.setComment("profession.cleric", "Множитель генерации банок лечения лекаря");
        config.setComment("profession.moonBonus", "Множитель бонуса переживших Кровавых лун к дневной добыче профессий");

        // Comments for the climb and break settings of the bloodmoon table.
        config.setComment("bloodmoon.climbEnabled", "Лазание монстров по стенам в Кровавую луну (вкл/выкл)");
        config.setComment("bloodmoon.climbSpeed", "Скорость лазания монстров (блоков за тик, фактическая — гравитация скомпенсирована; как у паука ~0.12)");
        config.setComment("bloodmoon.breakEnabled", "Ломание блоков монстрами в Кровавую луну (вкл/выкл)");
        config.setComment("bloodmoon.thinWallBlocks", "Тонкая стена (блоков вглубь): не толще — монстры проламывают её, толще — лезут по ней");
        config.setComment("bloodmoon.breakEnabled", "Ломание блоков монстрами в Кровавую луну (вкл/выкл)");
        // Guard section comments.
        config.setComment("guard", "Стражи деревни");
        config.setComment("guard.climbSpeed", "Скорость лазания стражей из ям (блоков за тик, гравитация скомпенсирована; как у паука ~0.12)");
        config.setComment("guard.healSeekThresholdPercent", "Порог HP стража (% от максимума), ниже которого он бросает бой и идёт к лекарю (в мирное время)");
        config.setComment("guard.healPercentPerSecond", "Скорость контактного лечения лекаря (% макс. HP стража в секунду)");
        config.setComment("guard.moonHealThresholdPercent", "Порог HP стража (%), ниже которого лекарь кидает банки в Кровавую луну");

        // An explicit save writes the values and comments to disk in one pass.
        config.save();
        // Closes the file; a later save() builds a new handle.
        config.close();
    }

    /**
     * Сохранить значения по умолчанию в файл.
     */
    private static void saveDefault(Path path) {
        // Builds a config on the given path without calling load(), so it starts empty and ends up
        // holding exactly the keys set below. This method is only called when load() found neither
        // file.
        CommentedFileConfig config = CommentedFileConfig.builder(path)
                .sync()
                .autosave()
                .preserveInsertionOrder()
                .build();

        // Основные значения спавна.
        config.set("spawn.nightSpawnMultiplier", DEFAULT_NIGHT_SPAWN_MULTIPLIER);
        // Writes the DEFAULT_ constants, not the fields, so any runtime change to a field is
        // ignored here.
        config.set("spawn.citySpawnMultiplier", DEFAULT_CITY_SPAWN_MULTIPLIER);
        config.set("spawn.spawnIntervalTicks", DEFAULT_SPAWN_INTERVAL_TICKS);
        config.set("spawn.spawnMinDistance", DEFAULT_SPAWN_MIN_DISTANCE);
        config.set("spawn.spawnMaxDistance", DEFAULT_SPAWN_MAX_DISTANCE);
        config.set("spawn.minMobsPerSpawn", DEFAULT_MIN_MOBS_PER_SPAWN);
        config.set("spawn.maxMobsPerSpawn", DEFAULT_MAX_MOBS_PER_SPAWN);
        config.set("spawn.maxZombiesPerPlayer", DEFAULT_MAX_ZOMBIES_PER_PLAYER);
        config.set("spawn.verticalSpawnMin", DEFAULT_VERTICAL_SPAWN_MIN);
        config.set("spawn.verticalSpawnMax", DEFAULT_VERTICAL_SPAWN_MAX);
        config.set("spawn.spawnVerticalRange", DEFAULT_SPAWN_VERTICAL_RANGE);
        config.set("spawn.initialGraceSeconds", DEFAULT_INITIAL_GRACE_SECONDS);
        config.set("spawn.zombieCreeperSpawnChance", DEFAULT_ZOMBIE_CREEPER_SPAWN_CHANCE);
        config.set("spawn.enderZombieSpawnChance", DEFAULT_ENDER_ZOMBIE_SPAWN_CHANCE);
        config.set("spawn.zombieSkeletonSpawnChance", DEFAULT_ZOMBIE_SKELETON_SPAWN_CHANCE);
        config.set("spawn.enableDebugLogging", DEFAULT_ENABLE_DEBUG_LOGGING);

        // Raider defaults, written under the same raiders.* keys that readConfig reads.
        config.set("raiders.outpostSquadMin", DEFAULT_RAIDER_OUTPOST_SQUAD_MIN);
        config.set("raiders.outpostSquadMax", DEFAULT_RAIDER_OUTPOST_SQUAD_MAX);
        config.set("raiders.mansionSquadMin", DEFAULT_RAIDER_MANSION_SQUAD_MIN);
        config.set("raiders.mansionSquadMax", DEFAULT_RAIDER_MANSION_SQUAD_MAX);
        config.set("raiders.mansionSquadsPerFloor", DEFAULT_RAIDER_MANSION_SQUADS_PER_FLOOR);
        config.set("raiders.bossRetinueMin", DEFAULT_RAIDER_BOSS_RETINUE_MIN);
        config.set("raiders.bossRetinueMax", DEFAULT_RAIDER_BOSS_RETINUE_MAX);
        config.set("raiders.warriorShare", DEFAULT_RAIDER_WARRIOR_SHARE);
        config.set("raiders.triggerDistance", DEFAULT_RAIDER_TRIGGER_DISTANCE);
        config.set("raiders.leashDistance", DEFAULT_RAIDER_LEASH_DISTANCE);
        config.set("raiders.crossbowRange", DEFAULT_RAIDER_CROSSBOW_RANGE);
        config.set("raiders.patrolIntervalMinutes", DEFAULT_RAIDER_PATROL_INTERVAL_MINUTES);
        config.set("raiders.patrolChancePercent", DEFAULT_RAIDER_PATROL_CHANCE_PERCENT);
        config.set("raiders.patrolFirstDelayMinutes", DEFAULT_RAIDER_PATROL_FIRST_DELAY_MINUTES);

        // Параметры преследования и группировки.
        config.set("spawn.zombieFollowRange", DEFAULT_ZOMBIE_FOLLOW_RANGE);
        // Grouping defaults go to the spawn section, followed by the difficulty defaults.
        config.set("spawn.zombieGroupMinSize", DEFAULT_ZOMBIE_GROUP_MIN_SIZE);
        config.set("spawn.zombieGroupMaxSize", DEFAULT_ZOMBIE_GROUP_MAX_SIZE);
        config.set("spawn.zombieGroupRadius", DEFAULT_ZOMBIE_GROUP_RADIUS);
        config.set("spawn.zombieFollowDistance", DEFAULT_ZOMBIE_FOLLOW_DISTANCE);
        config.set("spawn.zombieGroupingEnabled", DEFAULT_ZOMBIE_GROUPING_ENABLED);
        config.set("spawn.disableVanillaHostileMobs", DEFAULT_DISABLE_VANILLA_HOSTILE_MOBS);
        config.set("difficulty.zombieHealthMultiplier", DEFAULT_ZOMBIE_HEALTH_MULTIPLIER);
        config.set("difficulty.zombieDamageMultiplier", DEFAULT_ZOMBIE_DAMAGE_MULTIPLIER);
        config.set("difficulty.zombieSpeedMultiplier", DEFAULT_ZOMBIE_SPEED_MULTIPLIER);
        config.set("difficulty.leaderHealthPerMember", DEFAULT_LEADER_HEALTH_PER_MEMBER);
        config.set("difficulty.leaderScalePerMember", DEFAULT_LEADER_SCALE_PER_MEMBER);
        config.set("difficulty.leaderDamagePerMember", DEFAULT_LEADER_DAMAGE_PER_MEMBER);
        config.set("difficulty.rangedAggroEnabled", DEFAULT_RANGED_AGGRO_ENABLED);
        config.set("difficulty.rangedAggroFollowRangeBonus", DEFAULT_RANGED_AGGRO_FOLLOW_RANGE_BONUS);
        config.set("difficulty.rangedAggroPreventOtherGroups", DEFAULT_RANGED_AGGRO_PREVENT_OTHER_GROUPS);
        config.set("difficulty.vitalityShoutCooldownSeconds", DEFAULT_VITALITY_SHOUT_COOLDOWN_SECONDS);
        config.set("difficulty.vitalityShoutStunSeconds", DEFAULT_VITALITY_SHOUT_STUN_SECONDS);
        config.set("difficulty.vitalityShoutRadius", DEFAULT_VITALITY_SHOUT_RADIUS);

        // Torch defaults; no removal calls are needed because this config starts empty.
        config.set("sacred_torch.radius", DEFAULT_SACRED_TORCH_RADIUS);
        config.set("sacred_torch.maxY", DEFAULT_SACRED_TORCH_MAX_Y);
        config.set("sacred_torch.activationDelaySeconds", DEFAULT_SACRED_TORCH_ACTIVATION_DELAY_SECONDS);

        // Шансы тиров предметов.
        config.set("tiers.uncommonChance", DEFAULT_TIER_CHANCE_UNCOMMON);
        // Tier chance and drop chance defaults.
        config.set("tiers.rareChance", DEFAULT_TIER_CHANCE_RARE);
        config.set("tiers.epicChance", DEFAULT_TIER_CHANCE_EPIC);
        config.set("tiers.legendaryChance", DEFAULT_TIER_CHANCE_LEGENDARY);
        config.set("tiers.mythicChance", DEFAULT_TIER_CHANCE_MYTHIC);
        config.set("tiers.leaderTieredDropChance", DEFAULT_LEADER_TIERED_DROP_CHANCE);
        config.set("tiers.chestTieredDropChance", DEFAULT_CHEST_TIERED_DROP_CHANCE);

        // Множители урона предметов по тирам.
        config.set("tiers.damage.common", DEFAULT_TIER_DAMAGE_COMMON);
        // Per-tier damage defaults, nested under tiers.damage.
        config.set("tiers.damage.uncommon", DEFAULT_TIER_DAMAGE_UNCOMMON);
        config.set("tiers.damage.rare", DEFAULT_TIER_DAMAGE_RARE);
        config.set("tiers.damage.epic", DEFAULT_TIER_DAMAGE_EPIC);
        config.set("tiers.damage.legendary", DEFAULT_TIER_DAMAGE_LEGENDARY);
        config.set("tiers.damage.mythic", DEFAULT_TIER_DAMAGE_MYTHIC);
        // Множители прочности предметов по тирам.
        config.set("tiers.durability.common", DEFAULT_TIER_DURABILITY_COMMON);
        // Per-tier durability defaults.
        config.set("tiers.durability.uncommon", DEFAULT_TIER_DURABILITY_UNCOMMON);
        config.set("tiers.durability.rare", DEFAULT_TIER_DURABILITY_RARE);
        config.set("tiers.durability.epic", DEFAULT_TIER_DURABILITY_EPIC);
        config.set("tiers.durability.legendary", DEFAULT_TIER_DURABILITY_LEGENDARY);
        config.set("tiers.durability.mythic", DEFAULT_TIER_DURABILITY_MYTHIC);
        // Бонус скорости атаки оружия по тирам.
        config.set("tiers.attackSpeed.common", DEFAULT_TIER_ATTACK_SPEED_COMMON);
        // Per-tier attack speed defaults.
        config.set("tiers.attackSpeed.uncommon", DEFAULT_TIER_ATTACK_SPEED_UNCOMMON);
        config.set("tiers.attackSpeed.rare", DEFAULT_TIER_ATTACK_SPEED_RARE);
        config.set("tiers.attackSpeed.epic", DEFAULT_TIER_ATTACK_SPEED_EPIC);
        config.set("tiers.attackSpeed.legendary", DEFAULT_TIER_ATTACK_SPEED_LEGENDARY);
        config.set("tiers.attackSpeed.mythic", DEFAULT_TIER_ATTACK_SPEED_MYTHIC);

        // Параметры новой механики брони и щитов.
        config.set("armor.damageReductionCap", DEFAULT_ARMOR_DAMAGE_REDUCTION_CAP);
        // Armor defaults, again mixing a percent cap with fractional thorns values.
        config.set("armor.shieldThornsPercent", DEFAULT_SHIELD_THORNS_PERCENT);
        config.set("armor.raiseShieldsThornsPercent", DEFAULT_RAISE_SHIELDS_THORNS_PERCENT);

        // Угроза мира: сложность, отображение и потолки прогрессий.
        config.set("threat.worldThreatDifficulty", DEFAULT_WORLD_THREAT_DIFFICULTY);
        // Threat defaults, followed directly by the awakening defaults for all four bosses.
        config.set("threat.showMutantNames", DEFAULT_SHOW_MUTANT_NAMES);
        config.set("threat.showMutantIcons", DEFAULT_SHOW_MUTANT_ICONS);
        config.set("threat.zombieHpMax", DEFAULT_THREAT_ZOMBIE_HP_MAX);
        config.set("threat.zombieDmgMax", DEFAULT_THREAT_ZOMBIE_DMG_MAX);
        config.set("threat.raiderHpMax", DEFAULT_THREAT_RAIDER_HP_MAX);
        config.set("threat.raiderDmgMax", DEFAULT_THREAT_RAIDER_DMG_MAX);
        config.set("threat.wardenHpMax", DEFAULT_THREAT_WARDEN_HP_MAX);
        config.set("threat.wardenDmgMax", DEFAULT_THREAT_WARDEN_DMG_MAX);
        config.set("threat.wardenHp", DEFAULT_THREAT_WARDEN_HP);
        config.set("threat.wardenDmg", DEFAULT_THREAT_WARDEN_DMG);
        config.set("threat.wardenSonicDmg", DEFAULT_THREAT_WARDEN_SONIC_DMG);
        config.set("threat.guardianHpMax", DEFAULT_THREAT_GUARDIAN_HP_MAX);
        config.set("threat.guardianDmgMax", DEFAULT_THREAT_GUARDIAN_DMG_MAX);
        config.set("threat.guardianHp", DEFAULT_THREAT_GUARDIAN_HP);
        config.set("threat.guardianDmg", DEFAULT_THREAT_GUARDIAN_DMG);
        config.set("threat.guardianBeamDmg", DEFAULT_THREAT_GUARDIAN_BEAM_DMG);
        config.set("threat.lichHpMax", DEFAULT_THREAT_LICH_HP_MAX);
        config.set("threat.lichDmgMax", DEFAULT_THREAT_LICH_DMG_MAX);
        config.set("threat.lichHp", DEFAULT_THREAT_LICH_HP);
        config.set("threat.lichDmg", DEFAULT_THREAT_LICH_DMG);
        // Awakening defaults are written after the lich stats here, an ordering different from
        // saveToFile; with insertion order preserved, the two methods lay out keys differently in
        // the file.
        config.set("warden.cadaverGoal", DEFAULT_WARDEN_CADAVER_GOAL);
        config.set("warden.notifyStep", DEFAULT_WARDEN_NOTIFY_STEP);
        config.set("warden.minStage", DEFAULT_WARDEN_MIN_STAGE);
        config.set("guardian.drownedGoal", DEFAULT_GUARDIAN_DROWNED_GOAL);
        config.set("guardian.notifyStep", DEFAULT_GUARDIAN_NOTIFY_STEP);
        config.set("guardian.minStage", DEFAULT_GUARDIAN_MIN_STAGE);
        config.set("lich.witherGoal", DEFAULT_LICH_WITHER_GOAL);
        config.set("lich.notifyStep", DEFAULT_LICH_NOTIFY_STEP);
        config.set("lich.minStage", DEFAULT_LICH_MIN_STAGE);
        config.set("threat.dragonHpMax", DEFAULT_THREAT_DRAGON_HP_MAX);
        config.set("threat.dragonDmgMax", DEFAULT_THREAT_DRAGON_DMG_MAX);
        config.set("threat.dragonHp", DEFAULT_THREAT_DRAGON_HP);
        config.set("threat.dragonDmg", DEFAULT_THREAT_DRAGON_DMG);
        config.set("dragon.leaderGoal", DEFAULT_DRAGON_LEADER_GOAL);
        config.set("dragon.notifyStep", DEFAULT_DRAGON_NOTIFY_STEP);
        config.set("dragon.minStage", DEFAULT_DRAGON_MIN_STAGE);
        // Blood moon and profession defaults.
        config.set("bloodmoon.intervalDays", DEFAULT_BLOODMOON_INTERVAL_DAYS);
        config.set("bloodmoon.waveGroupCount", DEFAULT_BLOODMOON_WAVE_GROUP_COUNT);
        config.set("bloodmoon.waveIntervalSeconds", DEFAULT_BLOODMOON_WAVE_INTERVAL_SECONDS);
        config.set("bloodmoon.spawnScale", DEFAULT_BLOODMOON_SPAWN_SCALE);
        config.set("bloodmoon.breakStrength", DEFAULT_BLOODMOON_BREAK_STRENGTH);
        config.set("profession.farmer", DEFAULT_PROFESSION_FARMER);
        config.set("profession.miner", DEFAULT_PROFESSION_MINER);
        config.set("profession.hunter", DEFAULT_PROFESSION_HUNTER);
        config.set("profession.shepherd", DEFAULT_PROFESSION_SHEPHERD);
        config.set("profession.fisher", DEFAULT_PROFESSION_FISHER);
        config.set("profession.lumberjack", DEFAULT_PROFESSION_LUMBERJACK);
        config.set("profession.gatherer", DEFAULT_PROFESSION_GATHERER);
        config.set("profession.cleric", DEFAULT_PROFESSION_CLERIC);
        config.set("profession.moonBonus", DEFAULT_PROFESSION_MOON_BONUS);
        config.set("bloodmoon.climbEnabled", DEFAULT_BLOODMOON_CLIMB_ENABLED);
        config.set("bloodmoon.climbSpeed", DEFAULT_BLOODMOON_CLIMB_SPEED);
        config.set("bloodmoon.breakEnabled", DEFAULT_BLOODMOON_BREAK_ENABLED);
        config.set("bloodmoon.thinWallBlocks", DEFAULT_BLOODMOON_THIN_WALL_BLOCKS);
        // Guard defaults close the value part.
        config.set("guard.climbSpeed", DEFAULT_GUARD_CLIMB_SPEED);
        config.set("guard.healSeekThresholdPercent", DEFAULT_GUARD_HEAL_SEEK_THRESHOLD_PERCENT);
        config.set("guard.healPercentPerSecond", DEFAULT_GUARD_HEAL_PERCENT_PER_SECOND);
        config.set("guard.moonHealThresholdPercent", DEFAULT_GUARD_MOON_HEAL_THRESHOLD_PERCENT);

        // Only the threat section and three of its keys receive comments in a default file. The
        // remaining comments appear after the first save(), since saveToFile sets them all.
        config.setComment("threat", "Настройки глобальной угрозы мира (World Threat)");
        config.setComment("threat.worldThreatDifficulty", "Сложность угрозы мира в % (0% - отключено, 100% - стандарт, до 200%)");
        // This comment text differs from the one saveToFile writes for the same key, so a later
        // save replaces it.
        config.setComment("threat.showMutantNames", "Отображение имен над мутантами");
        config.setComment("threat.showMutantIcons", "Отображение иконок над мутантами");

        // Writes the new file, then the close below releases it.
        config.save();
        // Closed before load() moves on to writing the second file.
        config.close();
    }

}
