package com.fensarel.flapflap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.class_2246;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BoostFrameBlockConfigTest {
    @Test
    void ringsOfTheConfiguredBlockBoost(@TempDir Path configDir) throws Exception {
        Flight.start(configDir, "{ \"boost_frame_block\": \"minecraft:stone\" }");
        // With no speed keys in the file, the boost and the cap fall back to 19 blocks a second.
        assertEquals(0.95, Flight.speedThroughRing(class_2246.STONE), 1e-9);
        assertEquals(0.3, Flight.speedThroughRing(class_2246.field_27159));
    }
}
