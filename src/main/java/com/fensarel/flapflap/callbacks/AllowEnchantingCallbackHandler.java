/*
 * Vetoes a single enchantment on a single item. When disable_unbreaking is true (its default),
 * enchanting field_9119 onto a stack matching field_8833 returns FALSE. Every other case returns
 * DEFAULT, leaving the decision to other handlers and the game's normal rules.
 */
package com.fensarel.flapflap.callbacks;

import com.fensarel.flapflap.FlapFlapConfig;

import net.fabricmc.fabric.api.item.v1.EnchantingContext;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1887;
import net.minecraft.class_1893;
import net.minecraft.class_6880;

public class AllowEnchantingCallbackHandler {
    public static TriState onAllowEnchanting(class_6880<class_1887> enchantmentHolder, class_1799 itemStack, EnchantingContext enchantingContext) {

        if(!FlapFlapConfig.get("disable_unbreaking", true)) return TriState.DEFAULT;

        if(itemStack.method_31574(class_1802.field_8833) && enchantmentHolder.method_40225(class_1893.field_9119)) {
            return TriState.FALSE;
        }

        return TriState.DEFAULT;
    }
}
