// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the block registry only; not the game's code.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final DefaultedRegistry<Block> BLOCK = new DefaultedRegistry<>(ResourceLocation.withDefaultNamespace("air"));

    // The game's bootstrap: every block is registered before the registry is read
    private static final Object BOOTSTRAP = Blocks.AIR;
}
