// Stand-in for Minecraft's item.
package net.minecraft;

public final class class_1792 {
}
