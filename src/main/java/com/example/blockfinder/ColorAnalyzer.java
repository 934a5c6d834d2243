/*
 * Computes one average color per block from the full-resolution pixels of its model's particle
 * sprite, skipping nearly transparent pixels, and stores the results in a shared static map. It
 * also offers an HSB-weighted distance for comparing colors and helpers that derive related colors
 * (complementary, analogous, triadic, split-complementary, light/dark variants, gradients) by
 * rotating or interpolating hue, saturation and brightness. The cache reads the client's block
 * renderer, so its entries reflect whatever sprites are readable at the moment buildColorCache
 * runs.
 */
package com.example.blockfinder;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;

public class ColorAnalyzer {
    /**
     * Holds only blocks that got a non-null average; it is cleared and refilled in place, so it is
     * empty until the first build finishes.
     */
    public static final Map<Block, Color> BLOCK_COLOR_CACHE = new HashMap<>();

    public static void buildColorCache() {
        // Clearing first keeps blocks whose sprite can no longer be read from keeping an old
        // color.
        BLOCK_COLOR_CACHE.clear();
        for (Block block : BuiltInRegistries.BLOCK) {
            // Blocks whose item form is air are skipped.
            if (block.asItem() == Items.AIR) continue;

            Color avgColor = calculateAverageColor(block);
            // Null means missing texture, fully transparent sprite or a read failure; such blocks
            // get no entry.
            if (avgColor != null) {
                BLOCK_COLOR_CACHE.put(block, avgColor);
            }
        }
        BlockFinderNeoForge.LOGGER.info("BlockFinder: Renk önbelleği oluşturuldu. Blok Sayisi: {}", BLOCK_COLOR_CACHE.size());
    }

    private static Color calculateAverageColor(Block block) {
        try {
            TextureAtlasSprite sprite = Minecraft.getInstance().getBlockRenderer().getBlockModel(block.defaultBlockState()).getParticleIcon();
            // The "missingno" placeholder sprite is rejected so blocks without a real texture
            // don't all share its color.
            if (sprite == null || sprite.contents() == null || sprite.contents().name().getPath().equals("missingno")) {
                return null;
            }

            int width = sprite.contents().width();
            int height = sprite.contents().height();
            long totalR = 0;
            long totalG = 0;
            long totalB = 0;
            int pixelCount = 0;

            // Basit ve hızlı ortalama Renk hesaplama
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Mip level 0 is the full-resolution image.
                    int pixelColor = sprite.contents().byMipLevel[0].getPixelRGBA(x, y);
                    int a = (pixelColor >> 24) & 0xFF;

                    // Neredeyse saydam pikselleri (alfa <= 50) hesaba katma (cam, yaprak dokuları için cok onemli)
                    if (a > 50) {
                        // The packed value has red in the low byte and blue in bits 16–23: for
                        // 0xFF0000FF, a=255, b=0, g=0, r=255, pure opaque red.
                        int b = (pixelColor >> 16) & 0xFF;
                        int g = (pixelColor >> 8) & 0xFF;
                        int r = pixelColor & 0xFF;
                        // Long totals cannot overflow even for large sprites.
                        totalR += r;
                        totalG += g;
                        totalB += b;
                        pixelCount++;
                    }
                }
            }

            // Every pixel had alpha 50 or less, so there is nothing to average and dividing would
            // fail.
            if (pixelCount == 0) return null;

