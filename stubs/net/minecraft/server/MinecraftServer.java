// Stand-in for Minecraft's server: only its list of players online.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_3222;

public class MinecraftServer {
    private final PlayerList playerList = new PlayerList();

    public PlayerList method_3760() {
        return playerList;
    }

    public static final class PlayerList {
        private final List<class_3222> players = new ArrayList<>();

        public List<class_3222> method_14571() {
            // Players appear only when callers add them to this list.
            return players;
        }
    }
}
