/*
 * Pins down ColorAnalyzer's HSB maths using plain java.awt colours, so no game needs to be
 * running. Colours are built from hue, saturation and brightness, and hues are read back through
 * RGBtoHSB with a tolerance of 0.01, which absorbs rounding through 8-bit RGB.
 */
package com.example.blockfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

class ColorAnalyzerTest {
    static Color hsb(float h, float s, float b) { return new Color(Color.HSBtoRGB(h, s, b)); }

    static float hue(Color c) { return Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null)[0]; }

    @Test
    void hueDistanceWrapsRoundTheCircle() {
        // Hues 0.02 and 0.98 are 0.04 apart across the wrap, not 0.96; the expected 0.12 is that
        // hue gap weighted by 3.
        assertEquals(0.12f, ColorAnalyzer.hsbDistance(hsb(0.02f, 1, 1), hsb(0.98f, 1, 1)), 0.01f);
        // Opposite hues 0.5 apart give the largest possible hue term: 0.5 × 3 = 1.5.
        assertEquals(1.5f, ColorAnalyzer.hsbDistance(hsb(0.2f, 1, 1), hsb(0.7f, 1, 1)), 0.01f);
        // Same hue with brightness 1 against 0.5 gives 0.75, so a brightness difference is
        // weighted by 1.5.
        assertEquals(0.75f, ColorAnalyzer.hsbDistance(hsb(0.5f, 1, 1), hsb(0.5f, 1, 0.5f)), 0.01f);
    }

    @Test
    void harmonyHues() {
        Color red = hsb(0.9f, 0.8f, 0.6f);
        // The complement of hue 0.9 is 0.9 + 0.5 = 1.4, which wraps to 0.4.
        assertEquals(0.4f, hue(ColorAnalyzer.getComplementaryColor(red)), 0.01f);
        assertEquals(0.9f + 30 / 360f, hue(ColorAnalyzer.getAnalogousColors(red)[0]), 0.01f);
        assertEquals(0.9f - 30 / 360f, hue(ColorAnalyzer.getAnalogousColors(red)[1]), 0.01f);
        // Triadic hues wrap past 1: 0.9 + 1/3 = 1.233, read back as 0.233.
        assertEquals(0.9f + 120 / 360f - 1, hue(ColorAnalyzer.getTriadicColors(red)[0]), 0.01f);
        assertEquals(0.9f + 240 / 360f - 1, hue(ColorAnalyzer.getTriadicColors(red)[1]), 0.01f);
        assertEquals(0.9f + 150 / 360f - 1, hue(ColorAnalyzer.getSplitComplementaryColors(red)[0]), 0.01f);
        assertEquals(0.9f + 210 / 360f - 1, hue(ColorAnalyzer.getSplitComplementaryColors(red)[1]), 0.01f);
        Color[] mono = ColorAnalyzer.getMonochromaticVariations(red);
        // The variations keep the hue and change saturation and brightness: starting from 0.8 and
        // 0.6, the lighter one is 0.6 and 0.9 and the darker one is 1.0 and 0.3. These are
        // compared as exact RGB values, with no tolerance.
        assertEquals(hsb(0.9f, 0.6f, 0.9f).getRGB(), mono[0].getRGB());
        assertEquals(hsb(0.9f, 1.0f, 0.3f).getRGB(), mono[1].getRGB());
    }

    @Test
    void gradientTakesTheShortWayRound() {
        // Going from hue 0.9 to 0.1 the short way crosses 0 over a span of 0.2. With 3 steps they
        // sit at 1/4, 2/4 and 3/4 of that span (0.95, 0.0 and 0.05), so neither end colour is
        // among them.
        Color[] steps = ColorAnalyzer.getGradientColors(hsb(0.9f, 1, 1), hsb(0.1f, 1, 0.5f), 3);
        assertEquals(3, steps.length);
        assertEquals(0.95f, hue(steps[0]), 0.01f);
        assertEquals(0.0f, hue(steps[1]), 0.01f);
        assertEquals(0.05f, hue(steps[2]), 0.01f);
        // Brightness is interpolated in a straight line: the middle step sits halfway between 1
        // and 0.5.
        assertEquals(0.75f, Color.RGBtoHSB(steps[1].getRed(), steps[1].getGreen(), steps[1].getBlue(), null)[2], 0.01f);
        // Asking for zero steps returns an empty array rather than throwing.
        assertEquals(0, ColorAnalyzer.getGradientColors(Color.RED, Color.BLUE, 0).length);
    }
}
