// Stand-in for Minecraft 1.21.1's defaulted registry: ids to values in registration order; not the game's code.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> implements Iterable<T> {
    private final ResourceLocation defaultKey;
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public DefaultedRegistry(ResourceLocation defaultKey) { this.defaultKey = defaultKey; }

    public <V extends T> V register(ResourceLocation key, V value) {
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    /** The value of the id; an unknown or null id gives the default value, as the game's defaulted registry does. */
    public T get(ResourceLocation key) {
        T value = key == null ? null : byKey.get(key);
        return value != null ? value : byKey.get(defaultKey);
    }

    public ResourceLocation getKey(T value) { return keys.get(value); }

    @Override
    public Iterator<T> iterator() { return byKey.values().iterator(); }
}
