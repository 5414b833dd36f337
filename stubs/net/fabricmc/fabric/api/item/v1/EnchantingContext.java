// Stand-in for Fabric API's EnchantingContext: where the enchanting is asked for.
package net.fabricmc.fabric.api.item.v1;

public enum EnchantingContext {
    ANVIL
}
