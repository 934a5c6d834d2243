// Stand-in for Minecraft 1.21.1's WeightedPressurePlateBlock; not the game's code.
package net.minecraft.world.level.block;

public class WeightedPressurePlateBlock extends Block {
    public WeightedPressurePlateBlock(int textureColor) { super(textureColor); }
}
