/*
 * Pairs a ContentId with a lazily resolved Forge registry value. A direct value is wrapped in a
 * constant supplier. getValue uses double-checked locking on a volatile field, so once the
 * supplier returns a non-null value it is not called again.
 */
package com.veldemex.jawmsadditions.catalog;

import java.util.Objects;
import java.util.function.Supplier;

import net.minecraftforge.registries.IForgeRegistryEntry;

/** Association between an addon content id and the Forge registry value it owns. */
public final class StableRegistryEntry<T extends IForgeRegistryEntry<T>> {

    private final ContentId id;
    private final Supplier<T> value;
    /**
     * volatile ensures that a value set inside the lock is fully visible to threads that read it
     * without the lock.
     */
    private volatile T resolved;

    public StableRegistryEntry(final ContentId id, final T value) {
        // The value itself is not null-checked here; a null would only surface at the first
        // getValue.
        this(id, () -> value);
    }

    public StableRegistryEntry(final ContentId id, final Supplier<T> value) {
        this.id = Objects.requireNonNull(id, "id");
        this.value = Objects.requireNonNull(value, "value");
    }

    public ContentId getId() {
        return id;
    }

    public T getValue() {
        final T current = resolved;
        if (current != null) {
            return current;
        }
        // Resolve the supplier once, on first access
        synchronized (this) {
            if (resolved == null) {
                // If the supplier returns null, requireNonNull throws and resolved stays null, so
                // the next call invokes the supplier again.
                resolved = Objects.requireNonNull(value.get(), "registry value");
            }
            return resolved;
        }
    }
}
