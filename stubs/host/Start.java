// The start: a stand-in for the host, Fabric Loader on a Minecraft server. It starts the mod as the
// loader does, then flies one player over a lit campfire and asks the mod's other two handlers.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.item.v1.EnchantingContext;
import net.fabricmc.fabric.api.item.v1.EnchantmentEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public final class Start {
    /** Creates each "main" entrypoint that fabric.mod.json lists and calls its onInitialize. */
    public static void loadMods() throws Exception {
        // Only the first fabric.mod.json on the classpath is read, whereas Fabric Loader reads the
        // mod file of every mod it loads.
        try (Reader reader = new InputStreamReader(Start.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                // Each entry is read as a plain class name; Fabric Loader also accepts an object
                // form with a value and an adapter, which getAsString cannot read.
                ModInitializer initializer = (ModInitializer) Class.forName(entrypoint.getAsString())
                        .getDeclaredConstructor().newInstance();
                initializer.onInitialize();
            }
        }
    }

    /** A survival player gliding with an elytra at the given position. */
    public static class_3222 glider(class_3218 world, double x, double y, double z) {
        class_3222 player = new class_3222(world);
        player.setPosition(x, y, z);
        player.equipment.put(class_1304.field_6174, new class_1799(class_1802.field_8833));
        player.setGliding(true);
        return player;
    }

    public static void main(String[] args) throws Exception {
        loadMods();

        class_3218 world = new class_3218();
        world.setBlock(new class_2338(0, 64, 0), class_2246.field_17350.defaultState());
        class_3222 player = glider(world, 0.5, 68, 0.5);
        MinecraftServer server = new MinecraftServer();
        server.method_3760().method_14571().add(player);
        for (int tick = 1; tick <= 5; tick++) {
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            System.out.println("tick " + tick + ": velocity " + player.method_18798());
        }

        player.hands.put(class_1268.MAIN_HAND, new class_1799(class_1802.field_8639));
        System.out.println("firework rocket while gliding: "
                + UseItemCallback.EVENT.invoker().interact(player, world, class_1268.MAIN_HAND));
        System.out.println("unbreaking on an elytra: " + EnchantmentEvents.ALLOW_ENCHANTING.invoker().allowEnchanting(
                new class_6880<>(class_1893.field_9119), new class_1799(class_1802.field_8833), EnchantingContext.ANVIL));
    }
}
