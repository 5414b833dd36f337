// Stand-in for Minecraft's server player: keeps its position, velocity, gear, gliding and game mode,
// and the packets sent to its client.
package net.minecraft;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class class_3222 extends class_1657 {
    public final Map<class_1304, class_1799> equipment = new EnumMap<>(class_1304.class);
    public final Map<class_1268, class_1799> hands = new EnumMap<>(class_1268.class);
    public final Connection field_13987 = new Connection();
    public boolean field_6037;
    private final UUID uuid = UUID.randomUUID();
    private final class_3218 world;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = new class_243(0, 0, 0);
    private boolean gliding;
    private class_1934 gameMode = class_1934.SURVIVAL;

    public class_3222(class_3218 world) {
        this.world = world;
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }

    public void setGameMode(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    public boolean method_6128() {
        return gliding;
    }

    public void method_66281() {
        gliding = false;
    }

    public class_1799 method_6118(class_1304 slot) {
        return equipment.getOrDefault(slot, class_1799.EMPTY);
    }

    /**
     * Hand stacks are kept apart from the equipment map, so a stack put in one is not seen through
     * the other, unlike Minecraft, where the hands are equipment slots.
     */
    public class_1799 method_5998(class_1268 hand) {
        return hands.getOrDefault(hand, class_1799.EMPTY);
    }

    public class_1934 method_68876() {
        return gameMode;
    }

    public boolean method_68878() {
        return gameMode == class_1934.field_9220;
    }

    public boolean method_7325() {
        return gameMode == class_1934.SPECTATOR;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_3218 method_51469() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** A gliding player is as low as a swimming one. */
    public double method_17682() {
        // Only gliding changes the height here, while in Minecraft it follows the pose, so
        // crouching, swimming and sleeping change it too.
        return gliding ? 0.6 : 1.8;
    }

    public class_238 method_5829() {
        return new class_238(x - 0.3, y, z - 0.3, x + 0.3, y + method_17682(), z + 0.3);
    }

    public class_2338 method_24515() {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y), class_3532.method_15357(z));
    }

    public class_2338 method_23312() {
        return new class_2338(class_3532.method_15357(x), class_3532.method_15357(y) - 1, class_3532.method_15357(z));
    }

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    /** The player's client connection; keeps what was sent. */
    public static final class Connection {
        public final List<Object> sent = new ArrayList<>();

        public void method_14364(Object packet) {
            sent.add(packet);
        }
    }
}
