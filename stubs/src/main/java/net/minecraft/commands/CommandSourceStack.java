// Stand-in for Minecraft 1.21.1's CommandSourceStack: who runs a command; not the game's code.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public record CommandSourceStack(ServerPlayer player) { }
