package com.fensarel.flapflap;

import host.Start;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Test helpers: starting the mod as the host does, ticking the server and building frames.
 */
final class Flight {
    /** Starts the mod from a config folder holding the given flapflap.json, or none when null. */
    static Path start(Path configDir, String configJson) throws Exception {
        System.setProperty("fabric.configDir", configDir.toString());
        Path config = configDir.resolve("flapflap.json");
        if (configJson != null) {
            Files.writeString(config, configJson);
        }
        Start.loadMods();
        return config;
    }

    static void tick(class_3222... players) {
        MinecraftServer server = new MinecraftServer();
        server.method_3760().method_14571().addAll(List.of(players));
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
    }

    /** A glider at (0.5, height, 0.5) moving at the given velocity. */
    static class_3222 glider(class_3218 world, int height, double vx, double vy, double vz) {
        class_3222 player = Start.glider(world, 0.5, height, 0.5);
        player.method_18799(new class_243(vx, vy, vz));
        return player;
    }

    /** The velocity after one tick of a glider at (0.5, 70, 0.5) moving at the given velocity. */
    static class_243 afterTick(class_3218 world, double vx, double vy, double vz) {
        class_3222 player = glider(world, 70, vx, vy, vz);
        tick(player);
        return player.method_18798();
    }

    /** The speed along z after one tick of a glider at 0.3 along z, at a 3 by 3 ring of the block across z. */
    static double speedThroughRing(class_2248 block) {
        class_3218 world = new class_3218();
        ring(world, block, -1, 69, 1, 1, 71, 1);
        return afterTick(world, 0, 0, 0.3).field_1350;
    }

    /** Places the edge of the flat rectangle between two corners, one of whose axes is flat. */
    static void ring(class_3218 world, class_2248 block, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    if ((x1 != x2 && (x == x1 || x == x2)) || (y1 != y2 && (y == y1 || y == y2))
                            || (z1 != z2 && (z == z1 || z == z2))) {
                        world.setBlock(new class_2338(x, y, z), block.defaultState());
                    }
                }
            }
        }
    }
}
