// Stand-in for Minecraft's player, the type the item use event hands on.
package net.minecraft;

public abstract class class_1657 {
}
