// Stand-in for Minecraft's fluid state: the tag of the fluid, none when EMPTY.
package net.minecraft;

public record class_3610(class_3486 tag) {
    public static final class_3610 EMPTY = new class_3610(null);

    public boolean method_15769() {
        return tag == null;
    }

    public boolean method_15767(class_3486 tag) {
        return !method_15769() && this.tag == tag;
    }
}
