// Plain stand-in for NeoForge's net.neoforged.neoforge.registries.DeferredHolder, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** A registry entry that exists once RegisterEvent has been handled. */
public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    protected DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    void bind(T value) { this.value = value; }

    @Override
    public T get() {
        // NeoForge throws NullPointerException here, not IllegalStateException.
        if (value == null) throw new IllegalStateException("Registry entry not present yet: " + id);
        return value;
    }
}
