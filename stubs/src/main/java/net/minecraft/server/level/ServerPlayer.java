// Stand-in for Minecraft 1.21.1's ServerPlayer; not the game's code.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;

public class ServerPlayer {
    private final UUID uuid;

    public ServerPlayer(UUID uuid) { this.uuid = uuid; }

    public UUID getUUID() { return uuid; }

    /**
     * The source here holds only the player, unlike the game's, which also carries position, level
     * and permission level.
     */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }
}
