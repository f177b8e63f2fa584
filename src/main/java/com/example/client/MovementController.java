package com.example.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1313;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_3532;
import net.minecraft.class_746;

/**
 * Drives the local player's movement while Movement Core has authority. Horizontal speeds are in
 * ups (1158 ups is one block a tick), vertical ones in blocks a tick, as the settings give them.
 * Game names used: method_18798/method_18799/method_18800 velocity get/set, method_5784 move with
 * collision, method_5814 set position, method_24828/method_24830 on ground get/set, method_5829
 * the box (class_238: field_1323/1322/1321 min x/y/z, field_1320/1325/1324 max), field_5976
 * horizontal collision, field_6017 fall distance, field_6282 jumping.
 */
@Environment(EnvType.CLIENT)
public final class MovementController {
    private static final String MOVEMENT_CORE = "Movement Core";
    private static final String AUTO_SPRINT = "Auto Sprint";
    private static final String AUTO_STEP = "Auto Step";
    private static final String LADDER_CLIMB = "Ladder Climb";
    private static final String LADDER_FREE_MOVE = "Ladder Free Move";
    private static final String LADDER_FAST_DESCEND = "Ladder Fast Descend";
    private static final String TOUCH_HOP = "Touch Hop";
    private static final String PIXEL_HOP = "PixelHop";
    private static final String AIRSTUCK = "Airstuck";
    private static final String BLOCK_CATCH = "BlockCatch";
    private static final String MINI_JUMP = "MiniJump";
    private static final String LONG_JUMP = "LongJump";
    private static final String JUMP_BUG = "JumpBug";
    private static final String EDGE_BUG = "EdgeBug";
    private static final String EDGE_BUG_CHAT_MESSAGE = "EdgeBug Chat Message";
    private static final String EDGE_BUG_FX = "EdgeBug FX";
    private static final String PIXEL_SURF = "PixelSurf";
    private static final String PIXEL_SURF_CHAT_MESSAGE = "PixelSurf Chat Message";
    private static final String PIXEL_SURF_STICK = "PixelSurf Stick";
    private static final String PIXEL_SURF_FX = "PixelSurf FX";
    private static final MovementMode MODE = MovementMode.GO;
    /**
     * 0.25 blocks a tick is 289.5 ups.
     */
    private static final double UPS = 1158.0D;
    /**
     * One tick at 20 ticks a second.
     */
    private static final double TICK_SECONDS = 0.05D;
    /** The game's own climb speed and its slide and sideways limit on climbables, in blocks a tick. */
    private static final double CLIMB_SPEED = 0.2D;
    private static final double CLIMB_LIMIT = 0.15D;
    private static final double STEP_HEIGHT = 1.0D;
    /**
     * One sixteenth of a block, 0.0625.
     */
    private static final double PIXEL = 1.0D / 16.0D;
    /** How far beside the player a block edge is caught (BlockCatch, EdgeBug, PixelHop), in blocks. */
    private static final double EDGE_REACH = 0.4D;

    /**
     * Compared by identity: a new player object resets the totals in beforeAiStep.
     */
    private static class_746 trackedPlayer;
    private static boolean driving;
    private static boolean wasOnGround;
    private static double lastSpeed;
    private static double lastX;
    private static double lastZ;
    /** This tick's upward speed when the ceiling cut the rise short, else 0. */
    private static double ceilingRise;
    private static float lastYaw;
    private static double prespeed;
    private static double topSpeed;
    private static int airTicks;
    private static int jumpCount;
    private static boolean jumpWasDown;
    private static boolean edgeBugNegation;
    private static PixelSurfManager.SurfLine surfLine;

    private MovementController() {
    }

