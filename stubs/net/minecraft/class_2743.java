// Stand-in for Minecraft's velocity packet: the player's velocity when it was made.
package net.minecraft;

public record class_2743(class_243 velocity) {
    public class_2743(class_3222 player) {
        this(player.method_18798());
    }
}
