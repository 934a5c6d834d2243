// Stand-in for Minecraft 1.21.1's ItemRenderer: an item drawn in 3D shows as the front face of its cube,
// in the colour of its texture, where its pose projects it; not the game's code.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.geom.Path2D;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class ItemRenderer {
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return new BakedModel(TextureAtlasSprite.of("item", stack.getItem().textureColor()));
    }

    public void render(ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose, MultiBufferSource buffers,
                       int light, int overlay, BakedModel model) {
        if (!(buffers instanceof MultiBufferSource.BufferSource source) || source.frame == null) return;
        float[][] corners = {{-0.5f, -0.5f}, {0.5f, -0.5f}, {0.5f, 0.5f}, {-0.5f, 0.5f}};
        Path2D.Float face = new Path2D.Float();
        for (float[] corner : corners) {
            Vector3f at = pose.pose().transformPosition(new Vector3f(corner[0], corner[1], 0.5f));
            if (face.getCurrentPoint() == null) face.moveTo(at.x, at.y); else face.lineTo(at.x, at.y);
        }
        face.closePath();
        source.frame.fillShape(face, NativeImage.swapRedBlue(model.getParticleIcon().contents().byMipLevel[0].getPixelRGBA(0, 0)));
    }
}
