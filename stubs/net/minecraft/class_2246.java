// Stand-in for Minecraft's blocks; each registers under its id for the block registry.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_2246 {
    /**
     * Blocks are kept in a plain map by id, whereas Minecraft puts each block into its block
     * registry.
     */
    static final Map<class_2960, class_2248> BY_ID = new HashMap<>();

    public static final class_2248 AIR = register(new class_2248("air", class_3610.EMPTY));
    public static final class_2248 STONE = register(new class_2248("stone", class_3610.EMPTY));
    public static final class_2248 WATER = register(new class_2248("water", new class_3610(class_3486.WATER)));
    public static final class_2248 LAVA = register(new class_2248("lava", new class_3610(class_3486.field_15518)));
    public static final class_2248 field_10036 = register(new class_2248("fire", class_3610.EMPTY));
    public static final class_2248 field_22089 = register(new class_2248("soul_fire", class_3610.EMPTY));
    public static final class_2248 field_17350 = register(new class_3922("campfire"));
    public static final class_2248 field_23860 = register(new class_3922("soul_campfire"));
    public static final class_2248 field_27159 = register(new class_2248("amethyst_block", class_3610.EMPTY));

    private static class_2248 register(class_2248 block) {
        BY_ID.put(block.id, block);
        return block;
    }
}