    public static void beforeAiStep(class_746 player) {
        if (player != trackedPlayer) {
            // A new player (a new world) starts the running totals again.
            trackedPlayer = player;
            lastYaw = player.method_36454();
            prespeed = 0.0D;
            topSpeed = 0.0D;
            airTicks = 0;
            jumpCount = 0;
            lastSpeed = 0.0D;
            edgeBugNegation = false;
            surfLine = null;
            MovementTelemetry.reset();
        }
        // Read once before the tick; afterAiStep uses it to tell the game's jumps from the
        // controller's.
        driving = canUseClientMovementAuthority(player);
        wasOnGround = player.method_24828();
        lastX = player.method_23317();
        lastZ = player.method_23321();
        // Cleared every tick so an old ceiling stop never bounces again.
        ceilingRise = 0.0D;
        class_315 keys = keys();
        // Sprints (method_5728) while the forward key is held; the game drops it at a wall or
        // without forward.
        if (ModuleState.isEnabled(AUTO_SPRINT) && keys.field_1894.method_1434() && !keys.field_1881.method_1434()) {
            player.method_5728(true);
        }
    }

    public static void afterAiStep(class_746 player) {
        // The bounce and the boost act on the speed this tick's move left, before telemetry reads it.
        HeadBouncerManager.applyBounce(player, ceilingRise);
        if (canUseClientMovementAuthority(player)) {
            RunBoostManager.applyBoost(player);
        }
        class_243 velocity = player.method_18798();
        // The distance moved this tick: the game's friction has already slowed the velocity.
        double speed = Math.hypot(player.method_23317() - lastX, player.method_23321() - lastZ) * UPS;
        boolean onGround = player.method_24828();
        if (!driving && wasOnGround && !onGround && velocity.field_1351 > 0.0D) {
            // The game's own jump; while driving, applyJumpBoost counts it.
            countJump(lastSpeed);
        }
        if (!onGround) {
            // The first tick in the air counts 1.
            airTicks = wasOnGround ? 1 : airTicks + 1;
        }
        topSpeed = Math.max(topSpeed, speed);
        float yaw = player.method_36454();
        float strafeDelta = class_3532.method_15393(yaw - lastYaw);
        lastYaw = yaw;
        float optimal = optimalYaw(player, velocity, speed);
        boolean strafing = !Float.isNaN(optimal) && !onGround;
        // On the optimal yaw this is 1, 60 degrees off it is 0.5, and 90 or more off it is 0.
        double efficiency = strafing ? Math.max(0.0D, Math.cos(Math.toRadians(class_3532.method_15393(yaw - optimal)))) : 0.0D;
        class_315 keys = keys();
        // Saved at the end of the tick so updateSurfLine can tell a fresh press next tick.
        jumpWasDown = keys.field_1903.method_1434();
        MovementTelemetry.update(player, speed, prespeed, topSpeed, speed - lastSpeed, efficiency,
            strafeDelta, Float.isNaN(optimal) ? yaw : optimal,
            velocity.field_1352 * UPS, velocity.field_1351, velocity.field_1350 * UPS, airTicks, jumpCount,
            keys.field_1894.method_1434(), keys.field_1881.method_1434(), keys.field_1913.method_1434(),
            keys.field_1849.method_1434(), keys.field_1903.method_1434());
        lastSpeed = speed;
    }

    public static boolean shouldSuppressGroundParticle() {
        return driving;
    }

    public static boolean canUseClientMovementAuthority(class_746 player) {
        return ModuleState.isEnabled(MOVEMENT_CORE) && MarcelineServerCompat.shouldUseClientAuthoritativeMovement();
    }

