// Stand-in for Minecraft's equipment slot: field_6174 is the chest.
package net.minecraft;

public enum class_1304 {
    field_6174
}
