/*
 * Reshapes elytra flight on the server once per tick for each player in the server's player list.
 * For a gliding player, tickPlayer cancels the glide in rain or fluid. Otherwise it lets
 * boostFrame top up speed through a frame of the configured block, adds lift from a heat source
 * found beneath the player, damps upward speed unless an updraft was recent, clamps total speed
 * and sends the result to the client. The only state kept between ticks is the cooldown map;
 * tickPlayer counts it down and refreshes it on every updraft tick.
 */
package com.fensarel.flapflap.callbacks;

import com.fensarel.flapflap.FlapFlap;
import com.fensarel.flapflap.FlapFlapConfig;
import com.fensarel.flapflap.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3922;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class EndServerTickCallbackHandler {
    /**
     * Multiplier applied each tick to positive vertical speed when no cooldown is active; with
     * 0.95, a climb of 1.0 per tick becomes 0.95, then 0.9025 on the next tick.
     */
    private static final double UPWARD_DAMPING = FlapFlapConfig.get("upward_damping", 0.95);
    private static final int FIRE_UPDRAFT_VERTICAL_RANGE = FlapFlapConfig.get("fire_updraft_vertical_range", 60);
    private static final int LAVA_UPDRAFT_VERTICAL_RANGE = FlapFlapConfig.get("lava_updraft_vertical_range", 80);
    private static final int SOUL_FIRE_UPDRAFT_VERTICAL_RANGE = FlapFlapConfig.get("soul_fire_updraft_vertical_range", 100);
    /**
     * The downward search for heat sources uses the largest of the three ranges, so any source
     * type that could reach the player is inside the scan; with defaults this is 100.
     */
    private static final int MAX_UPDRAFT_VERTICAL_RANGE = Math.max(FIRE_UPDRAFT_VERTICAL_RANGE, Math.max(LAVA_UPDRAFT_VERTICAL_RANGE, SOUL_FIRE_UPDRAFT_VERTICAL_RANGE));
    private static final double HOT_UPDRAFT_ACCEL = FlapFlapConfig.get("hot_updraft_accel", 0.05);
    private static final double HOT_UPDRAFT_MAX_Y = FlapFlapConfig.get("hot_updraft_max_y", 1.0);
    private static final double MAX_SPEED_BPS = FlapFlapConfig.get("max_elytra_speed_bps", 19.0);
    /**
     * Converts blocks per second to blocks per tick at 20 ticks per second: 19 / 20 = 0.95.
     */
    private static final double MAX_SPEED_PER_TICK = MAX_SPEED_BPS / 20.0;
    
    // Player UUID -> cooldown ticks for upward damping
    private static final Map<UUID, Integer> UPWARD_DAMPING_COOLDOWNS_MAP = new HashMap<>();

    /**
     * Written on every tick spent in an updraft; damping returns only after tickPlayer has counted
     * this down and removed the entry.
     */
    private static final int POST_UPDRAFT_COOLDOWN_TICKS = FlapFlapConfig.get("post_updraft_cooldown_ticks", 50);
    private static final boolean BOOST_FRAME_ENABLED = FlapFlapConfig.get("boost_frames_enabled", true);
    /**
     * parseBlockId logs and substitutes the amethyst id when the configured text does not parse at
     * all.
     */
    private static final class_2960 BOOST_FRAME_BLOCK_ID = parseBlockId(FlapFlapConfig.get("boost_frame_block", "minecraft:amethyst_block"));
    /**
     * An id that parses but is not in the registry falls back to the amethyst block instead of
     * failing.
     */
    private static final class_2248 BOOST_FRAME_BLOCK = class_7923.field_41175.method_17966(BOOST_FRAME_BLOCK_ID).orElse(class_2246.field_27159);
    private static final double BOOST_FRAME_SPEED_BPS = FlapFlapConfig.get("boost_frame_speed_bps", MAX_SPEED_BPS);
    /**
     * Target speed along the frame axis per tick; by default the same 0.95 as the general speed
     * cap, so a boost is not cut back by the clamp.
     */
    private static final double BOOST_FRAME_SPEED_PER_TICK = BOOST_FRAME_SPEED_BPS / 20.0;
    /**
     * Bounds both the boundary search distance in each direction and the outer width, height or
     * depth a frame may have, which also caps the block lookups per frame test.
     */
    private static final int MAX_BOOST_FRAME_DIAMETER = FlapFlapConfig.get("max_boost_frame_diameter", 20);

    /**
     * Players are handled one after another; apart from the shared cooldown map, each call works
     * only on its own player.
     */
    public static void onEndServerTick(MinecraftServer server) {
        for (class_3222 player : server.method_3760().method_14571()) {
            tickPlayer(player);
        }
    }

    private static void tickPlayer(class_3222 player) {
        // Dropping the cooldown here means a player who stops gliding starts the next flight with
        // damping active.
        if (!Utils.playerIsFlyingWithElytra(player) || player.method_68878() || player.method_7325()) {
            // player is not gliding under the handled conditions, so no upward damping for them
            UPWARD_DAMPING_COOLDOWNS_MAP.remove(player.method_5667());
            return;
        }

        // The local keeps the value read before the countdown, so a stored 1 is removed yet still
        // skips damping this tick; after the last updraft tick with 50 stored, damping resumes on
        // the 51st tick.
        Integer dampingCooldown = UPWARD_DAMPING_COOLDOWNS_MAP.get(player.method_5667());
        if (dampingCooldown != null) {
            if (dampingCooldown <= 1) {
                UPWARD_DAMPING_COOLDOWNS_MAP.remove(player.method_5667());
            } else {
                UPWARD_DAMPING_COOLDOWNS_MAP.put(player.method_5667(), dampingCooldown - 1);
            }
        }
        
        if (player.method_51469().method_8520(player.method_24515())
                || !player.method_51469().method_8316(player.method_23312()).method_15769()) {
            // player is in rain or in a fluid, so we shut down their elytra
            player.method_66281();
            // The return skips the boost, updraft, damping and clamp, so only the glide
            // cancellation is pushed this tick.
            pushMovementUpdateToClient(player);
            UPWARD_DAMPING_COOLDOWNS_MAP.remove(player.method_5667());
            return;
        }

        if (BOOST_FRAME_ENABLED) {
            // Runs before velocity is read below, so the boosted velocity is what the updraft,
            // damping and speed clamp then act on.
            boostFrame(player);
        }

        class_243 velocity = player.method_18798();
        final HotUpdraft updraft = getUpdraftFromPlayer(player);
        if (updraft != null) {
            // Only the part of the source's reach above the player matters when looking for a
            // ceiling; distance never exceeds range here, because getUpdraftFromPlayer returns
            // null in that case.
            int maxCeilingRangeRelevant = updraft.range - updraft.distance;
            int distanceToCeiling = getPlayerDistanceToCeiling(player, maxCeilingRangeRelevant);
            // Height above the source where lift ends. Example: fire range 60, distance 10, no
            // ceiling within 50 gives 51 from the ceiling search, end min(61, 60) = 60, and
            // strength 0.05 * (1 - 10/60) ≈ 0.042; a ceiling 5 blocks up gives end 15 and strength
            // ≈ 0.017.
            int updraftEnd = Math.min(updraft.distance + distanceToCeiling, updraft.range);
            // A ceiling right above a player in the source block gives an end of 0, and no lift.
            double updraftStrength = updraftEnd == 0 ? 0 : HOT_UPDRAFT_ACCEL * (1.0 - (double)updraft.distance / updraftEnd);
            velocity = velocity.method_1031(0, updraftStrength, 0);
            // Caps only the vertical component; the total-speed clamp further down may still
            // shorten the whole vector.
            if (velocity.field_1351 > HOT_UPDRAFT_MAX_Y) {
                velocity = new class_243(velocity.field_1352, HOT_UPDRAFT_MAX_Y, velocity.field_1350);
            }
            // The local is set too, so the damping test below is skipped on this same tick.
            UPWARD_DAMPING_COOLDOWNS_MAP.put(player.method_5667(), POST_UPDRAFT_COOLDOWN_TICKS);
            dampingCooldown = POST_UPDRAFT_COOLDOWN_TICKS;
        }

        // Only upward motion is damped; falling and level flight are left unchanged.
        if (dampingCooldown == null && velocity.field_1351 > 0) {
            // Apply upward damping
            velocity = new class_243(velocity.field_1352, velocity.field_1351 * UPWARD_DAMPING, velocity.field_1350);
        }

        // Runs last, so the velocity sent never exceeds the cap whatever the boost or updraft
        // added, and its direction is kept.
        velocity = clampVelocity(velocity, MAX_SPEED_PER_TICK);

        player.method_18799(velocity);
        pushMovementUpdateToClient(player);
    }

    private static void pushMovementUpdateToClient(class_3222 player) {
        // Mark the velocity as modified and send it to the client explicitly
        player.field_6037 = true;
        player.field_13987.method_14364(new class_2743(player));
    }

    /**
     * Scans the column under the centre of the bounding box, starting at the feet block and moving
     * down. Air is skipped, the first source found decides the result, and any other block ends
     * the search with null. For example, with feet at y 70 and a lit campfire at 65 with only air
     * between, it returns distance 5 and range 60.
     */
    private static HotUpdraft getUpdraftFromPlayer(class_3222 player) {
        final class_238 box = player.method_5829();
        final int playerFeetPos = class_3532.method_15357(box.field_1322);
        final int centerX = class_3532.method_15357((box.field_1323 + box.field_1320) * 0.5D);
        final int centerZ = class_3532.method_15357((box.field_1321 + box.field_1324) * 0.5D);
        
        // Search blocks below player for updraft sources
        for (int y = playerFeetPos; y >= playerFeetPos - MAX_UPDRAFT_VERTICAL_RANGE; y--) {
            class_2338 checkPos = new class_2338(centerX, y, centerZ);
            
            // Check if this position allows updraft
            int updraftHeight = getUpdraftRangeOfBlock(player.method_51469(), checkPos);
            if (updraftHeight <= 0) {
                if (!player.method_51469().method_8320(checkPos).method_26215()) {
                    // this block is neither air nor a valid updraft block,
                    // so we are blocked and return no updraft
                    // e.g. this prevents updraft through thin-stacked iron bars
                    return null;
                }

                continue;
            }
            
            // Equality is allowed: feet exactly range blocks above the source give an updraft
            // whose strength works out to 0.
            if (playerFeetPos > y + updraftHeight) {
                return null;
            }
            
            // Distance is 0 when the source is in the feet block itself.
            return new HotUpdraft(playerFeetPos - y, updraftHeight);
        }
        
        return null;
    }
    
    private static int getUpdraftRangeOfBlock(class_3218 world, class_2338 pos) {
        // Lava is tested on the fluid at the position before the block state, so it takes priority
        // over any block check below.
        if(world.method_8316(pos).method_15767(class_3486.field_15518)) {
            return LAVA_UPDRAFT_VERTICAL_RANGE;
        }

        class_2680 state = world.method_8320(pos);
        if(state.method_27852(class_2246.field_10036)) {
            return FIRE_UPDRAFT_VERTICAL_RANGE;
        } else if(state.method_27852(class_2246.field_22089)) {
            return SOUL_FIRE_UPDRAFT_VERTICAL_RANGE;
        } else if (
                (state.method_27852(class_2246.field_17350)
                        || state.method_27852(class_2246.field_23860))
                        && state.method_28498(class_3922.field_17352)
                        && state.method_11654(class_3922.field_17352)
        ) {
            // A lit campfire gets the fire range, and a lit soul campfire the soul fire range.
            return state.method_27852(class_2246.field_17350)
                    ? FIRE_UPDRAFT_VERTICAL_RANGE
                    : SOUL_FIRE_UPDRAFT_VERTICAL_RANGE;
        }

        // 0 marks the position as not a heat source; getUpdraftFromPlayer then decides between
        // passing through air and being blocked.
        return 0;
    }

    /**
     * Counts air blocks upward from the block just above the top of the bounding box and returns
     * the count before the first non-air block. If the whole search is air, it returns
     * maxSearchRange + 1, which is always larger than the remaining range, so the Math.min in
     * tickPlayer picks the range. With maxSearchRange 0, exactly one block is checked.
     */
    private static int getPlayerDistanceToCeiling(class_3222 player, int maxSearchRange) {
        class_238 box = player.method_5829();
        int centerX = class_3532.method_15357((box.field_1323 + box.field_1320) * 0.5D);
        int centerZ = class_3532.method_15357((box.field_1321 + box.field_1324) * 0.5D);
        int startY = class_3532.method_15357(box.field_1325) + 1;

        for (int distance = 0; distance <= maxSearchRange; distance++) {
            class_2338 checkPos = new class_2338(centerX, startY + distance, centerZ);
            if (!player.method_51469().method_8320(checkPos).method_26215()) {
                return distance;
            }
        }

        return maxSearchRange + 1;
    }
    
    /**
     * Compares squared lengths to avoid a square root. A zero vector returns before normalisation,
     * since 0 is never above the squared cap.
     */
    private static class_243 clampVelocity(class_243 velocity, double maxSpeed) {
        double speedSqr = velocity.method_1027();
        double maxSpeedSqr = maxSpeed * maxSpeed;

        if (speedSqr <= maxSpeedSqr) {
            return velocity;
        }

        return velocity.method_1029().method_1021(maxSpeed);
    }

    /**
     * Only tops speed up along the frame axis and never slows the player. Example: target 0.95 and
     * 0.6 along the axis adds 0.35 along it, leaving the other components as they were. When the
     * velocity component on that axis is 0, the axis vector is zero, so the addition leaves
     * velocity unchanged.
     */
    private static void boostFrame(class_3222 player) {
        class_243 frameHitAxisDirection = findFrameHitVector(player);
        if (frameHitAxisDirection == null) {
            return;
        }

        class_243 velocity = player.method_18798();
        double currentAlongAxis = velocity.method_1026(frameHitAxisDirection);
        double extraAlongAxis = BOOST_FRAME_SPEED_PER_TICK - currentAlongAxis;
        if (extraAlongAxis <= 0) {
            return;
        }

        class_243 boosted = velocity.method_1019(frameHitAxisDirection.method_1021(extraAlongAxis));
        player.method_18799(boosted);
        pushMovementUpdateToClient(player);
    }

    /**
     * Tests frames facing the z axis first, then the x axis, then horizontal frames, each in the
     * player's plane and one plane to either side; the first match wins. The returned unit vector
     * is the frame normal, signed by the player's current motion along it, so the boost continues
     * the direction of travel.
     */
    private static class_243 findFrameHitVector(class_3222 player) {
        class_3218 world = player.method_51469();
        class_243 velocity = player.method_18798();
        int x = class_3532.method_15357(player.method_23317());
        // Uses the middle of the player's height, so frames are measured around the body's centre
        // rather than the feet.
        int y = class_3532.method_15357(player.method_23318() + (player.method_17682() * 0.5D));
        int z = class_3532.method_15357(player.method_23321());

        double signXY = Math.signum(velocity.field_1350);
        for (int zPlane = z - 1; zPlane <= z + 1; zPlane++) {
            if (isInsideFrameXY(world, x, y, zPlane)) {
                return new class_243(0, 0, signXY);
            }
        }

        double signZY = Math.signum(velocity.field_1352);
        for (int xPlane = x - 1; xPlane <= x + 1; xPlane++) {
            if (isInsideFrameZY(world, xPlane, y, z)) {
                return new class_243(signZY, 0, 0);
            }
        }

        double signXZ = Math.signum(velocity.field_1351);
        for (int yPlane = y - 1; yPlane <= y + 1; yPlane++) {
            if (isInsideFrameXZ(world, x, yPlane, z)) {
                return new class_243(0, signXZ, 0);
            }
        }

        return null;
    }

    /**
     * The nearest frame block in each of the four in-plane directions sets a rectangle. Its outer
     * size must be 3 to MAX_BOOST_FRAME_DIAMETER, which leaves an opening of at least one block,
     * and its whole border must be the frame block. Example: left 10 and right 14 give width 5.
     */
    private static boolean isInsideFrameXY(class_3218 world, int x, int y, int zPlane) {
        int left = findBoundaryX(world, x, y, zPlane, -1);
        int right = findBoundaryX(world, x, y, zPlane, 1);
        int bottom = findBoundaryY(world, x, y, zPlane, -1);
        int top = findBoundaryY(world, x, y, zPlane, 1);
        if (left == Integer.MIN_VALUE || right == Integer.MIN_VALUE || bottom == Integer.MIN_VALUE || top == Integer.MIN_VALUE) {
            return false;
        }

        int width = right - left + 1;
        int height = top - bottom + 1;
        if (width < 3 || height < 3 || width > MAX_BOOST_FRAME_DIAMETER || height > MAX_BOOST_FRAME_DIAMETER
                || x <= left || x >= right || y <= bottom || y >= top) {
            return false;
        }

        // Corners are tested by both loops; any gap in the border rejects the frame.
        for (int testX = left; testX <= right; testX++) {
            if (!isFrameBlock(world, new class_2338(testX, bottom, zPlane))) {
                return false;
            }
            if (!isFrameBlock(world, new class_2338(testX, top, zPlane))) {
                return false;
            }
        }
        for (int testY = bottom; testY <= top; testY++) {
            if (!isFrameBlock(world, new class_2338(left, testY, zPlane))) {
                return false;
            }
            if (!isFrameBlock(world, new class_2338(right, testY, zPlane))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same test as isInsideFrameXY, but in the plane of constant x, with z taking the role of x.
     */
    private static boolean isInsideFrameZY(class_3218 world, int xPlane, int y, int z) {
        int minZ = findBoundaryZ(world, xPlane, y, z, -1);
        int maxZ = findBoundaryZ(world, xPlane, y, z, 1);
        int bottom = findBoundaryY(world, xPlane, y, z, -1);
        int top = findBoundaryY(world, xPlane, y, z, 1);
        if (minZ == Integer.MIN_VALUE || maxZ == Integer.MIN_VALUE || bottom == Integer.MIN_VALUE || top == Integer.MIN_VALUE) {
            return false;
        }

        int depth = maxZ - minZ + 1;
        int height = top - bottom + 1;
        if (depth < 3 || height < 3 || depth > MAX_BOOST_FRAME_DIAMETER || height > MAX_BOOST_FRAME_DIAMETER
                || z <= minZ || z >= maxZ || y <= bottom || y >= top) {
            return false;
        }

        for (int testZ = minZ; testZ <= maxZ; testZ++) {
            if (!isFrameBlock(world, new class_2338(xPlane, bottom, testZ))) {
                return false;
            }
            if (!isFrameBlock(world, new class_2338(xPlane, top, testZ))) {
                return false;
            }
        }
        for (int testY = bottom; testY <= top; testY++) {
            if (!isFrameBlock(world, new class_2338(xPlane, testY, minZ))) {
                return false;
            }
            if (!isFrameBlock(world, new class_2338(xPlane, testY, maxZ))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same test for a horizontal frame in the plane of constant y, using x and z as the two sides.
     */
    private static boolean isInsideFrameXZ(class_3218 world, int x, int yPlane, int z) {
        int minX = findBoundaryX(world, x, yPlane, z, -1);
        int maxX = findBoundaryX(world, x, yPlane, z, 1);
        int minZ = findBoundaryZ(world, x, yPlane, z, -1);
        int maxZ = findBoundaryZ(world, x, yPlane, z, 1);
        if (minX == Integer.MIN_VALUE || maxX == Integer.MIN_VALUE || minZ == Integer.MIN_VALUE || maxZ == Integer.MIN_VALUE) {
            return false;
        }

        int width = maxX - minX + 1;
        int depth = maxZ - minZ + 1;
        if (width < 3 || depth < 3 || width > MAX_BOOST_FRAME_DIAMETER || depth > MAX_BOOST_FRAME_DIAMETER
                || x <= minX || x >= maxX || z <= minZ || z >= maxZ) {
            return false;
        }

        for (int testX = minX; testX <= maxX; testX++) {
            if (!isFrameBlock(world, new class_2338(testX, yPlane, minZ))) {
                return false;
            }
            if (!isFrameBlock(world, new class_2338(testX, yPlane, maxZ))) {
                return false;
            }
        }
        for (int testZ = minZ; testZ <= maxZ; testZ++) {
            if (!isFrameBlock(world, new class_2338(minX, yPlane, testZ))) {
                return false;
            }
            if (!isFrameBlock(world, new class_2338(maxX, yPlane, testZ))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Steps 1 to MAX_BOOST_FRAME_DIAMETER blocks from the start, excluding the start itself, and
     * returns the first frame-block coordinate; Integer.MIN_VALUE signals none found and is
     * checked by every frame test. The Y and Z variants below work the same way.
     */
    private static int findBoundaryX(class_3218 world, int startX, int y, int z, int dir) {
        for (int i = 1; i <= MAX_BOOST_FRAME_DIAMETER; i++) {
            int x = startX + (i * dir);
            if (isFrameBlock(world, new class_2338(x, y, z))) {
                return x;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static int findBoundaryY(class_3218 world, int x, int startY, int z, int dir) {
        for (int i = 1; i <= MAX_BOOST_FRAME_DIAMETER; i++) {
            int y = startY + (i * dir);
            if (isFrameBlock(world, new class_2338(x, y, z))) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static int findBoundaryZ(class_3218 world, int x, int y, int startZ, int dir) {
        for (int i = 1; i <= MAX_BOOST_FRAME_DIAMETER; i++) {
            int z = startZ + (i * dir);
            if (isFrameBlock(world, new class_2338(x, y, z))) {
                return z;
            }
        }
        return Integer.MIN_VALUE;
    }

    private static boolean isFrameBlock(class_3218 world, class_2338 pos) {
        return world.method_8320(pos).method_27852(BOOST_FRAME_BLOCK);
    }

    /**
     * A null result from the parse means the text is not a valid id; the fallback is then built
     * from the path alone, which the log message names as the minecraft namespace.
     */
    private static class_2960 parseBlockId(String id) {
        class_2960 parsed = class_2960.method_12829(id);
        if (parsed == null) {
            FlapFlap.LOGGER.error("Invalid boost_frame_block '{}', falling back to minecraft:amethyst_block", id);
            return class_2960.method_60656("amethyst_block");
        }
        return parsed;
    }

    /**
     * distance is how many blocks the feet block lies above the source, and range is that source's
     * vertical reach, which is never smaller than distance.
     */
    record HotUpdraft (int distance, int range) {}
}
