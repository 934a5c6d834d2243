// Stand-in for Minecraft 1.21.1's LivingEntity; not the game's code.
package net.minecraft.world.entity;

import java.util.UUID;

public class LivingEntity {
    private final UUID uuid = UUID.randomUUID();

    public UUID getUUID() { return uuid; }
}
