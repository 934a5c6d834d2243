/*
 * Opens JEI's recipe screen for a block, showing either the recipes that produce it or the recipes
 * that use it. Null, air or no held runtime means nothing happens. The public methods check these
 * cases, catch any failure, and hand off to a nested class that holds the direct JEI type
 * references.
 */
package com.example.blockfinder.jei;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class JeiIntegrationHelper {

    /**
     * Returns true only while the plugin holds a runtime; a NoClassDefFoundError raised by
     * touching the plugin class is treated as JEI being absent.
     */
    public static boolean isJeiAvailable() {
        try {
            return BlockFinderJEIPlugin.jeiRuntime != null;
        } catch (NoClassDefFoundError e) {
            return false; // JEI is not installed
        }
    }

    public static void showRecipe(Block block) {
        if (block == null || block == Blocks.AIR || !isJeiAvailable()) return;
        // Throwable is caught, so a JEI error or missing class prints a stack trace instead of
        // propagating to the caller.
        try {
            JeiInternal.showRecipe(block);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void showUsage(Block block) {
        if (block == null || block == Blocks.AIR || !isJeiAvailable()) return;
        try {
            JeiInternal.showUsage(block);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Inner static holder class that holds the direct references to JEI classes.
     * It is only reached once the JEI runtime is known to be present.
     */
    private static class JeiInternal {
        private static void showRecipe(Block block) {
            // Guarded again so a direct call after the runtime has been cleared returns quietly.
            if (BlockFinderJEIPlugin.jeiRuntime == null) return;
            
            IFocusFactory focusFactory = BlockFinderJEIPlugin.jeiRuntime.getJeiHelpers().getFocusFactory();
            // An OUTPUT focus asks JEI for recipes whose result is the block's item stack.
            BlockFinderJEIPlugin.jeiRuntime.getRecipesGui().show(
                    focusFactory.createFocus(RecipeIngredientRole.OUTPUT, VanillaTypes.ITEM_STACK, new ItemStack(block))
            );
        }

        private static void showUsage(Block block) {
            if (BlockFinderJEIPlugin.jeiRuntime == null) return;
            
            IFocusFactory focusFactory = BlockFinderJEIPlugin.jeiRuntime.getJeiHelpers().getFocusFactory();
            // An INPUT focus lists recipes that consume the block's item stack, the mirror of
            // showRecipe's OUTPUT focus.
            BlockFinderJEIPlugin.jeiRuntime.getRecipesGui().show(
                    focusFactory.createFocus(RecipeIngredientRole.INPUT, VanillaTypes.ITEM_STACK, new ItemStack(block))
            );
        }
    }
}