            // Integer division truncates: red values 100 and 101 give 201 / 2 = 100.
            return new Color((int) (totalR / pixelCount), (int) (totalG / pixelCount), (int) (totalB / pixelCount));

        } catch (Exception e) {
            // Eğer bir bloğun texture'ı yoksa veya okunamıyorsa sessizce null döndür
            return null;
        }
    }

    // Algoritma: HSB Ağırlıklı Renk Uzaklığı (Profesyonel palet uyumu için)
    public static float hsbDistance(Color c1, Color c2) {
        // Hue is weighted 3, saturation 1 and brightness 1.5; hue difference is at most 0.5, so
        // the result lies in 0 to 4. Pure red against pure green: hue 0 vs 1/3 gives 1.0, other
        // terms 0.
        float[] hsb1 = Color.RGBtoHSB(c1.getRed(), c1.getGreen(), c1.getBlue(), null);
        float[] hsb2 = Color.RGBtoHSB(c2.getRed(), c2.getGreen(), c2.getBlue(), null);

        // Renk Tonu (Hue) dairesel bir değer, en kısa açısal uzaklığı bul
        float hueDiff = Math.abs(hsb1[0] - hsb2[0]);
        // Hue wraps around: 0.95 and 0.05 differ by 0.9 directly but 0.1 the short way.
        if (hueDiff > 0.5f) hueDiff = 1.0f - hueDiff;

        float satDiff = Math.abs(hsb1[1] - hsb2[1]);
        float briDiff = Math.abs(hsb1[2] - hsb2[2]);

        // Ağırlıkları ayarlayarak "Estetik" (Aesthetic) hesaplama
        return (hueDiff * 3.0f) + (satDiff * 1.0f) + (briDiff * 1.5f);
    }

    // --- RENK TEORİSİ ALGORİTMALARI ---

    // 180 derece (Zıt Renkler)
    public static Color getComplementaryColor(Color color) {
        // Adds half a turn and wraps: hue 0.8 becomes 1.3 % 1 = 0.3.
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        return new Color(Color.HSBtoRGB((hsb[0] + 0.5f) % 1.0f, hsb[1], hsb[2]));
    }

    // 30 derece sağ ve sol (Bitişik Renkler)
    public static Color[] getAnalogousColors(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // +330° stands for −30°, keeping the sum positive so % 1.0 stays in range.
        Color c1 = new Color(Color.HSBtoRGB((hsb[0] + (30f / 360f)) % 1.0f, hsb[1], hsb[2]));
        Color c2 = new Color(Color.HSBtoRGB((hsb[0] + (330f / 360f)) % 1.0f, hsb[1], hsb[2]));
        return new Color[]{c1, c2};
    }

    // 120 derece (Üçgen Renkler)
    public static Color[] getTriadicColors(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Hue shifted by a third and two thirds of the circle.
        Color c1 = new Color(Color.HSBtoRGB((hsb[0] + (120f / 360f)) % 1.0f, hsb[1], hsb[2]));
        Color c2 = new Color(Color.HSBtoRGB((hsb[0] + (240f / 360f)) % 1.0f, hsb[1], hsb[2]));
        return new Color[]{c1, c2};
    }

    // 150 ve 210'ar derece (Bölünmüş Zıt Renkler)
    public static Color[] getSplitComplementaryColors(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // 180° ± 30°, the two neighbours of the complement.
        Color c1 = new Color(Color.HSBtoRGB((hsb[0] + (150f / 360f)) % 1.0f, hsb[1], hsb[2]));
        Color c2 = new Color(Color.HSBtoRGB((hsb[0] + (210f / 360f)) % 1.0f, hsb[1], hsb[2]));
        return new Color[]{c1, c2};
    }

    // Aynı Ton Açık-Koyu Varyasyonları
    public static Color[] getMonochromaticVariations(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Açık versiyon: Doygunluğu düşür, parlaklığı artır
        float b1 = Math.min(1.0f, hsb[2] + 0.3f);
        float s1 = Math.max(0.0f, hsb[1] - 0.2f);
        Color c1 = new Color(Color.HSBtoRGB(hsb[0], s1, b1));

        // Koyu versiyon: Doygunluğu artır, parlaklığı düşür
        float b2 = Math.max(0.0f, hsb[2] - 0.3f);
        float s2 = Math.min(1.0f, hsb[1] + 0.2f);
        Color c2 = new Color(Color.HSBtoRGB(hsb[0], s2, b2));

        return new Color[]{c1, c2};
    }

    // Gradyan Üreticisi
    public static Color[] getGradientColors(Color start, Color end, int steps) {
        // Zero or negative steps give an empty array instead of a negative-size allocation.
        if (steps <= 0) return new Color[0];
        Color[] gradient = new Color[steps];

        float[] hsbStart = Color.RGBtoHSB(start.getRed(), start.getGreen(), start.getBlue(), null);
        float[] hsbEnd = Color.RGBtoHSB(end.getRed(), end.getGreen(), end.getBlue(), null);

        // Hue moves the short way round: 0.9 to 0.1 gives 0.2 - 1.0... rather −0.8 + 1.0 = +0.2.
        float hueDiff = hsbEnd[0] - hsbStart[0];
        if (hueDiff > 0.5f) hueDiff -= 1.0f;
        else if (hueDiff < -0.5f) hueDiff += 1.0f;

        for (int i = 0; i < steps; i++) {
            // Endpoints are excluded: steps 3 gives ratios 0.25, 0.5, 0.75.
            float ratio = (float) (i + 1) / (steps + 1);
            float h = (hsbStart[0] + hueDiff * ratio) % 1.0f;
            // Java's % keeps the sign, so a hue that moved below zero is brought back into 0–1.
            if (h < 0) h += 1.0f;
            float s = hsbStart[1] + (hsbEnd[1] - hsbStart[1]) * ratio;
            float b = hsbStart[2] + (hsbEnd[2] - hsbStart[2]) * ratio;
            gradient[i] = new Color(Color.HSBtoRGB(h, s, b));
        }
        return gradient;
    }
}
