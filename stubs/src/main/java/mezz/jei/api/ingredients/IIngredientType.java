// Stand-in for JEI's IIngredientType; not JEI's code.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
