// Stand-in for Minecraft 1.21.1's Commands: the game's server is not rebuilt, so a command is only reported on standard output; not the game's code.
package net.minecraft.commands;

public class Commands {
    /** Runs a command given with or without its leading slash, as the game does. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        System.out.println("command: " + (command.startsWith("/") ? command.substring(1) : command));
    }
}
