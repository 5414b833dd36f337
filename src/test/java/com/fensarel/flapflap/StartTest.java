/*
 * Loads the mod through fabric.mod.json, as the host does, and checks in one run that the default
 * config file was written. It also checks that the tick, item-use and enchanting handlers are all
 * registered: upward speed is damped, a rocket is refused to a gliding survival player, and
 * Unbreaking is refused on an elytra.
 */
package com.fensarel.flapflap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Start;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.item.v1.EnchantingContext;
import net.fabricmc.fabric.api.item.v1.EnchantmentEvents;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @Test
    void loadingThroughTheModJsonWritesTheConfigAndRegistersTheThreeHandlers(@TempDir Path configDir) throws Exception {
        // Null writes no file, so the text read back is what the mod wrote on its own.
        Path config = Flight.start(configDir, null);
        assertTrue(Files.readString(config).contains("\"boost_frame_block\": \"minecraft:amethyst_block\""));

        class_3218 world = new class_3218();
        class_3222 player = Start.glider(world, 0.5, 70, 0.5);
        player.method_18799(new class_243(0, 0.5, 0));
        // With no heat source, the only change is damping 0.5 by the default 0.95.
        Flight.tick(player);
        assertEquals(0.5 * 0.95, player.method_18798().field_1351, 1e-9);

        // The same gliding survival player now holds a rocket; the FAIL result shows that the
        // item-use listener is in place.
        player.hands.put(class_1268.MAIN_HAND, new class_1799(class_1802.field_8639));
        assertEquals(class_1269.field_5814, UseItemCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND));
        assertEquals(TriState.FALSE, EnchantmentEvents.ALLOW_ENCHANTING.invoker().allowEnchanting(
                new class_6880<>(class_1893.field_9119), new class_1799(class_1802.field_8833), EnchantingContext.ANVIL));
    }
}
