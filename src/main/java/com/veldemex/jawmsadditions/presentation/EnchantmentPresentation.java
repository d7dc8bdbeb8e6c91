/*
 * Immutable pair of a maximum enchantment level from 0 to 10 and a rarity limited to four vanilla
 * values, checked at construction. Level 0 is the disabled form and any higher level counts as
 * enabled, so the two predicates never agree. Equality and hash cover both fields.
 */
package com.veldemex.jawmsadditions.presentation;

import net.minecraft.enchantment.Enchantment.Rarity;

/** Vanilla enchantment maximum level and requested rarity. */
public final class EnchantmentPresentation {
    private final int maximumLevel;
    private final Rarity rarity;

    public EnchantmentPresentation(int maximumLevel, Rarity rarity) {
        // A null rarity fails supported and throws IllegalArgumentException, so hashCode never
        // sees a null rarity.
        if (maximumLevel < 0 || maximumLevel > 10 || !supported(rarity)) {
            throw new IllegalArgumentException("Invalid enchantment presentation values");
        }
        this.maximumLevel = maximumLevel;
        this.rarity = rarity;
    }

    public int getMaximumLevel() { return maximumLevel; }
    public Rarity getRarity() { return rarity; }
    public boolean isDisabledSentinel() { return maximumLevel == 0; }
    public boolean isEnabledValues() { return maximumLevel > 0; }

    private static boolean supported(Rarity rarity) {
        return rarity == Rarity.COMMON || rarity == Rarity.UNCOMMON
            || rarity == Rarity.RARE || rarity == Rarity.VERY_RARE;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate identity
        // check.
        if (!(other instanceof EnchantmentPresentation)) return false;
        EnchantmentPresentation that = (EnchantmentPresentation) other;
        return maximumLevel == that.maximumLevel && rarity == that.rarity;
    }

    @Override
    public int hashCode() { return 31 * maximumLevel + rarity.hashCode(); }
}