    /**
     * One movement tick in place of the game's: the air tricks, horizontal friction and
     * acceleration, PixelSurf riding or climbing, the edge tricks, the move through the game's
     * collision, then gravity and the landing.
     */
    public static boolean travel(class_746 player, class_243 movementInput) {
        // False leaves the tick to the game's own travel.
        if (!canUseClientMovementAuthority(player)) {
            return false;
        }
        boolean onGround = player.method_24828();
        // Returning true with no move skips gravity too, so the velocity is kept unchanged.
        if (ModuleState.isEnabled(AIRSTUCK) && !onGround) {
            // Airstuck: no move, and the velocity waits for the release.
            return true;
        }
        if (!onGround && ModuleState.isEnabled(PIXEL_HOP) && keys().field_1903.method_1434() && edgeNear(player, -PIXEL, PIXEL) != null) {
            // PixelHop: a jump in the air while the feet are within a pixel of a block's top edge.
            jump(player);
        }
        updateSurfLine(player);
        class_243 velocity = player.method_18798();
        // On the ground with upward speed is the tick jumpFromGround ran: no friction on a take-off.
        class_243 horizontal = accelerate(player, movementInput, velocity, onGround && velocity.field_1351 <= 0.0D);
        // Riding replaces climbing, the edge tricks, gravity and the landing for this tick.
        if (surfLine != null) {
            ride(player, horizontal);
            return true;
        }
        double vy = velocity.field_1351;
        if (player.onClimbable()) {
            if (!ModuleState.isEnabled(LADDER_FREE_MOVE)) {
                // Capped at CLIMB_LIMIT * UPS, 173.7 ups.
                horizontal = withSpeed(horizontal, Math.min(horizontal.method_37267(), CLIMB_LIMIT * UPS));
            }
            vy = climbVelocity(player, vy);
        }
        // Horizontal back to blocks a tick; vy is already in blocks.
        class_243 motion = new class_243(horizontal.field_1352 / UPS, vy, horizontal.field_1350 / UPS);
        boolean falling = !onGround && vy < 0.0D;
        // A fall whose next step would hit something solid, that is not a No Collision block,
        // lands this tick.
        boolean jumpBug = falling && ModuleState.isEnabled(JUMP_BUG) && !passable(player.method_37908(), player.method_5829().method_989(0.0D, vy, 0.0D));
        if (jumpBug) {
            // The landing that JumpBug turns into a jump takes no fall damage.
            player.field_6017 = 0.0F;
        }
        // When fallPastEdge acts it has already moved the player, and ceilingRise stays 0.
        if (!falling || !fallPastEdge(player, motion)) {
            move(player, motion, onGround);
            ceilingRise = player.field_5992 && vy > 0.0D ? vy : 0.0D;
        }

        class_243 after = player.method_18798();
        // Gravity comes after the move, so it shows in next tick's velocity. It applies on
        // climbables too.
        player.method_18800(after.field_1352, after.field_1351 - MovementSettings.gravity(), after.field_1350);
        if (!onGround && player.method_24828()) {
            land(player, jumpBug);
        }
        return true;
    }

    public static double jumpVelocity(class_746 player) {
        double miniJump = ModuleState.isEnabled(MINI_JUMP) ? MovementSettings.miniJumpHeight() : 1.0D;
        // Impulse 0.42, height 1.0 and MiniJump 0.5 give 0.21.
        return MovementSettings.jumpImpulse() * MovementSettings.jumpHeight() * miniJump;
    }

    /**
     * Every jump but JumpBug's passes here once: it records the take-off and multiplies the
     * horizontal speed by the bhop speed, within the max speed; LongJump adds to that.
     */
    public static class_243 applyJumpBoost(class_243 velocity) {
        double speed = velocity.method_37267() * UPS;
        countJump(speed);
        // At 300 ups with bhop speed 1.1 the jump asks 330, cut to allowedSpeed(300).
        double boosted = Math.min(speed * MovementSettings.bhopSpeed(), allowedSpeed(speed));
        if (ModuleState.isEnabled(LONG_JUMP)) {
            // The extra distance spread over the jump's time in the air, 2 * vy / gravity ticks.
            boosted += MovementSettings.longJumpDistance() * UPS * MovementSettings.gravity() / (2.0D * velocity.field_1351);
        }
        // A standing jump stays standing: zero speed gives zero scale, LongJump's share included.
        double scale = speed < 1.0E-6D ? 0.0D : boosted / speed;
        return new class_243(velocity.field_1352 * scale, velocity.field_1351, velocity.field_1350 * scale);
    }

    public static boolean consumeEdgeBugFallDamageNegation(class_746 player) {
        // Read and clear: one EdgeBug negates one fall.
        boolean negate = edgeBugNegation;
        edgeBugNegation = false;
        return negate;
    }

    public static String currentModeLabel() {
        return MODE.shortName();
    }

    public static boolean isJumpBugActive() {
        return driving && ModuleState.isEnabled(JUMP_BUG);
    }

