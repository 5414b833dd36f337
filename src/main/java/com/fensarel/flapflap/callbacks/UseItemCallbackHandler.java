package com.fensarel.flapflap.callbacks;

import com.fensarel.flapflap.FlapFlapConfig;
import com.fensarel.flapflap.Utils;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class UseItemCallbackHandler {
    /**
     * Fails the use only when disable_fireworks is on and a player gliding with an elytra, outside
     * creative mode, uses a firework rocket.
     */
    public static class_1269 onUseItem(class_1657 user, class_1937 world, class_1268 hand){
        if (world.method_8608()) {
          return class_1269.field_5811;
        }

        // Read on every use, unlike the tick handler's values fixed at class load.
        if (!FlapFlapConfig.get("disable_fireworks", true)) {
          return class_1269.field_5811;
        }

        var serverPlayer = (class_3222)user;
        
        if (Utils.playerIsFlyingWithElytra(serverPlayer)
            && serverPlayer.method_68876() != class_1934.field_9220
            && serverPlayer.method_5998(hand).method_31574(class_1802.field_8639)
        ) {
          return class_1269.field_5814;
        }

        return class_1269.field_5811;
    }
}
