/*
 * Checks the boost frame, a rectangle of the frame block around a glider's path. A ring facing any
 * axis raises the glider's speed along that axis to 1.0 per tick, in the direction it was already
 * moving. A ring with a gap, a ring that is too wide, or a ring of another block gives no boost,
 * and a glider already faster than 1.0 along the axis is not slowed.
 */
package com.fensarel.flapflap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoostFrameTest {
    @BeforeAll
    static void startMod(@TempDir Path configDir) throws Exception {
        // Null writes no config file, so the mod's defaults apply, with amethyst as the frame
        // block.
        Flight.start(configDir, null);
    }

    @Test
    void aRingInEachOrientationRaisesTheSpeedAlongItsAxisTheWayAlreadyMoved() {
        // A 3 by 3 amethyst ring across z takes the glider's 0.3 along z up to 1.0.
        assertEquals(1.0, Flight.speedThroughRing(class_2246.field_27159), 1e-9);

        class_3218 acrossX = new class_3218();
        // Both corners have x = -1, so this ring stands in the plane x = -1 and faces along x; the
        // glider moves at -0.3 toward it and comes out at -1.0, so the sign is kept.
        Flight.ring(acrossX, class_2246.field_27159, -1, 69, -1, -1, 71, 1);
        assertEquals(-1.0, Flight.afterTick(acrossX, -0.3, 0, 0).field_1352, 1e-9);

        class_3218 flat = new class_3218();
        // Both corners have y = 69, so the ring lies flat under the glider, which falls at -0.3
        // and is sped up to -1.0.
        Flight.ring(flat, class_2246.field_27159, -1, 69, -1, 1, 69, 1);
        assertEquals(-1.0, Flight.afterTick(flat, 0, -0.3, 0).field_1351, 1e-9);
    }

    @Test
    void aBrokenTooWideOrOtherRingGivesNoBoostAndAFasterPlayerIsNotSlowed() {
        class_3218 gap = new class_3218();
        Flight.ring(gap, class_2246.field_27159, -1, 69, 1, 1, 71, 1);
        // Taking away one corner block breaks the ring, so 0.3 passes unchanged.
        gap.setBlock(new class_2338(1, 71, 1), class_2246.AIR.defaultState());
        assertEquals(0.3, Flight.afterTick(gap, 0, 0, 0.3).field_1350);

        class_3218 wide = new class_3218();
        // This ring runs from x -10 to 10, which is 21 blocks and wider than the default limit of
        // 20.
        Flight.ring(wide, class_2246.field_27159, -10, 69, 1, 10, 71, 1);
        assertEquals(0.3, Flight.afterTick(wide, 0, 0, 0.3).field_1350);

        // Stone is not the default frame block.
        assertEquals(0.3, Flight.speedThroughRing(class_2246.STONE));

        class_3218 world = new class_3218();
        // The velocity (0.5, 0, 1.2) has length 1.3, so the cap of 1.0 scales z to 1.2 / 1.3,
        // about 0.923.
        Flight.ring(world, class_2246.field_27159, -1, 69, 1, 1, 71, 1);
        // 1.2 along the axis is not lowered to 1.0; the speed cap then keeps the direction.
        assertEquals(1.2 / 1.3, Flight.afterTick(world, 0.5, 0, 1.2).field_1350, 1e-9);
    }
}
