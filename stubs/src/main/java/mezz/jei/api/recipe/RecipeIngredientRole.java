// Stand-in for JEI's RecipeIngredientRole; not JEI's code.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole { INPUT, OUTPUT, CATALYST, RENDER_ONLY }
