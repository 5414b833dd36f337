// Stand-in for Fabric API's enchantment events: the invoker returns the first answer that is not
// DEFAULT.
package net.fabricmc.fabric.api.item.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.util.TriState;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_6880;

public final class EnchantmentEvents {
    public static final Event<AllowEnchanting> ALLOW_ENCHANTING = new Event<>(listeners -> (enchantment, stack, context) -> {
        for (AllowEnchanting listener : listeners) {
            TriState result = listener.allowEnchanting(enchantment, stack, context);
            if (result != TriState.DEFAULT) {
                return result;
            }
        }
        return TriState.DEFAULT;
    });

    @FunctionalInterface
    public interface AllowEnchanting {
        TriState allowEnchanting(class_6880<class_1887> enchantment, class_1799 stack, EnchantingContext context);
    }
}
