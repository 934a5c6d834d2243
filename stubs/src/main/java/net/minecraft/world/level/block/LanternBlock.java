// Stand-in for Minecraft 1.21.1's LanternBlock; not the game's code.
package net.minecraft.world.level.block;

public class LanternBlock extends Block {
    public LanternBlock(int textureColor) { super(textureColor); }
}
