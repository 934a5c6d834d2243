// Stand-in for Minecraft 1.21.1's DaylightDetectorBlock; not the game's code.
package net.minecraft.world.level.block;

public class DaylightDetectorBlock extends Block {
    public DaylightDetectorBlock(int textureColor) { super(textureColor); }
}
