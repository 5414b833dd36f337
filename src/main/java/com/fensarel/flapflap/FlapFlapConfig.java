/*
 * Loads a JSON settings file that may contain // line comments from the Fabric config directory,
 * and serves typed lookups. init writes the default text when the file is absent. load then reads
 * the file, strips comments outside string literals and parses the result into the shared static
 * root. get converts a stored element to the type of the caller's default. On a missing key, an
 * unsupported type or an unconvertible value, it logs an error and returns that default. Until
 * init succeeds, root is an empty object, so every lookup yields its default.
 */
package com.fensarel.flapflap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class FlapFlapConfig {

    private static final String FILE_NAME = "flapflap.json";
    private static Path configPath;
    /**
     * Starts as an empty object rather than null, so calling get before init logs a missing key
     * instead of failing.
     */
    private static JsonObject root = new JsonObject();

    public static void init() {
        configPath = FabricLoader.getInstance()
                .getConfigDir()
                .resolve(FILE_NAME);

        try {
            // Creates the config directory when needed, so writing the default file cannot fail
            // for lack of a parent folder.
            Files.createDirectories(configPath.getParent());

            // An existing file is never overwritten, so user edits survive. Only a missing file
            // receives the default text.
            if (Files.notExists(configPath)) {
                Files.writeString(configPath, defaultConfigText(), StandardCharsets.UTF_8);
                FlapFlap.LOGGER.info("Created default config at " + configPath);
            }

            load();
            FlapFlap.LOGGER.info("Config loaded successfully from " + configPath);
        } catch (Exception e) {
            FlapFlap.LOGGER.error("Failed to initialize config: " + e.getMessage());
            e.printStackTrace();
            root = new JsonObject();
        }
    }

    /**
     * The runtime class of defaultValue selects the conversion, so callers must pass a boxed
     * Integer, Double, Float, Long, Boolean or String. For example, get("upward_damping", 0.95)
     * reads the element with getAsDouble. A null default matches none of the checks and is
     * returned after the unsupported-type log.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultValue) {
        if (root == null) {
            FlapFlap.LOGGER.error("Config not initialized. Missing key: " + key + ", using default: " + defaultValue);
            return defaultValue;
        }

        JsonElement element = root.get(key);
        if (element == null) {
            FlapFlap.LOGGER.error("Missing config key: " + key + ", using default: " + defaultValue);
            return defaultValue;
        }

        // Gson throws when a value has the wrong shape, such as text where a number is expected,
        // and the catch turns that into the default. Some mismatches pass silently: an Integer key
        // holding 2.7 yields 2, and a Boolean key holding a number yields false.
        try {
            if (defaultValue instanceof Integer) {
                return (T) Integer.valueOf(element.getAsInt());
            }
            if (defaultValue instanceof Double) {
                return (T) Double.valueOf(element.getAsDouble());
            }
            if (defaultValue instanceof Float) {
                return (T) Float.valueOf(element.getAsFloat());
            }
            if (defaultValue instanceof Long) {
                return (T) Long.valueOf(element.getAsLong());
            }
            if (defaultValue instanceof Boolean) {
                return (T) Boolean.valueOf(element.getAsBoolean());
            }
            if (defaultValue instanceof String) {
                return (T) element.getAsString();
            }

            FlapFlap.LOGGER.error("Unsupported config type for key: " + key + ", using default: " + defaultValue);
            return defaultValue;
        } catch (Exception e) {
            FlapFlap.LOGGER.error("Invalid config value for key: " + key + ", using default: " + defaultValue);
            return defaultValue;
        }
    }

    /**
     * Reads the whole file as UTF-8, removes comments, then parses. getAsJsonObject throws if the
     * top level is not an object, and init catches that.
     */
    private static void load() throws IOException {
        String raw = Files.readString(configPath, StandardCharsets.UTF_8);
        String stripped = stripComments(raw);
        root = JsonParser.parseString(stripped).getAsJsonObject();
    }

    /**
     * Single-pass scanner. Inside a string literal, every character is copied, and a backslash
     * marks the next character as escaped, so \" does not close the string. Outside strings, a //
     * pair starts a comment that runs to the end of the line. Block comments are not recognised.
     */
    private static String stripComments(String input) {
        StringBuilder out = new StringBuilder();

        boolean inString = false;
        boolean escaping = false;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Past the last character, next is '\0', so a lone trailing slash never matches the //
            // check.
            char next = (i + 1 < input.length()) ? input.charAt(i + 1) : '\0';

            if (inString) {
                out.append(c);

                if (escaping) {
                    escaping = false;
                } else if (c == '\\') {
                    escaping = true;
                } else if (c == '"') {
                    inString = false;
                }

                continue;
            }

            // Entering a string means a // inside it, as in "a//b", is copied untouched.
            if (c == '"') {
                inString = true;
                out.append(c);
                continue;
            }

            if (c == '/' && next == '/') {
                // Skips both slashes and the comment text, stopping on the newline. The for loop's
                // i++ then skips that newline, so one is appended here to keep the line breaks.
                // Example: "x": 1, // note\n becomes "x": 1, \n.
                i += 2;
                while (i < input.length() && input.charAt(i) != '\n') {
                    i++;
                }
                if (i < input.length()) {
                    out.append('\n');
                }
                continue;
            }

            out.append(c);
        }

        return out.toString();
    }

    /**
     * Written only when no file exists. Keys missing from an existing file fall back to the
     * caller's default with a logged error.
     */
    private static String defaultConfigText() {
        return """
                {
                  // FLAP FLAP CONFIG
                  // (don't worry about the comments in the json, they won't break anything, you can keep them)

                  // Disable applying unbreaking to elytra
                  "disable_unbreaking": true,

                  // Disable using firework rockets while flying
                  "disable_fireworks": true,



                  // PHYSICS & UPDRAFT SETTINGS

                  // Elytra upward movement is multiplied by this when damping applies
                  "upward_damping": 0.95,

                  // Vertical range in blocks for fire-based updrafts
                  "fire_updraft_vertical_range": 60,

                  // Vertical range in blocks for lava updrafts
                  "lava_updraft_vertical_range": 80,

                  // Vertical range in blocks for soul fire / soul campfire updrafts
                  "soul_fire_updraft_vertical_range": 100,

                  // Upward acceleration added each tick by a hot updraft
                  "hot_updraft_accel": 0.05,

                  // Max allowed upward Y velocity from updrafting
                  "hot_updraft_max_y": 1.0,

                  // Ticks after an updraft where upward damping is skipped
                  "post_updraft_cooldown_ticks": 50,

                  // Hard speed cap for elytra in blocks per second
                  "max_elytra_speed_bps": 20.0,



                  // BOOST FRAME SETTINGS

                  // enables boost frame feature
                  "boost_frames_enabled": true,

                  // the block which the boost frame should be made out of
                  "boost_frame_block": "minecraft:amethyst_block",

                  // the speed the boost frame will set players to when they fly through in blocks per second
                  // increasing the value beyond "max_elytra_speed_bps" won't change anything
                  "boost_frame_speed_bps": 20.0,

                  // max diameter the boost frame can be until it isn't detected by the mod anymore to avoid lag
                  "max_boost_frame_diameter": 20
                }
                """;
    }
}
