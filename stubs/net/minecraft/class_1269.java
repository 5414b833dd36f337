// Stand-in for Minecraft's use result: field_5811 pass, field_5814 fail.
package net.minecraft;

public enum class_1269 {
    field_5811, field_5814
}
