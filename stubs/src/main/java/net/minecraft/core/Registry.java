// Plain stand-in for Minecraft's net.minecraft.core.Registry, written for this mod: only the members the mod calls.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A name ↔ value map; {@code register} is the host's glue. */
public class Registry<T> {
    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public <V extends T> V register(ResourceLocation key, V value) {
        if (byKey.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        byKey.put(key, value);
        keys.put(value, key);
        return value;
    }

    /** The value registered under {@code key}, or null. */
    public T get(ResourceLocation key) { return byKey.get(key); }

    /** The key of {@code value}, or null if it was never registered. */
    public ResourceLocation getKey(T value) { return keys.get(value); }

    public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byKey.keySet()); }
}
