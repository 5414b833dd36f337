/*
 * Checks FlapFlapConfig against a flapflap.json file in a temp folder named through
 * fabric.configDir. With no file, init writes the defaults and get reads them back. // comments
 * are dropped except inside strings. A broken file, a missing key or a value of the wrong type
 * each give the fallback passed to get.
 */
package com.fensarel.flapflap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FlapFlapConfigTest {
    @TempDir
    Path configDir;

    @BeforeEach
    void pointAtConfigDir() {
        // This is set before each test, so init reads from this test's own fresh folder.
        System.setProperty("fabric.configDir", configDir.toString());
    }

    private void init(String configJson) throws Exception {
        Files.writeString(configDir.resolve("flapflap.json"), configJson);
        FlapFlapConfig.init();
    }

    @Test
    void theDefaultFileWrittenOnFirstStartReadsBackToItsValues() {
        // No file exists yet. Each fallback passed to get differs from the expected value, so each
        // match shows that the value came from the file written.
        FlapFlapConfig.init();
        assertEquals(true, FlapFlapConfig.get("disable_unbreaking", false));
        assertEquals(0.95, FlapFlapConfig.get("upward_damping", 0.0));
        assertEquals(80, FlapFlapConfig.get("lava_updraft_vertical_range", 0));
        assertEquals(20.0, FlapFlapConfig.get("max_elytra_speed_bps", 0.0));
        assertEquals("minecraft:amethyst_block", FlapFlapConfig.get("boost_frame_block", ""));
        assertEquals(20, FlapFlapConfig.get("max_boost_frame_diameter", 0));
    }

    @Test
    void commentsAreStrippedButNotInsideStrings() throws Exception {
        // The \\\" in the Java text is an escaped quote in the JSON, so the // after it stays
        // inside the string.
        init("""
                {
                  // a whole-line comment
                  "upward_damping": 0.5, // a trailing comment
                  "boost_frame_block": "a//b \\"// still text\\"" // after the string
                }""");
        assertEquals(0.5, FlapFlapConfig.get("upward_damping", 0.95));
        assertEquals("a//b \"// still text\"", FlapFlapConfig.get("boost_frame_block", ""));
    }

    @Test
    void aBrokenFileAMissingKeyAndAWrongTypeGiveTheDefault() throws Exception {
        // The JSON is cut off, so the whole file is rejected and even the key that is present
        // gives the fallback.
        init("{ \"upward_damping\": 0.5, ");
        assertEquals(0.95, FlapFlapConfig.get("upward_damping", 0.95));

        // A string where a number is expected gives the fallback, and an absent key gives its
        // fallback of 60.
        init("{ \"upward_damping\": \"strong\" }");
        assertEquals(0.95, FlapFlapConfig.get("upward_damping", 0.95));
        assertEquals(60, FlapFlapConfig.get("fire_updraft_vertical_range", 60));
    }
}
