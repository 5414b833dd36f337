// Stand-in for Minecraft's items: field_8833 elytra, field_8639 firework rocket.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8833 = new class_1792();
    public static final class_1792 field_8639 = new class_1792();
}
