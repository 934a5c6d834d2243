// Stand-in for Minecraft 1.21.1's BrewingStandBlock; not the game's code.
package net.minecraft.world.level.block;

public class BrewingStandBlock extends Block {
    public BrewingStandBlock(int textureColor) { super(textureColor); }
}
