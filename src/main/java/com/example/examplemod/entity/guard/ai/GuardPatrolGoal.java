package com.example.examplemod.entity.guard.ai;

import com.example.examplemod.entity.guard.VillageGuardEntity;
import com.example.examplemod.village.VillageLampData;
import com.example.examplemod.village.VillageManager;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Ronde du garde le long du contour des lampes de village, ou a defaut en arc de cercle
 * autour de la zone du garde. Un suiveur rejoint son leader au lieu de patrouiller.
 * Le garde ne patrouille pas pendant une conversation, une escalade, un combat, ou s'il
 * tient un poste ou cherche un soigneur.
 */
public class GuardPatrolGoal extends Goal {

    /** Pas (blocs) entre deux points du contour, et pas d'arc de la ronde de repli. */
    private static final double ARC_STEP = 9.0;
    /** Retrait (blocs) de la ronde par rapport au bord. */
    private static final int ROUTE_INSET = 3;
    /** Tolerance (blocs) de raccord entre deux sommets consecutifs du contour. */
    private static final double SEAM_TOLERANCE = 2.0;
    /** Rayon minimal de la ronde de repli. */
    private static final double MIN_ARC_RADIUS = 8.0;
    /** Rayon (blocs) ou chercher les lampes de village. */
    private static final int LAMP_SCAN = 128;
    /** Combien de points cibles voisins on tente si le premier est injoignable. */
    private static final int MAX_PATH_CANDIDATES = 8;
    /** Cible plus proche que ca (distance au carre) : ignoree. */
    private static final double MIN_TARGET_DIST_SQ = 5.0 * 5.0;
    /** Cible plus loin que ca (distance au carre) : ignoree. */
    private static final double PATH_MAX_DIST_SQ = 30.0 * 30.0;
    /** Distance sous laquelle on considere qu'un autre garde "occupe" une cible. */
    private static final double TAKEN_CHECK_RANGE = 8.0;
    /** Au-dela de cette distance de son leader, le suiveur le rejoint. */
    private static final double FOLLOW_RESUME_DIST = 7.0;
    /**
     * Sampling period (ticks) for the stuck check.
     */
    private static final int STUCK_CHECK_TICKS = 20;
    /**
     * Squared horizontal distance (0.5 blocks) under which the guard counts as stuck.
     */
    private static final double STUCK_DIST_SQ = 0.25;
    /** Echecs consecutifs de marche avant de tenter une escalade. */
    public static final int UNREACHABLE_TO_BUILD = 2;

    /** Distance (blocs) ou chercher un mur. */
    private static final int WALL_SCAN = 3;
    /** Distance (blocs) scrutee autour du garde pour les parois d'un puits. */
    private static final int ESCAPE_SCAN = 12;
    /** Nombre max de points du contour dans l'eau a sauter pour atteindre l'autre rive. */
    private static final int MAX_WATER_SKIP_AHEAD = 32;
    /** Nombre de couches scannees vers le haut. */
    private static final int MAX_WALL_LOOKUP = 5;
    /** Hauteur min. a escalader pour compter comme un mur. */
    private static final int MIN_CLIMB_TO_BUILD = 2;
    /** Hauteur de scan pour detecter un toit au-dessus d'une colonne. */
    private static final int ROOF_SCAN = 4;

    /** Blocs de terrain naturel : une paroi faite uniquement de ces blocs est escaladable. */
    private static final Set<Block> NATURAL_CLIMB_BLOCKS = Set.of(
            Blocks.f_50493_, Blocks.f_50440_, Blocks.f_50599_, Blocks.f_50546_, Blocks.f_152549_,
            Blocks.f_152481_, Blocks.f_220864_, Blocks.f_152544_, Blocks.f_50195_, Blocks.f_49992_,
            Blocks.f_49993_, Blocks.f_50062_, Blocks.f_50394_, Blocks.f_49994_, Blocks.f_50129_,
            Blocks.f_50069_, Blocks.f_50122_, Blocks.f_50228_, Blocks.f_50334_, Blocks.f_152550_,
            Blocks.f_152496_, Blocks.f_152497_, Blocks.f_152537_, Blocks.f_50352_, Blocks.f_50287_,
            Blocks.f_50288_, Blocks.f_50289_, Blocks.f_50290_, Blocks.f_50291_, Blocks.f_50292_,
            Blocks.f_50293_, Blocks.f_50294_, Blocks.f_50295_, Blocks.f_50296_, Blocks.f_50297_,
            Blocks.f_50298_, Blocks.f_50299_, Blocks.f_50300_, Blocks.f_50301_, Blocks.f_50302_,
            Blocks.f_50127_, Blocks.f_50126_, Blocks.f_50354_, Blocks.f_50568_, Blocks.f_50134_,
            Blocks.f_50137_, Blocks.f_50730_, Blocks.f_50259_);

