// Stand-in for Minecraft's registry holder of an enchantment.
package net.minecraft;

public record class_6880<T>(T value) {
    public boolean method_40225(T other) {
        return value == other;
    }
}
