// Stand-in for Minecraft's campfire block, whose states carry the "lit" property, lit by default.
package net.minecraft;

public class class_3922 extends class_2248 {
    public static final class_2680.Property<Boolean> field_17352 = new class_2680.Property<>("lit");

    public class_3922(String path) {
        super(path, class_3610.EMPTY);
    }

    @Override
    public class_2680 defaultState() {
        return super.defaultState().with(field_17352, true);
    }
}
