/*
 * Wraps a non-null ResourceLocation as a content id. Equality and hashing delegate to that
 * location, while ordering compares its full string form, which ContentCatalog uses to sort
 * definitions.
 */
package com.veldemex.jawmsadditions.catalog;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

/** Stable, namespaced identity for one addon-owned runtime content object. */
public final class ContentId implements Comparable<ContentId> {

    private final ResourceLocation value;

    public ContentId(final String namespace, final String path) {
        this(new ResourceLocation(namespace, path));
    }

    public ContentId(final ResourceLocation value) {
        // Rejecting null here means equals, hashCode and compareTo never meet a null location.
        this.value = Objects.requireNonNull(value, "value");
    }

    public ResourceLocation asResourceLocation() {
        return value;
    }

    public String getNamespace() {
        return value.func_110624_b();
    }

    public String getPath() {
        return value.func_110623_a();
    }

    @Override
    public int compareTo(final ContentId other) {
        // Compares the "namespace:path" strings lexicographically, so the namespace decides first:
        // "a:z" sorts before "b:a".
        return value.toString().compareTo(other.value.toString());
    }

    @Override
    public boolean equals(final Object other) {
        return this == other
                || other instanceof ContentId && value.equals(((ContentId) other).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
