// Stand-in for Minecraft 1.21.1's TargetBlock; not the game's code.
package net.minecraft.world.level.block;

public class TargetBlock extends Block {
    public TargetBlock(int textureColor) { super(textureColor); }
}
