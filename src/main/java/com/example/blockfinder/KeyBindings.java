/*
 * Declares three client key mappings (open GUI, eyedropper, HUD toggle) in one shared category,
 * using translation-key strings as their names and category.
 */
package com.example.blockfinder;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public class KeyBindings {
    /**
     * Translation keys, not display text; the shown labels come from language files.
     */
    public static final String KEY_CATEGORY_BLOCKFINDER = "key.category.blockfinder";
    public static final String KEY_OPEN_GUI = "key.blockfinder.open_gui";
    public static final String KEY_EYEDROPPER = "key.blockfinder.eyedropper";
    public static final String KEY_TOGGLE_HUD = "key.blockfinder.toggle_hud";

    /**
     * KEYSYM means the default is a keyboard key rather than a mouse button.
     */
    public static final KeyMapping OPEN_GUI_KEY = new KeyMapping(
            KEY_OPEN_GUI,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_C, // Varsayılan tuş: C
            KEY_CATEGORY_BLOCKFINDER
    );

    public static final KeyMapping EYEDROPPER_KEY = new KeyMapping(
            KEY_EYEDROPPER,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_V,  // Varsayılan tuş: V
            KEY_CATEGORY_BLOCKFINDER
    );

    public static final KeyMapping TOGGLE_HUD_KEY = new KeyMapping(
            KEY_TOGGLE_HUD,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_H, // Varsayılan tuş: H
            KEY_CATEGORY_BLOCKFINDER
    );
}
