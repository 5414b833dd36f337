/*
 * Checks the mod's end-of-tick handler on gliding players. A hot source below lifts a glider by
 * 0.05 times the share of the source's range left above it. There is no lift when the source is
 * unlit, blocked or out of range, and a ceiling cuts the lift. Upward speed is damped by 0.95 each
 * tick, except in the 50 ticks after a tick with lift. Speed over the cap is scaled to 1.0, and
 * rain in open sky or water ends the glide. Players who are not gliding, have no elytra, or are in
 * creative or spectator mode are left alone and sent nothing.
 */
package com.fensarel.flapflap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.class_1304;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2743;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3922;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerTickTest {
    /**
     * Every source sits here, so a glider placed at height h is h blocks above it.
     */
    private static final class_2338 ORIGIN = new class_2338(0, 0, 0);
    /**
     * The default campfire state gives lift; setting its field_17352 property to false gives none.
     */
    private static final class_2680 CAMPFIRE = class_2246.field_17350.defaultState();

    @BeforeAll
    static void startMod(@TempDir Path configDir) throws Exception {
        Flight.start(configDir, null);
    }

    /** The vertical speed of a glider at rest, height blocks above a source at the origin, after one tick. */
    private static double lift(class_3218 world, class_2680 source, int height) {
        // The glider starts at rest, so the vertical speed after one tick is the lift alone.
        world.setBlock(ORIGIN, source);
        class_3222 player = Flight.glider(world, height, 0, 0, 0);
        Flight.tick(player);
        return player.method_18798().field_1351;
    }

    @Test
    void eachHotSourceLiftsByTheFormulaWithinItsOwnRange() {
        // The formula is 0.05 × (1 − height / range): a campfire 10 blocks below, with a range of
        // 60, gives 0.05 × 5/6, about 0.0417.
        assertEquals(0.05 * (1 - 10 / 60.0), lift(new class_3218(), CAMPFIRE, 10), 1e-9);
        // Fire also reaches 60; soul fire and soul campfire reach 100, and lava reaches 80.
        assertEquals(0.05 * (1 - 50 / 60.0), lift(new class_3218(), class_2246.field_10036.defaultState(), 50), 1e-9);
        assertEquals(0.05 * (1 - 90 / 100.0), lift(new class_3218(), class_2246.field_22089.defaultState(), 90), 1e-9);
        assertEquals(0.05 * (1 - 90 / 100.0), lift(new class_3218(), class_2246.field_23860.defaultState(), 90), 1e-9);
        assertEquals(0.05 * (1 - 75 / 80.0), lift(new class_3218(), class_2246.LAVA.defaultState(), 75), 1e-9);
    }

    @Test
    void anUnlitBlockedOrDistantSourceGivesNoLift() {
        assertEquals(0, lift(new class_3218(), CAMPFIRE.with(class_3922.field_17352, false), 10));
        class_3218 blocked = new class_3218();
        // Stone at y 5, between the campfire and the glider at 10, blocks the lift.
        blocked.setBlock(new class_2338(0, 5, 0), class_2246.STONE.defaultState());
        assertEquals(0, lift(blocked, CAMPFIRE, 10));
        // At 61, one block past fire's range of 60, there is no lift.
        assertEquals(0, lift(new class_3218(), class_2246.field_10036.defaultState(), 61));
    }

    @Test
    void aCeilingWeakensTheLiftAndTheVerticalSpeedStopsAtItsMaximum() {
        class_3218 roofed = new class_3218();
        // The glider's box tops out in block 10, so the ceiling search starts at 11: 10 blocks of air.
        roofed.setBlock(new class_2338(0, 21, 0), class_2246.STONE.defaultState());
        // The expected range is 20 rather than 60, so the roof halves this lift to 0.025.
        assertEquals(0.05 * (1 - 10 / 20.0), lift(roofed, CAMPFIRE, 10), 1e-9);
        // A glider in the source block under a roof right above its head gets no lift.
        class_3218 lowRoof = new class_3218();
        lowRoof.setBlock(new class_2338(0, 1, 0), class_2246.STONE.defaultState());
        // At height 0 the glider is inside the source block, and stone at y 1 leaves no air above
        // it.
        assertEquals(0, lift(lowRoof, CAMPFIRE, 0));

        class_3218 world = new class_3218();
        world.setBlock(ORIGIN, CAMPFIRE);
        // The starting 0.99, plus a lift of about 0.042, would pass 1.0. After the cap on y, the
        // length is √(0.01 + 1) = √1.01, so y is scaled to 1/√1.01, about 0.995.
        class_3222 player = Flight.glider(world, 10, 0.1, 0.99, 0);
        Flight.tick(player);
        // Capped at 1.0 first, then cut to the speed cap of 1.0 with the sideways 0.1.
        assertEquals(1.0 / Math.sqrt(1.01), player.method_18798().field_1351, 1e-9);
    }

    @Test
    void upwardSpeedIsDampedOnlyAfterTheUpdraftCooldownAndTheClientGetsTheNewVelocity() {
        class_3218 world = new class_3218();
        // Upward 0.5 is damped by 0.95 to 0.475, while downward -0.5 is left as it is.
        class_3222 rising = Flight.glider(world, 70, 0, 0.5, 0);
        class_3222 falling = Flight.glider(world, 70, 0, -0.5, 0);
        Flight.tick(rising, falling);
        assertEquals(0.475, rising.method_18798().field_1351, 1e-9);
        assertEquals(-0.5, falling.method_18798().field_1351);
        // assertSame shows that the velocity packet sent to the client holds the very vector now
        // set on the player.
        assertSame(rising.method_18798(), ((class_2743) rising.field_13987.sent.get(0)).velocity());

        world.setBlock(ORIGIN, CAMPFIRE);
        // One tick over the campfire starts the cooldown; the campfire is then removed, so later
        // ticks give no lift.
        class_3222 player = Flight.glider(world, 10, 0, 0, 0);
        Flight.tick(player);
        world.setBlock(ORIGIN, class_2246.AIR.defaultState());
        player.method_18799(new class_243(0, 0.5, 0));
        // For 50 ticks the upward 0.5 stays undamped, and the 51st tick damps it to 0.475.
        for (int tick = 0; tick < 50; tick++) {
            Flight.tick(player);
        }
        assertEquals(0.5, player.method_18798().field_1351);
        Flight.tick(player);
        assertEquals(0.475, player.method_18798().field_1351, 1e-9);
    }

    @Test
    void speedAboveTheCapIsCutToItWithItsDirectionKept() {
        // (3, 0, 4) has length 5; scaled down to the cap of 1.0 it becomes (0.6, 0, 0.8).
        class_3222 player = Flight.glider(new class_3218(), 70, 3, 0, 4);
        Flight.tick(player);
        assertEquals(0.6, player.method_18798().field_1352, 1e-9);
        assertEquals(0.8, player.method_18798().field_1350, 1e-9);
    }

    @Test
    void rainOverOpenSkyOrWaterEndsTheGlideButRainUnderARoofDoesNot() {
        class_3218 rain = new class_3218();
        rain.setRaining(true);
        class_3222 open = Flight.glider(rain, 70, 0, 0, 0);
        Flight.tick(open);
        assertFalse(open.method_6128());

        // Stone at y 80 roofs this column, so a new glider in the same rain keeps gliding.
        rain.setBlock(new class_2338(0, 80, 0), class_2246.STONE.defaultState());
        class_3222 roofed = Flight.glider(rain, 70, 0, 0, 0);
        Flight.tick(roofed);
        assertTrue(roofed.method_6128());

        class_3218 pool = new class_3218();
        // With water at y 69 and 70, the glide ends with no rain.
        pool.setBlock(new class_2338(0, 69, 0), class_2246.WATER.defaultState());
        pool.setBlock(new class_2338(0, 70, 0), class_2246.WATER.defaultState());
        class_3222 swimming = Flight.glider(pool, 70, 0, 0, 0);
        Flight.tick(swimming);
        assertFalse(swimming.method_6128());
    }

    @Test
    void playersNotGlidingWithAnElytraOrInCreativeOrSpectatorAreLeftAlone() {
        class_3218 world = new class_3218();
        class_3222 walking = Flight.glider(world, 70, 0, 0.5, 0);
        walking.setGliding(false);
        class_3222 noElytra = Flight.glider(world, 70, 0, 0.5, 0);
        noElytra.equipment.remove(class_1304.field_6174);
        class_3222 creative = Flight.glider(world, 70, 0, 0.5, 0);
        creative.setGameMode(class_1934.field_9220);
        class_3222 spectator = Flight.glider(world, 70, 0, 0.5, 0);
        spectator.setGameMode(class_1934.SPECTATOR);
        // Each of the four keeps its upward 0.5 undamped and is sent no packet.
        for (class_3222 player : new class_3222[] {walking, noElytra, creative, spectator}) {
            Flight.tick(player);
            assertEquals(0.5, player.method_18798().field_1351);
            assertTrue(player.field_13987.sent.isEmpty());
        }
    }
}
