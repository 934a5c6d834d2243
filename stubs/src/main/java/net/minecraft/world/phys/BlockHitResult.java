// Stand-in for Minecraft 1.21.1's BlockHitResult; not the game's code.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/**
 * Holds only a miss flag and a block position, while the game's BlockHitResult also keeps the face
 * hit and the exact hit location.
 */
public class BlockHitResult extends HitResult {
    private final boolean miss;
    private final BlockPos blockPos;

    public BlockHitResult(boolean miss, BlockPos blockPos) {
        this.miss = miss;
        this.blockPos = blockPos;
    }

    @Override
    public Type getType() { return miss ? Type.MISS : Type.BLOCK; }

    public BlockPos getBlockPos() { return blockPos; }
}