    public static boolean isMiniJumpActive() {
        return driving && ModuleState.isEnabled(MINI_JUMP);
    }

    public static boolean isPixelSurfActive() {
        return driving && surfLine != null;
    }

    public static boolean isLongJumpActive() {
        return driving && ModuleState.isEnabled(LONG_JUMP);
    }

    public static boolean isEdgeBugActive() {
        return driving && ModuleState.isEnabled(EDGE_BUG);
    }

    // ---- Physics: friction and acceleration, in ups

    /**
     * The horizontal velocity (ups) after this tick's ground friction and acceleration, or air
     * acceleration with the air wish speed cap.
     */
    private static class_243 accelerate(class_746 player, class_243 input, class_243 velocity, boolean grounded) {
        class_243 horizontal = new class_243(velocity.field_1352 * UPS, 0.0D, velocity.field_1350 * UPS);
        double before = horizontal.method_37267();
        class_243 wish = wishDirection(input, player.method_36454());
        double wishSpeed = wishSpeed();
        if (grounded) {
            // On the ground friction comes first, and the gain a tick is at most groundAccelerate
            // * wishSpeed.
            horizontal = towards(friction(horizontal), wish, wishSpeed, MovementSettings.groundAccelerate() * wishSpeed);
        } else {
            // In the air the speed along the wish direction stops at maxAirWishSpeed, while the
            // gain a tick scales with TICK_SECONDS.
            horizontal = towards(horizontal, wish, Math.min(wishSpeed, MovementSettings.maxAirWishSpeed()),
                MovementSettings.airAccelerate() * wishSpeed * TICK_SECONDS);
        }
        // The result never exceeds allowedSpeed of the speed before this tick.
        return withSpeed(horizontal, Math.min(horizontal.method_37267(), allowedSpeed(before)));
    }

    /** The speed the keys ask for: the mode's base speed times the speed multiplier, walking while sneaking. */
    private static double wishSpeed() {
        boolean sneaking = keys().field_1832.method_1434();
        return MODE.baseSpeedUps() * MovementSettings.speedMultiplier() * (sneaking ? MODE.walkMultiplier() : 1.0D);
    }

    /** The (sideways, up, forward) input turned by the look yaw into a unit horizontal direction. */
    private static class_243 wishDirection(class_243 input, float yaw) {
        double sin = Math.sin(Math.toRadians(yaw));
        double cos = Math.cos(Math.toRadians(yaw));
        // With no keys held this is zero, and withSpeed keeps it zero.
        class_243 direction = new class_243(input.field_1352 * cos - input.field_1350 * sin, 0.0D, input.field_1350 * cos + input.field_1352 * sin);
        return withSpeed(direction, 1.0D);
    }

    /** Slows by the friction share of the speed, or of the stop speed when slower than that. */
    private static class_243 friction(class_243 horizontal) {
        double speed = horizontal.method_37267();
        // Speed 50, stop speed 100 and friction 0.1 drop 10, leaving 40; the result never goes
        // below 0.
        double drop = Math.max(speed, MODE.stopSpeedUps()) * MovementSettings.friction();
        return withSpeed(horizontal, Math.max(0.0D, speed - drop));
    }

    /** Adds at most accel along the wish direction, and only up to wishSpeed measured along it. */
    private static class_243 towards(class_243 horizontal, class_243 wish, double wishSpeed, double accel) {
        // add is what is left of wishSpeed after the speed already along the wish direction.
        double add = wishSpeed - (horizontal.field_1352 * wish.field_1352 + horizontal.field_1350 * wish.field_1350);
        return add <= 0.0D ? horizontal : horizontal.method_1019(wish.method_1021(Math.min(add, accel)));
    }

    /** Gains stop at the max speed; a speed already past it is kept, up to the mode's technical cap. */
    private static double allowedSpeed(double before) {
        // Max speed 400: a speed of 600 keeps 600 under a cap of 1000, and 1200 keeps only 1000.
        return Math.max(MovementSettings.maxBhopSpeed(), Math.min(before, MODE.technicalCapUps()));
    }

