// Stand-in for Minecraft's enchantments: field_9119 is Unbreaking.
package net.minecraft;

public final class class_1893 {
    public static final class_1887 field_9119 = new class_1887();
    public static final class_1887 MENDING = new class_1887();
}
