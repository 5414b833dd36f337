// Stand-in for Minecraft's registries: only the block registry.
package net.minecraft;

import java.util.Optional;

public final class class_7923 {
    public static final BlockRegistry field_41175 = new BlockRegistry();

    public static final class BlockRegistry {
        public Optional<class_2248> method_17966(class_2960 id) {
            // Reading class_2246.BY_ID loads every block first.
            return Optional.ofNullable(class_2246.BY_ID.get(id));
        }
    }
}