    private static class_243 withSpeed(class_243 horizontal, double speed) {
        double length = horizontal.method_37267();
        // A near-zero vector becomes zero instead of being divided by its length.
        return length < 1.0E-9D ? class_243.field_1353 : horizontal.method_1021(speed / length);
    }

    // ---- Ladders and vines

    /** Climbs while pushing into the climbable (field_5976) or jumping (field_6282), else slides. */
    private static double climbVelocity(class_746 player, double vy) {
        // Fall distance resets every tick on a climbable.
        player.field_6017 = 0.0F;
        if (player.field_5976 || player.field_6282) {
            return ModuleState.isEnabled(LADDER_CLIMB) ? MovementSettings.ladderClimbSpeed() : CLIMB_SPEED;
        }
        // The slide falls no faster than CLIMB_LIMIT.
        return ModuleState.isEnabled(LADDER_FAST_DESCEND) ? -MovementSettings.ladderClimbSpeed() : Math.max(vy, -CLIMB_LIMIT);
    }

    // ---- The move through the game's collision, No Collision blocks and Auto Step

    private static void move(class_746 player, class_243 motion, boolean onGround) {
        class_243 start = player.method_19538();
        player.method_18799(motion);
        player.method_5784(class_1313.field_6308, motion);
        if (!player.field_5976) {
            return;
        }
        class_1937 world = player.method_37908();
        // The share of the horizontal move the collision held back.
        class_243 rest = new class_243(start.field_1352 + motion.field_1352 - player.method_23317(), 0.0D,
            start.field_1350 + motion.field_1350 - player.method_23321());
        if (passable(world, player.method_5829().method_989(rest.field_1352, 0.0D, rest.field_1350))) {
            // Only No Collision blocks stood in the way: finish the move through them.
            player.method_5814(player.method_23317() + rest.field_1352, player.method_23318(), player.method_23321() + rest.field_1350);
            player.field_5976 = false;
        } else if (ModuleState.isEnabled(AUTO_STEP) && onGround && motion.method_37267() * UPS >= MODE.stepSizeUps()
            && passable(world, player.method_5829().method_989(0.0D, STEP_HEIGHT, 0.0D).expand(rest))) {
            player.method_5814(player.method_23317(), player.method_23318() + STEP_HEIGHT, player.method_23321());
            player.method_5784(class_1313.field_6308, rest);
            // Back down through the collision, so the player ends on the step's top.
            player.method_5784(class_1313.field_6308, new class_243(0.0D, -STEP_HEIGHT, 0.0D));
        } else {
            return;
        }
        // Keeps the asked horizontal velocity after the finished move or step, and the vertical
        // one the move left.
        player.method_18800(motion.field_1352, player.method_18798().field_1351, motion.field_1350);
    }

    /** True when every collision box in the area belongs to a block whose No Collision switch is on. */
    private static boolean passable(class_1937 world, class_238 area) {
        for (class_238 solid : world.collisions(area)) {
            // A collision box starts inside its own block, so its lower corner names the block.
            class_2338 pos = class_2338.method_49637(solid.field_1323, solid.field_1322, solid.field_1321);
            if (!ClimbableSettings.hasNoCollision(world.method_8320(pos).method_26204())) {
                return false;
            }
        }
        return true;
    }

    // ---- Jumps and landings: Touch Hop, JumpBug, the landing penalty

    private static void jump(class_746 player) {
        class_243 velocity = player.method_18798();
        player.method_18799(applyJumpBoost(new class_243(velocity.field_1352, jumpVelocity(player), velocity.field_1350)));
    }

    private static void countJump(double speed) {
        prespeed = speed;
        jumpCount++;
        airTicks = 0;
    }

