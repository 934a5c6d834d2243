// Stand-in for JEI's IFocus: an ingredient and the role it is looked up in; not JEI's code.
package mezz.jei.api.recipe;

public interface IFocus<V> {
    RecipeIngredientRole getRole();

    V getValue();
}
