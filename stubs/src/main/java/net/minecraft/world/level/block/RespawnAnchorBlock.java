// Stand-in for Minecraft 1.21.1's RespawnAnchorBlock; not the game's code.
package net.minecraft.world.level.block;

public class RespawnAnchorBlock extends Block {
    public RespawnAnchorBlock(int textureColor) { super(textureColor); }
}
