// Stand-in for Minecraft 1.21.1's DispenserBlock; not the game's code.
package net.minecraft.world.level.block;

public class DispenserBlock extends Block {
    public DispenserBlock(int textureColor) { super(textureColor); }
}
