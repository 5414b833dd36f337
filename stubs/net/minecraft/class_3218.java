// Stand-in for Minecraft's server world: keeps the blocks placed in it, air elsewhere, and rain.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3218 extends class_1937 {
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private boolean raining;

    public class_3218() {
        super(false);
    }

    public void setBlock(class_2338 pos, class_2680 state) {
        blocks.put(pos, state);
    }

    public void setRaining(boolean raining) {
        this.raining = raining;
    }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, class_2246.AIR.defaultState());
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).block().fluid;
    }

    /** Rain reaches a position when nothing but air stands above it. */
    public boolean method_8520(class_2338 pos) {
        return raining && blocks.entrySet().stream().noneMatch(placed -> placed.getKey().x() == pos.x()
                && placed.getKey().z() == pos.z() && placed.getKey().y() > pos.y() && !placed.getValue().method_26215());
    }
}