    private final VillageGuardEntity guard;
    /**
     * Decremented on each call that gets past the early checks. Set to 10 or 20 on failures and
     * randomized when the goal stops.
     */
    private int cooldown = 10;

    /**
     * Position sampled at the start of each stuck-check window.
     */
    private double lastX = 0, lastZ = 0;
    private int stuckTicks = 0;
    /** Echecs consecutifs a trouver un chemin joignable : signe que le garde est coince
     *  derriere un mur. Apres assez d'echecs, on tente l'escalade. Remis a 0 des qu'un
     *  chemin joignable est pris. */
    private int unreachableStreak = 0;

    public GuardPatrolGoal(VillageGuardEntity guard) {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (guard.isInConversation()) return false;
        if (guard.hasPost()) return false; // poste tenu : il tient son point, il ne patrouille pas
        if (guard.isClimbing()) return false;
        if (guard.isSeekingHealer()) return false;
        // The four checks above return before this countdown, so cooldown only runs down while
        // none of them holds; the target check below does consume a tick of it.
        if (--cooldown > 0) return false;
        if (guard.m_5448_() != null) return false;

        if (!(guard.m_9236_() instanceof ServerLevel level)) return false;

        // Hors de la zone du village et trop loin de la lampe la plus proche : pas de ronde.
        VillageLampData.LampView leashLamp = VillageLampData.findNearestLamp(level, guard.m_20183_());
        // The leash applies only when a lamp exists. Outside the zone, the guard stays idle beyond
        // radius + 2 blocks of the nearest lamp, e.g. 22 blocks for radius 20.
        if (leashLamp != null && !VillageLampData.isInsideVillageZone(level, guard.m_20183_())) {
            double leashDist = Math.sqrt(guard.m_20183_().m_123331_(leashLamp.pos()));
            if (leashDist > leashLamp.entry().radius() + 2.0) return false;
        }

        // 1) Suiveur : je marche vers MON leader.
        if (guard.hasLeader()) {
            VillageGuardEntity leader = guard.findLeader(level);
            if (leader != null) {
                double dist = guard.m_20270_(leader);
                if (dist > FOLLOW_RESUME_DIST) {
                    boolean moved = guard.m_21573_().m_26519_(
                            leader.m_20185_(), leader.m_20186_(), leader.m_20189_(), 1.15);
                    // Leader injoignable : on tente de sortir du trou vers lui.
                    Path followPath = guard.m_21573_().m_26570_();
                    // A move order alone is not enough: the current path must also pass m_77403_,
                    // otherwise a pit escape toward the leader is tried first.
                    boolean leaderReachable = moved && followPath != null && followPath.m_77403_();
                    if (!leaderReachable) {
                        Vec3 toLeader = new Vec3(leader.m_20185_() - guard.m_20185_(), 0,
                                leader.m_20189_() - guard.m_20189_());
                        if (guard.startPitEscape(level, toLeader)) {
                            cooldown = 10;
                            return false;
                        }
                    }
                    // No escape was started, so the guard follows even along a path that does not
                    // reach the leader.
                    if (moved) return true;
                }
                // Assez pres, ou injoignable : on ne reverifie pas chaque tick.
                cooldown = 10;
                // Au fond d'un puits, seule la sortie du trou compte.
                if (isSurroundedByPitWalls(level, guard.m_20183_())) {
                    Vec3 toLeader = new Vec3(leader.m_20185_() - guard.m_20185_(), 0,
                            leader.m_20189_() - guard.m_20189_());
                    // Returns false whether or not the escape starts; a follower never patrols.
                    if (guard.startPitEscape(level, toLeader)) return false;
                }
                return false;
            }
            // Falls through to the patrol below on this same call.
            guard.setLeaderId(null); // leader disparu -> je redeviens leader
        }

        // 2) Ronde le long du contour des lampes de village.
        java.util.List<java.util.List<VillageLampData.BoundaryPoint>> loops =
                VillageLampData.villageLoops(level, guard.m_20183_(),
                        LAMP_SCAN, ARC_STEP, ROUTE_INSET, SEAM_TOLERANCE);
        if (!loops.isEmpty()) {
            java.util.List<VillageLampData.BoundaryPoint> loop = nearestLoop(loops);
            // Loops with fewer than 3 points are not patrolled, and nothing falls back to the arc.
            if (loop != null && loop.size() >= 3) {
                int n = loop.size();

                // Nouveau contour ou index invalide : on repart du point le plus proche,
                // decale de facon stable par garde a la premiere ronde.
                int idx = guard.getPatrolIndex();
                // The list's identity is part of the hash, so a different list object with the
                // same points also counts as a new route and resets the index to the nearest
                // point.
                if (guard.getPatrolRouteHash() != loopHash(loop, n)
                        || idx < 0 || idx >= n) {
                    idx = nearestPointIndex(loop, n);
                    // Only while the stored hash is still 0 is the per-guard offset added; later
                    // route changes resume at the nearest point. floorMod keeps a negative hash in
                    // range, e.g. hash -7 with n = 10 gives offset 3.
                    if (guard.getPatrolRouteHash() == 0L) {
                        int offset = Math.floorMod(guard.m_20148_().hashCode(), n);
                        idx = Math.floorMod(idx + offset, n);
                    }
                    guard.setPatrolRouteHash(loopHash(loop, n));
                    guard.setPatrolIndex(idx);
                }

                int direction = guard.getPatrolDirection();
                int blockedCount = 0; // candidats vus, mais injoignables
                // Coince dans un puits : seul un chemin qui remonte compte.
                boolean trapped = isSurroundedByPitWalls(level, guard.m_20183_());

                // On saute tout le passage inonde d'un coup, pour viser l'autre rive.
                int waterSkip = 0;
                // Scans up to 32 consecutive loop points in the patrol direction. Unloaded columns
                // also count as water, so the skip passes over them too.
                while (waterSkip < MAX_WATER_SKIP_AHEAD && isWaterSurface(level,
                        loop.get(Math.floorMod(idx + direction * (waterSkip + 1), n)).x(),
                        loop.get(Math.floorMod(idx + direction * (waterSkip + 1), n)).z())) {
                    waterSkip++;
                }

                for (int step = 1; step <= MAX_PATH_CANDIDATES; step++) {
                    // Candidates start just past the skipped water run, then step one point
                    // further each try, wrapping around the loop.
                    int cand = Math.floorMod(idx + direction * (step + waterSkip), n);
                    VillageLampData.BoundaryPoint p = loop.get(cand);
                    double tx = p.x(), tz = p.z();

                    // Decoller le point du bord, vers sa lampe.
                    double ix = p.lampX() - tx;
                    double iz = p.lampZ() - tz;
                    double dLen = Math.sqrt(ix * ix + iz * iz);
                    if (dLen > 0.001) {
                        // Varies the target inward toward its lamp on each try.
                        double push = guard.m_217043_().m_188503_(6); // 0..5 blocs
                        tx += (ix / dLen) * push;
                        tz += (iz / dLen) * push;
                    }

                    // Jamais de cible dans l'eau.
                    if (!isWaterSurface(level, tx, tz)) {
                        double distSq = guard.m_20275_(tx, guard.m_20186_(), tz);
                        // Trop pres, trop loin, ou deja pris par un autre garde : on saute.
                        if (!(distSq < MIN_TARGET_DIST_SQ) && !(distSq > PATH_MAX_DIST_SQ)
                                && !isTargetTaken(level, tx, tz, distSq)) {
                            // Target height ignores leaves. The guard's own block y is the
                            // fallback when the column is unloaded.
                            int ty = surfaceYAt(level, tx, tz, guard.m_146904_());
                            Path candidate = guard.m_21573_().m_26524_(tx, ty, tz, 0);
                            if (candidate == null || !candidate.m_77403_()) {
                                blockedCount++;
                            } else if (trapped && (candidate.m_77395_() == null
                                    // Au fond du puits, seul un point PLUS HAUT que le
                                    // garde le fait sortir.
                                    || candidate.m_77395_().f_77272_
                                            <= guard.m_20183_().m_123342_())) {
                                blockedCount++;
                            } else if (guard.m_21573_().m_26536_(candidate, 1.15)) {
                                guard.setPatrolIndex(cand);
                                registerMoveResult();
                                return true;
                            } else {
                                blockedCount++;
                            }
                        }
                    }
                }
                // Only candidates that got as far as pathfinding count. A pass where every point
                // was water, too near, too far or taken leaves the streak unchanged.
                if (blockedCount > 0) unreachableStreak++;

                // Rien de joignable : tenter l'escalade vers le prochain point du contour.
                int checkpoint = waterSkip + 1;
                // Aims at the first point past the water run, the same point the first candidate
                // was taken beyond.
                VillageLampData.BoundaryPoint aim = loop.get(
                        Math.floorMod(idx + direction * checkpoint, n));
                Vec3 course = new Vec3(aim.x() - guard.m_20185_(), 0, aim.z() - guard.m_20189_());
                Vec3 climbDir = null;
                // A trapped guard may climb any nearby terrain wall at once. Otherwise it climbs
                // only after two failed passes, and only a wall lying on the course.
                if (trapped) {
                    climbDir = climbDirection(level, guard.m_20183_(), course, true);
                } else if (unreachableStreak >= UNREACHABLE_TO_BUILD) {
                    climbDir = climbDirection(level, guard.m_20183_(), course, false);
                }
                if (climbDir != null && guard.startPitEscape(level, climbDir)) {
                    cooldown = 10;
                    return false;
                }

                // Sinon un point tire au sort pres de la ligne, pour ne pas rester plante.
                Vec3 nearLine = LandRandomPos.m_148492_(guard, 16, 7,
                        new Vec3(aim.x(), guard.m_20186_(), aim.z()));
                if (nearLine != null
                        && guard.m_21573_().m_26519_(
                                nearLine.f_82479_, nearLine.f_82480_, nearLine.f_82481_, 1.15)) {
                    return true;
                }

                // Dernier recours : grimper la paroi la plus proche.
                if (unreachableStreak >= UNREACHABLE_TO_BUILD) {
                    Vec3 anyWallDir = climbDirection(level, guard.m_20183_(), course, true);
                    if (anyWallDir != null && guard.startPitEscape(level, anyWallDir)) {
                        cooldown = 10;
                        return false;
                    }
                }
                // Longer wait than after a started climb (10), since nothing worked this time.
                cooldown = 20;
                return false;
            }
            cooldown = 20;
            return false;
        }

        // 3) Repli sans lampes : arc de cercle autour de la zone du garde.
        VillageManager.VillageZone zone = guard.getGuardZone(level);
        // The arc radius: zone radius minus 3, at least 8. E.g. radius 30 gives
        // 27, and the arc step is 9 / 27 ≈ 0.33 rad (about 19 degrees).
        double arcRadius = Math.max(zone.radius - ROUTE_INSET, MIN_ARC_RADIUS);
        Vec3 center = Vec3.m_82539_(zone.anchor);
        double toX = guard.m_20185_() - center.f_82479_;
        double toZ = guard.m_20189_() - center.f_82481_;
        double currentAngle = Math.atan2(toZ, toX);
        double arcAngle = (ARC_STEP / arcRadius) * guard.getPatrolDirection();
        double targetAngle = currentAngle + arcAngle;
        double tx = center.f_82479_ + Math.cos(targetAngle) * arcRadius;
        double tz = center.f_82481_ + Math.sin(targetAngle) * arcRadius;

        // Keeps the zone centre's height; only x and z follow the arc.
        Vec3 target = LandRandomPos.m_148492_(guard, 12, 6, new Vec3(tx, center.f_82480_, tz));
        if (target == null) {
            unreachableStreak++;
            tryClimbTowards(level, tx, tz);
            cooldown = 20;
            return false;
        }
        if (!guard.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 1.15)) {
            unreachableStreak++;
            tryClimbTowards(level, tx, tz);
            cooldown = 20;
            return false;
        }
        // Updates the streak before checking the path, so a partial path here can already bring it
        // to 2 and trigger the climb below. The goal still starts.
        registerMoveResult();
        // Chemin pris mais qui n'atteint pas la cible : tenter l'escalade.
        Path fallbackPath = guard.m_21573_().m_26570_();
        if (fallbackPath != null && !fallbackPath.m_77403_()
                && unreachableStreak >= UNREACHABLE_TO_BUILD) {
            tryClimbTowards(level, tx, tz);
        }
        return true;
    }

    /** Tente une escalade vers le point (tx, tz) si une paroi se dresse sur le cap. */
    private void tryClimbTowards(ServerLevel level, double tx, double tz) {
        Vec3 course = new Vec3(tx - guard.m_20185_(), 0, tz - guard.m_20189_());
        Vec3 climb = climbDirection(level, guard.m_20183_(), course, false);
        if (climb != null) guard.startPitEscape(level, climb);
    }

    /** Chemin joignable (ou aucun) : compteur remis a 0 ; sinon il augmente. */
    private void registerMoveResult() {
        Path p = guard.m_21573_().m_26570_();
        // A null path counts as reachable and resets the streak.
        if (p == null || p.m_77403_()) unreachableStreak = 0;
        else unreachableStreak++;
    }

    /** Un mur d'au moins deux blocs, degage au-dessus, se dresse-t-il a proximite ? */
    public static boolean hasTallWallNear(ServerLevel level, BlockPos feet) {
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            for (int dist = 1; dist <= WALL_SCAN; dist++) {
                BlockPos column = feet.m_5484_(dir, dist);
                int climb = 0;
                for (int h = 0; h <= MAX_WALL_LOOKUP; h++) {
                    BlockPos cell = column.m_6630_(h);
                    if (isBlockingCell(level, cell) && !isBlockingCell(level, cell.m_7494_())) {
                        // Only the top of the lowest blocking run of each column is judged. Climb
                        // is its top above the feet. E.g. feet at y 64 and blocks at y 64 and 65
                        // give 2, with y 66 free.
                        climb = (cell.m_123342_() + 1) - feet.m_123342_(); // hauteur a grimper
                        if (climb >= MIN_CLIMB_TO_BUILD) {
                            return true;
                        }
                        break; // premier bloc de cette colonne traite ; colonne suivante
                    }
                }
            }
        }
        return false;
    }

    /** Combien d'echecs d'affilee (garde probablement coince derriere un mur). */
    public int getUnreachableStreak() {
        return unreachableStreak;
    }

    /** Description des 4 cotes (debug) : "N+ E- S+ W-" (+ = paroi, - = ouverture). */
    public static String describePitSides(ServerLevel level, BlockPos feet) {
        StringBuilder sb = new StringBuilder();
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(dir == Direction.NORTH ? 'N' : dir == Direction.EAST ? 'E'
                    : dir == Direction.SOUTH ? 'S' : 'W');
            sb.append(isPitWallSide(level, feet, dir) ? '+' : '-');
        }
        return sb.toString();
    }

    /** La position est-elle au fond d'un puits : des parois sur les 4 cotes ? */
    public static boolean isSurroundedByPitWalls(ServerLevel level, BlockPos feet) {
        // position chargee requise, sinon rien n'est fiable
        if (!level.m_46805_(feet)) return false;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            if (!isPitWallSide(level, feet, dir)) return false;
        }
        return true;
    }

    /** Un cote est "paroi de puits" si, dans ce sens, on trouve d'abord de l'eau en surface
     *  ou une paroi d'au moins deux blocs (mais pas plus de douze). */
    public static boolean isPitWallSide(ServerLevel level, BlockPos feet, Direction dir) {
        for (int step = 1; step <= ESCAPE_SCAN; step++) {
            BlockPos c = feet.m_5484_(dir, step);
            int climb = 0;
            while (climb <= 1 && !isBlockingCell(level, c.m_6630_(climb))) climb++;
            if (climb > 1) {
                // passage libre : l'eau en surface ferme ce cote
                if (isWaterSurface(level, c.m_123341_(), c.m_123343_())) return true;
            } else {
                while (climb <= 12 && isBlockingCell(level, c.m_6630_(climb))) climb++;
                if (climb > 12) return false;
                // A single-block step does not close the side; the scan moves one column further
                // out.
                if (climb >= MIN_CLIMB_TO_BUILD) return true;
            }
        }
        // No wall or water within 12 columns: the side is open.
        return false;
    }

    /** Direction de la paroi escaladable de terrain la plus proche, ou null. */
    public static Vec3 nearestWallDirection(ServerLevel level, BlockPos feet) {
        return nearestWallDirection(level, feet, true);
    }

    /** Paroi ESCALADABLE la plus proche autour du garde (deux blocs pleins a hauteur du
     *  corps), ou null si aucune.
     *  {@code terrainOnly} : la pile ne doit etre faite que de blocs naturels. */
    public static Vec3 nearestWallDirection(ServerLevel level, BlockPos feet, boolean terrainOnly) {
        Direction best = null;
        int bestDist = Integer.MAX_VALUE;
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            for (int step = 1; step <= 12; step++) {
                BlockPos c = feet.m_5484_(dir, step);
                if (isBlockingCell(level, c) && isBlockingCell(level, c.m_7494_())
                        && isClimbableWallColumn(level, c, feet, terrainOnly)) {
                    // Strict comparison: on equal distance the first direction in iteration order
                    // wins.
                    if (step < bestDist) {
                        bestDist = step;
                        best = dir;
                    }
                    break; // premiere paroi de ce cote
                }
            }
        }
        // Unit vector along the chosen side, with zero height.
        return best == null ? null : new Vec3(best.m_122429_(), 0, best.m_122431_());
    }

    /** Direction d'escalade : le cap s'il bute sur une paroi escaladable, sinon (si
     *  {@code allowAnyWall}) la paroi de terrain la plus proche, sinon null. */
    public static Vec3 climbDirection(ServerLevel level, BlockPos feet, Vec3 course, boolean allowAnyWall) {
        if (course == null) {
            return allowAnyWall ? nearestWallDirection(level, feet, true) : null;
        }
        double len = Math.sqrt(course.f_82479_ * course.f_82479_ + course.f_82481_ * course.f_82481_);
        if (len > 0.001) {
            // Height is dropped and the course normalized. A near-zero course skips the course
            // test and goes to the fallback.
            Vec3 flat = new Vec3(course.f_82479_ / len, 0, course.f_82481_ / len);
            if (hasWallAlongCourse(level, feet, flat, 12.0)) {
                return flat;
            }
        }
        return allowAnyWall ? nearestWallDirection(level, feet, true) : null;
    }

    /** Une paroi de terrain escaladable se dresse-t-elle le long du cap, a moins de
     *  {@code maxDist} blocs ? */
    public static boolean hasWallAlongCourse(ServerLevel level, BlockPos feet, Vec3 dir, double maxDist) {
        // Samples every 0.3 blocks from 0.6 to maxDist (about 39 samples for 12). It starts at the
        // feet block's corner coordinates, and the column is taken at feet height.
        for (double d = 0.6; d <= maxDist; d += 0.3) {
            int x = (int) Math.floor(feet.m_123341_() + dir.f_82479_ * d);
            int z = (int) Math.floor(feet.m_123343_() + dir.f_82481_ * d);
            BlockPos column = new BlockPos(x, feet.m_123342_(), z);
            if (isBlockingCell(level, column) && isBlockingCell(level, column.m_7494_())
                    && isClimbableWallColumn(level, column, feet, true)) {
                return true;
            }
        }
        return false;
    }

    /** Un bloc de terrain naturel (voir {@link #NATURAL_CLIMB_BLOCKS}) ? */
    public static boolean isNaturalClimbBlock(ServerLevel level, BlockPos pos) {
        return NATURAL_CLIMB_BLOCKS.contains(level.m_8055_(pos).m_60734_());
    }

    /** Colonne escaladable : bloquee au pied ou un bloc au-dessus, une pile de 2 a 12 blocs,
     *  (si {@code terrainOnly}) uniquement naturelle, aucune porte a proximite et aucun toit
     *  au-dessus du sommet. */
    public static boolean isClimbableWallColumn(ServerLevel level, BlockPos c, BlockPos feet,
                                                boolean terrainOnly) {
        int h = 0;
        while (h <= 1 && !isBlockingCell(level, c.m_6630_(h))) h++;
        if (h > 1) return false; // rien a hauteur du corps : pas un mur
        while (h <= 12 && isBlockingCell(level, c.m_6630_(h))) h++;
        // After the loops, h is the first free cell above the stack, so a stack of h blocks passes
        // only for 2 to 12.
        if (h > 12 || h < MIN_CLIMB_TO_BUILD) return false;
        // Toute la pile jusqu'au sommet doit etre du terrain naturel.
        if (terrainOnly) {
            for (int n = 0; n < h; n++) {
                if (!isNaturalClimbBlock(level, c.m_6630_(n))) return false;
            }
        }
        if (hasDoorNear(level, c)) return false;
        // The roof scan starts at the first free cell above the stack and covers ROOF_SCAN + 1 = 5
        // cells.
        return !hasRoofAbove(level, c.m_6630_(h), ROOF_SCAN);
    }

    /** Une porte dans le voisinage de la colonne (batiment, pas un mur de terrain) ? */
    private static boolean hasDoorNear(ServerLevel level, BlockPos c) {
        // Searches a 5 × 5 area, 2 below to 4 above the column: 175 blocks per call.
        for (int dx = -2; dx <= 2; dx++)
        for (int dz = -2; dz <= 2; dz++)
        for (int dy = -2; dy <= 4; dy++) {
            if (level.m_8055_(c.m_7918_(dx, dy, dz)).m_60734_() instanceof DoorBlock) {
                return true;
            }
        }
        return false;
    }

    /** Cellule de toit : elle a une collision et n'est pas dans le tag {@code BlockTags.f_13035_}. */
    public static boolean isRoofCell(ServerLevel level, BlockPos c) {
        BlockState bs = level.m_8055_(c);
        return !bs.m_60812_(level, c).m_83281_() && !bs.m_204336_(BlockTags.f_13035_);
    }

    /** Un toit dans les {@code levels} couches a partir de {@code c} (incluse) ? */
    public static boolean hasRoofAbove(ServerLevel level, BlockPos c, int levels) {
        for (int h = 0; h <= levels; h++) {
            if (isRoofCell(level, c.m_6630_(h))) return true;
        }
        return false;
    }

    /** De l'eau (ou un fluide) en surface en ce point ? Vrai aussi hors du monde charge. */
    private static boolean isWaterSurface(ServerLevel level, double x, double z) {
        BlockPos pos = BlockPos.m_274561_(x, 0, z);
        // Unloaded columns report true, so they are never picked as targets and are skipped like
        // water.
        if (!level.m_46805_(pos)) return true; // on ne tente rien au-dela du monde charge
        int topY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
        // Looks for fluid in the block just under the MOTION_BLOCKING surface.
        return !level.m_6425_(new BlockPos(pos.m_123341_(), topY - 1, pos.m_123343_())).m_76178_();
    }

    /** Hauteur du terrain en ce point (ou le defaut si non charge) -> cible posee au sol. */
    private static int surfaceYAt(ServerLevel level, double x, double z, int fallback) {
        BlockPos pos = BlockPos.m_274561_(x, 0, z);
        if (!level.m_46805_(pos)) return fallback;
        return level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
    }

    /** La cellule a-t-elle une forme de collision ? */
    public static boolean isBlockingCell(ServerLevel level, BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /** Cellule sans collision et sans fluide. */
    public static boolean isFreeCell(ServerLevel level, BlockPos pos) {
        BlockState st = level.m_8055_(pos);
        return st.m_60812_(level, pos).m_83281_() && st.m_60819_().m_76178_();
    }

    /** Appui ferme : face du dessus solide et aucun fluide. */
    public static boolean isSturdyFloor(ServerLevel level, BlockPos pos) {
        BlockState st = level.m_8055_(pos);
        return st.m_60783_(level, pos, Direction.UP) && st.m_60819_().m_76178_();
    }

    // ---- helpers lampes de village ---------------------------------------------

    private java.util.List<VillageLampData.BoundaryPoint> nearestLoop(
            java.util.List<java.util.List<VillageLampData.BoundaryPoint>> loops) {
        java.util.List<VillageLampData.BoundaryPoint> nearest = null;
        double bestDist = Double.MAX_VALUE;
        for (java.util.List<VillageLampData.BoundaryPoint> loop : loops) {
            // Ranks each loop by its nearest point to the guard, compared horizontally.
            VillageLampData.BoundaryPoint p = loop.get(nearestPointIndex(loop, loop.size()));
            double dist = guard.m_20275_(p.x(), guard.m_20186_(), p.z());
            if (dist < bestDist) { bestDist = dist; nearest = loop; }
        }
        return nearest;
    }

    private int nearestPointIndex(java.util.List<VillageLampData.BoundaryPoint> loop, int size) {
        int best = 0; double bestDist = Double.MAX_VALUE;
        for (int i = 0; i < size; i++) {
            VillageLampData.BoundaryPoint p = loop.get(i);
            double dist = guard.m_20275_(p.x(), guard.m_20186_(), p.z());
            if (dist < bestDist) { bestDist = dist; best = i; }
        }
        return best;
    }

    /** Empreinte d'une ligne (pour detecter un changement de parcours). */
    private long loopHash(java.util.List<VillageLampData.BoundaryPoint> loop, int size) {
        VillageLampData.BoundaryPoint first = loop.get(0), last = loop.get(size - 1);
        long h = 1125899906842597L;
        h = h * 31 + System.identityHashCode(loop);
        h = h * 31 + size;
        h = h * 31 + Double.doubleToLongBits(first.x());
        h = h * 31 + Double.doubleToLongBits(first.z());
        h = h * 31 + Double.doubleToLongBits(last.x());
        h = h * 31 + Double.doubleToLongBits(last.z());
        return h;
    }

    /** Un autre garde sans leader est-il deja plus proche de cette cible que moi ? */
    private boolean isTargetTaken(ServerLevel level, double tx, double tz, double myDistSq) {
        // Searches 8 blocks around the target horizontally and 4 above and below at the guard's
        // height. Only leaderless or orphaned guards count as rivals.
        AABB box = new AABB(tx - TAKEN_CHECK_RANGE, guard.m_20186_() - 4, tz - TAKEN_CHECK_RANGE,
                tx + TAKEN_CHECK_RANGE, guard.m_20186_() + 4, tz + TAKEN_CHECK_RANGE);
        for (VillageGuardEntity other : level.m_45976_(VillageGuardEntity.class, box)) {
            if (other == guard || !other.m_6084_()) continue;
            if (other.hasLeader() && other.findLeader(level) != null) continue;
            // The rival's distance is measured at its own height. A strictly closer rival takes
            // the target, so at equal distance both guards may choose it.
            if (other.m_20275_(tx, other.m_20186_(), tz) < myDistSq) return true;
        }
        return false;
    }

    @Override
    public void m_8056_() {
        lastX = guard.m_20185_();
        lastZ = guard.m_20189_();
        stuckTicks = 0;
    }

    @Override
    public boolean m_8045_() {
        if (guard.hasPost()) return false;
        if (guard.m_21573_().m_26571_() || guard.m_5448_() != null || guard.isInConversation()) {
            return false;
        }
        // Every 20 ticks, a horizontal move under 0.5 blocks (0.25 squared) aborts the path and
        // retries after 10 ticks.
        if (++stuckTicks >= STUCK_CHECK_TICKS) {
            double dx = guard.m_20185_() - lastX, dz = guard.m_20189_() - lastZ;
            lastX = guard.m_20185_(); lastZ = guard.m_20189_(); stuckTicks = 0;
            if (dx * dx + dz * dz < STUCK_DIST_SQ) {
                // Quasi immobile : on abandonne ce chemin.
                guard.m_21573_().m_26573_();
                cooldown = 10;
                return false;
            }
        }
        return true;
    }

    @Override
    public void m_8041_() {
        // Random 5 to 9 passed through m_183277_ before being stored.
        cooldown = m_183277_(5 + guard.m_217043_().m_188503_(5));
    }
}
