// Stand-in for Minecraft 1.21.1's StructureVoidBlock; not the game's code.
package net.minecraft.world.level.block;

public class StructureVoidBlock extends Block {
    public StructureVoidBlock(int textureColor) { super(textureColor); }
}
