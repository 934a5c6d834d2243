// Stand-in for Minecraft 1.21.1's PistonBaseBlock; not the game's code.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;

public class PistonBaseBlock extends Block {
    public PistonBaseBlock(int textureColor) { super(textureColor); }
}
