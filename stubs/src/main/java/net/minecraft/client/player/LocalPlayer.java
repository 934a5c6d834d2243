// Stand-in for Minecraft 1.21.1's LocalPlayer: chat lines are shown on standard output; not the game's code.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class LocalPlayer extends LivingEntity {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientPacketListener connection) { this.connection = connection; }

    public void sendSystemMessage(Component message) { System.out.println("chat: " + message.getString()); }
}
