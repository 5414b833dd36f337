// Stand-in for Minecraft's fluid tags: field_15518 is lava.
package net.minecraft;

public final class class_3486 {
    public static final class_3486 field_15518 = new class_3486();
    public static final class_3486 WATER = new class_3486();
}
