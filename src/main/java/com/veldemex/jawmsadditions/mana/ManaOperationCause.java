/*
 * Wraps the ResourceLocation id of a mana operation cause and accepts only ids whose
 * func_110624_b() equals "jawmsadditions". The string factory builds the id with that value. The
 * ResourceLocation factory checks the given id and otherwise throws IllegalArgumentException.
 * Equality, hash and string form all delegate to the id.
 */
package com.veldemex.jawmsadditions.mana;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

public final class ManaOperationCause {
    private final ResourceLocation id;
    private ManaOperationCause(ResourceLocation id) {
        if (!"jawmsadditions".equals(id.func_110624_b())) {
            throw new IllegalArgumentException("Mana causes must use the jawmsadditions namespace: " + id);
        }
        this.id = id;
    }
    public static ManaOperationCause of(String path) {
        return new ManaOperationCause(new ResourceLocation("jawmsadditions", path));
    }
    public static ManaOperationCause of(ResourceLocation id) {
        return new ManaOperationCause(Objects.requireNonNull(id, "id"));
    }
    public ResourceLocation getId() { return id; }
    @Override public boolean equals(Object other) { return other instanceof ManaOperationCause && id.equals(((ManaOperationCause)other).id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return id.toString(); }
}
