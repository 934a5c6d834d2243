// Stand-in for Minecraft 1.21.1's ClientPacketListener: what would go to the server is shown on standard output; not the game's code.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
    public void sendCommand(String command) { System.out.println("sent: /" + command); }

    public void sendChat(String message) { System.out.println("sent: " + message); }
}