    private static void land(class_746 player, boolean jumpBug) {
        class_243 velocity = player.method_18798();
        if (jumpBug) {
            // JumpBug keeps the speed and takes off at the speed whose rise, tick by tick under
            // gravity, comes to jumpBugHeight.
            double gravity = MovementSettings.gravity();
            // Gravity 0.08 and height 1 give (-0.08 + sqrt(0.6464)) / 2, about 0.362.
            double rise = (-gravity + Math.sqrt(gravity * gravity + 8.0D * gravity * MovementSettings.jumpBugHeight())) / 2.0D;
            player.method_18800(velocity.field_1352, rise, velocity.field_1350);
            countJump(velocity.method_37267() * UPS);
        } else if (ModuleState.isEnabled(TOUCH_HOP)) {
            jump(player);
        } else {
            // The penalty landing keeps the ground flag, so the game may jump from it.
            player.method_18800(velocity.field_1352 * MODE.landingPenalty(), velocity.field_1351, velocity.field_1350 * MODE.landingPenalty());
            return;
        }
        // Off the ground already, so the game does not jump again from it next tick.
        player.method_24830(false);
    }

    // ---- Block edges: PixelHop, BlockCatch, EdgeBug

    /**
     * A block within EDGE_REACH beside the player whose top, with room above it and nothing under
     * the player at that height, lies from low up to (not including) high relative to the feet.
     */
    private static class_238 edgeNear(class_746 player, double low, double high) {
        class_1937 world = player.method_37908();
        class_238 box = player.method_5829();
        double feet = box.field_1322;
        class_238 area = new class_238(box.field_1323 - EDGE_REACH, feet + low, box.field_1321 - EDGE_REACH,
            box.field_1320 + EDGE_REACH, feet + high, box.field_1324 + EDGE_REACH);
        for (class_238 block : world.collisions(area)) {
            double top = block.field_1325;
            if (top >= feet + low && top < feet + high
                && world.collisions(new class_238(block.field_1323, top, block.field_1321, block.field_1320, top + 1.0D, block.field_1324)).isEmpty()
                && world.collisions(new class_238(box.field_1323, top - 1.0D, box.field_1321, box.field_1320, top, box.field_1324)).isEmpty()) {
                return block;
            }
        }
        return null;
    }

    /**
     * A fall past a block edge: BlockCatch moves the player a pixel onto the block and lets the
     * game land it on the top; EdgeBug meets the edge's top as a landing that keeps the horizontal
     * move and negates the next fall damage. False when neither acts.
     */
    private static boolean fallPastEdge(class_746 player, class_243 motion) {
        // Tops from feet + vy up to the feet: the edges this tick's fall would pass.
        class_238 edge = edgeNear(player, motion.field_1351, 0.0D);
        if (edge != null && ModuleState.isEnabled(BLOCK_CATCH)) {
            class_238 box = player.method_5829();
            // The shift that makes the box overlap the block by a pixel. Block min x 10 and box
            // max x 9.8 give 0.2625; it is 0 once the overlap is reached.
            double dx = Math.max(0.0D, edge.field_1323 + PIXEL - box.field_1320) + Math.min(0.0D, edge.field_1320 - PIXEL - box.field_1323);
            double dz = Math.max(0.0D, edge.field_1321 + PIXEL - box.field_1324) + Math.min(0.0D, edge.field_1324 - PIXEL - box.field_1321);
            player.method_18799(motion);
            player.method_5814(player.method_23317() + dx, edge.field_1325, player.method_23321() + dz);
            // A pixel down through the collision lands the player on the top.
            player.method_5784(class_1313.field_6308, new class_243(0.0D, -PIXEL, 0.0D));
            return true;
        }
        if (edge != null && ModuleState.isEnabled(EDGE_BUG)) {
            player.method_5814(player.method_23317(), edge.field_1325, player.method_23321());
            edgeBugNegation = true;
            announce(player, EDGE_BUG, EDGE_BUG_CHAT_MESSAGE, EDGE_BUG_FX, class_2398.field_11207, edge.field_1325);
            // Only the horizontal move; the fall ends at the edge's top.
            move(player, new class_243(motion.field_1352, 0.0D, motion.field_1350), false);
            return true;
        }
        return false;
    }

    // ---- PixelSurf riding

