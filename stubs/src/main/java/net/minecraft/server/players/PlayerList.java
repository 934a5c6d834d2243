// Stand-in for Minecraft 1.21.1's PlayerList; not the game's code.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    /**
     * Only stores the player here; the game's method also takes the connection and sets up the
     * session.
     */
    public void placeNewPlayer(ServerPlayer player) { players.put(player.getUUID(), player); }

    public ServerPlayer getPlayer(UUID uuid) { return players.get(uuid); }
}
