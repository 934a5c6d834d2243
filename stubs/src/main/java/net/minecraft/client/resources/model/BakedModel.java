// Stand-in for Minecraft 1.21.1's BakedModel: a model known by its particle texture; not the game's code.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class BakedModel {
    private final TextureAtlasSprite particle;

    public BakedModel(TextureAtlasSprite particle) { this.particle = particle; }

    public TextureAtlasSprite getParticleIcon() { return particle; }
}
