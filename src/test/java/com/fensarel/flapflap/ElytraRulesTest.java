/*
 * Checks the two elytra rules that the mod registers as listeners. An anvil refuses Unbreaking on
 * an elytra and leaves other pairs to DEFAULT. A firework rocket fails for a survival player
 * gliding with an elytra on a server world, and passes in each other case tried. Before each test
 * the config file is deleted and re-read, so each test starts from the defaults. The last test
 * writes keys that turn both rules off.
 */
package com.fensarel.flapflap;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Start;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.item.v1.EnchantingContext;
import net.fabricmc.fabric.api.item.v1.EnchantmentEvents;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ElytraRulesTest {
    @TempDir
    static Path configDir;
    static Path config;

    @BeforeAll
    static void startMod() throws Exception {
        // The mod is loaded once for the class; each load registers its listeners again on the
        // static events.
        config = Flight.start(configDir, null);
    }

    @BeforeEach
    void defaultConfig() throws Exception {
        // FlapFlapConfig.init then runs with no file, so the defaults return. This undoes what
        // bothRulesCanBeSwitchedOffInTheConfig writes.
        Files.deleteIfExists(config);
        FlapFlapConfig.init();
    }

    private static TriState enchant(class_1887 enchantment, class_1792 item) {
        // The invoker returns the first answer that is not DEFAULT, so DEFAULT means that no
        // listener objected.
        return EnchantmentEvents.ALLOW_ENCHANTING.invoker().allowEnchanting(
                new class_6880<>(enchantment), new class_1799(item), EnchantingContext.ANVIL);
    }

    private static class_1269 useRocket(class_3222 player, class_1937 world) {
        // The rocket goes in the main hand, and the item-use event is fired for that hand;
        // field_5811 is pass and field_5814 is fail.
        player.hands.put(class_1268.MAIN_HAND, new class_1799(class_1802.field_8639));
        return UseItemCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND);
    }

    @Test
    void unbreakingIsRefusedOnAnElytraOnly() {
        // Only Unbreaking on an elytra gets FALSE; Mending on an elytra and Unbreaking on a rocket
        // stay DEFAULT.
        assertEquals(TriState.FALSE, enchant(class_1893.field_9119, class_1802.field_8833));
        assertEquals(TriState.DEFAULT, enchant(class_1893.MENDING, class_1802.field_8833));
        assertEquals(TriState.DEFAULT, enchant(class_1893.field_9119, class_1802.field_8639));
    }

    @Test
    void aRocketIsRefusedToASurvivalPlayerGlidingWithAnElytra() {
        class_3218 world = new class_3218();
        // A fresh glider is in survival, gliding and wearing an elytra, which is the one case that
        // is refused.
        assertEquals(class_1269.field_5814, useRocket(Start.glider(world, 0, 70, 0), world));

        // Each of the three players below breaks one condition: creative mode, not gliding, or no
        // elytra in the chest slot.
        class_3222 creative = Start.glider(world, 0, 70, 0);
        creative.setGameMode(class_1934.field_9220);
        class_3222 walking = Start.glider(world, 0, 70, 0);
        walking.setGliding(false);
        class_3222 noElytra = Start.glider(world, 0, 70, 0);
        noElytra.equipment.remove(class_1304.field_6174);
        for (class_3222 player : new class_3222[] {creative, walking, noElytra}) {
            assertEquals(class_1269.field_5811, useRocket(player, world));
        }
        // A client world, where method_8608 is true, also passes, so only the server side refuses.
        assertEquals(class_1269.field_5811, useRocket(Start.glider(world, 0, 70, 0), new class_1937(true)));

        // The rule looks at the held item: an elytra in hand passes, even for a gliding survival
        // player.
        class_3222 elytraInHand = Start.glider(world, 0, 70, 0);
        elytraInHand.hands.put(class_1268.MAIN_HAND, new class_1799(class_1802.field_8833));
        assertEquals(class_1269.field_5811, UseItemCallback.EVENT.invoker().interact(elytraInHand, world, class_1268.MAIN_HAND));
    }

    @Test
    void bothRulesCanBeSwitchedOffInTheConfig() throws Exception {
        // Setting both keys to false turns off each rule once init has re-read the file.
        Files.writeString(config, "{ \"disable_unbreaking\": false, \"disable_fireworks\": false }");
        FlapFlapConfig.init();
        class_3218 world = new class_3218();
        assertEquals(TriState.DEFAULT, enchant(class_1893.field_9119, class_1802.field_8833));
        assertEquals(class_1269.field_5811, useRocket(Start.glider(world, 0, 70, 0), world));
    }
}
