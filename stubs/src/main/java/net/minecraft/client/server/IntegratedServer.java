// Stand-in for Minecraft 1.21.1's IntegratedServer (single player); not the game's code.
package net.minecraft.client.server;

import net.minecraft.commands.Commands;
import net.minecraft.server.players.PlayerList;

public class IntegratedServer {
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }
}
