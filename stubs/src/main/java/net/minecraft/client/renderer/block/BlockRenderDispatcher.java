// Stand-in for Minecraft 1.21.1's BlockRenderDispatcher: a block state's model; not the game's code.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    public BakedModel getBlockModel(BlockState state) {
        String name = "block/" + BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        return new BakedModel(TextureAtlasSprite.of(name, state.getBlock().textureColor()));
    }
}
