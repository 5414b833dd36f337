// Stand-in for Minecraft's block: its id and the fluid it holds.
package net.minecraft;

import java.util.Map;

public class class_2248 {
    public final class_2960 id;
    final class_3610 fluid;

    public class_2248(String path, class_3610 fluid) {
        this.id = class_2960.method_60656(path);
        this.fluid = fluid;
    }

    public class_2680 defaultState() {
        return new class_2680(this, Map.of());
    }
}
