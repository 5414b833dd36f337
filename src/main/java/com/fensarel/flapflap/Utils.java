package com.fensarel.flapflap;

import net.minecraft.class_1304;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

public class Utils {
    static public boolean playerIsFlyingWithElytra(class_3222 player) {
        // True when the player is gliding and wears an elytra in the chest slot.
        return player.method_6128() && player.method_6118(class_1304.field_6174).method_31574(class_1802.field_8833);
    }
}
