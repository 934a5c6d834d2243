// Stand-in for Minecraft 1.21.1's BeaconBlock; not the game's code.
package net.minecraft.world.level.block;

public class BeaconBlock extends Block {
    public BeaconBlock(int textureColor) { super(textureColor); }
}
