// Stand-in for Minecraft 1.21.1's BedBlock; not the game's code.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    public BedBlock(int textureColor) { super(textureColor); }
}
