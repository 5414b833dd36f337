// Stand-in for Minecraft's game mode: field_9220 is creative.
package net.minecraft;

public enum class_1934 {
    SURVIVAL, field_9220, SPECTATOR
}