    /**
     * Catches a line while falling, keeps it while riding (with PixelSurf Stick, until a jump) and
     * leaves it with a jump on a fresh jump press.
     */
    private static void updateSurfLine(class_746 player) {
        // Held now and not at the end of last tick.
        boolean jumpPress = keys().field_1903.method_1434() && !jumpWasDown;
        if (!ModuleState.isEnabled(PIXEL_SURF) || player.method_24828()) {
            surfLine = null;
        } else if (surfLine != null && jumpPress) {
            surfLine = null;
            jump(player);
        } else if (surfLine == null ? player.method_18798().field_1351 < 0.0D : !ModuleState.isEnabled(PIXEL_SURF_STICK)) {
            PixelSurfManager.SurfLine line = PixelSurfManager.findCandidate(player);
            if (surfLine == null && line != null) {
                announce(player, PIXEL_SURF, PIXEL_SURF_CHAT_MESSAGE, PIXEL_SURF_FX, class_2398.field_29644, line.y());
            }
            surfLine = line;
        }
    }

    /** Holds the player at the line's height and slides it along the line by its speed along it. */
    private static void ride(class_746 player, class_243 horizontal) {
        PixelSurfManager.SurfLine line = surfLine;
        // The speed along the line, in blocks a tick.
        double along = (horizontal.field_1352 * line.dirX() + horizontal.field_1350 * line.dirZ()) / UPS;
        double x = player.method_23317() + line.dirX() * along;
        double z = player.method_23321() + line.dirZ() * along;
        // With Stick the point stays on the segment; without, the player slides off its end.
        class_243 to = ModuleState.isEnabled(PIXEL_SURF_STICK) ? line.pointAt(line.project(x, z)) : new class_243(x, line.y(), z);
        player.method_18800(line.dirX() * along, 0.0D, line.dirZ() * along);
        player.method_5784(class_1313.field_6308, to.method_1020(player.method_19538()));
        player.field_6017 = 0.0F;
    }

    /** The module's chat line, and with its FX switch on a ring of particles at the player's feet. */
    private static void announce(class_746 player, String module, String chatSwitch, String fxSwitch, class_2394 particle, double y) {
        MarcelineMessages.sendModule(player, module, chatSwitch);
        if (ModuleState.isEnabled(fxSwitch)) {
            for (int i = 0; i < 8; i++) {
                // Eight points 45 degrees apart on a 0.4 block ring.
                double angle = i * Math.PI / 4.0D;
                player.method_37908().method_8406(particle, player.method_23317() + Math.cos(angle) * 0.4D, y, player.method_23321() + Math.sin(angle) * 0.4D, 0.0D, 0.0D, 0.0D);
            }
        }
    }

    // ---- Telemetry

    /**
     * The view yaw that puts the held keys' wish direction at the best air-strafe angle to the
     * velocity, on the side it is already on; NaN without keys or speed.
     */
    private static float optimalYaw(class_746 player, class_243 velocity, double speed) {
        class_315 keys = keys();
        int forward = (keys.field_1894.method_1434() ? 1 : 0) - (keys.field_1881.method_1434() ? 1 : 0);
        int sideways = (keys.field_1913.method_1434() ? 1 : 0) - (keys.field_1849.method_1434() ? 1 : 0);
        // Below 1 ups, or with no keys, there is no direction to aim.
        if (speed < 1.0D || (forward == 0 && sideways == 0)) {
            return Float.NaN;
        }
        // W alone gives 0, A alone -90.
        float keyOffset = (float) -Math.toDegrees(Math.atan2(sideways, forward));
        float velocityYaw = (float) Math.toDegrees(Math.atan2(-velocity.field_1352, velocity.field_1350));
        double wishSpeed = wishSpeed();
        double accel = MovementSettings.airAccelerate() * wishSpeed * TICK_SECONDS;
        // Clamped so acos is defined: too little speed gives 0 degrees, too much gives 90.
        double cos = class_3532.method_15350((Math.min(wishSpeed, MovementSettings.maxAirWishSpeed()) - accel) / speed, 0.0D, 1.0D);
        float side = class_3532.method_15393(player.method_36454() + keyOffset - velocityYaw) < 0.0F ? -1.0F : 1.0F;
        return class_3532.method_15393(velocityYaw + side * (float) Math.toDegrees(Math.acos(cos)) - keyOffset);
    }

    /** The game options, whose key bindings are the movement keys. */
    private static class_315 keys() {
        return class_310.method_1551().field_1690;
    }
}
