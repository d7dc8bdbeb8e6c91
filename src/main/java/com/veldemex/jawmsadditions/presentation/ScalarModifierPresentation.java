/*
 * Immutable scalar presentation made of a creative visibility flag, percentage points from 0 to
 * 1000, an item rarity and two regeneration flags. The three-argument constructor sets both
 * regeneration flags to false, which is the form ClientPresentationConfig accepts for a disabled
 * id alongside false and 0.0. Only four EnumRarity constants are accepted. equals compares all
 * five fields, with Double.compare for the percentage, and hashCode folds the same fields in the
 * same order.
 */
package com.veldemex.jawmsadditions.presentation;

import java.util.Objects;

import net.minecraft.item.EnumRarity;

/** Creative visibility, percentage points from 0 to 1000, requested item rarity and regeneration flags. */
public final class ScalarModifierPresentation {
    private final boolean creativeVisible;
    private final double percentagePoints;
    private final EnumRarity rarity;
    private final boolean regenerateDuringContinuousCasting;
    private final boolean regenerateDuringPostCastLockout;

    public ScalarModifierPresentation(
        boolean creativeVisible, double percentagePoints, EnumRarity rarity) {
        // Chains to the full constructor, so validation is the same for both.
        this(creativeVisible, percentagePoints, rarity, false, false);
    }

    public ScalarModifierPresentation(
        boolean creativeVisible, double percentagePoints, EnumRarity rarity,
        boolean regenerateDuringContinuousCasting,
        boolean regenerateDuringPostCastLockout) {
        // NaN is rejected explicitly because comparisons with it are false and it would slip
        // through the range test.
        if (Double.isNaN(percentagePoints) || Double.isInfinite(percentagePoints)
            || percentagePoints < 0.0D || percentagePoints > 1000.0D) {
            throw new IllegalArgumentException(
                "Percentage points must be finite and from 0 to 1000");
        }
        this.creativeVisible = creativeVisible;
        this.percentagePoints = percentagePoints;
        // A null rarity throws NullPointerException naming rarity, while any constant other than
        // the four listed throws IllegalArgumentException.
        this.rarity = requireSupportedRarity(rarity);
        this.regenerateDuringContinuousCasting =
            regenerateDuringContinuousCasting;
        this.regenerateDuringPostCastLockout = regenerateDuringPostCastLockout;
    }

    public boolean isCreativeVisible() { return creativeVisible; }
    public double getPercentagePoints() { return percentagePoints; }
    public EnumRarity getRarity() { return rarity; }
    public boolean canRegenerateDuringContinuousCasting() {
        return regenerateDuringContinuousCasting;
    }
    public boolean canRegenerateDuringPostCastLockout() {
        return regenerateDuringPostCastLockout;
    }

    private static EnumRarity requireSupportedRarity(EnumRarity rarity) {
        Objects.requireNonNull(rarity, "rarity");
        if (rarity != EnumRarity.COMMON && rarity != EnumRarity.UNCOMMON
            && rarity != EnumRarity.RARE && rarity != EnumRarity.EPIC) {
            throw new IllegalArgumentException("Unsupported presentation rarity: " + rarity);
        }
        return rarity;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScalarModifierPresentation)) return false;
        ScalarModifierPresentation that = (ScalarModifierPresentation) other;
        return creativeVisible == that.creativeVisible
            && Double.compare(percentagePoints, that.percentagePoints) == 0
            && rarity == that.rarity
            && regenerateDuringContinuousCasting
            == that.regenerateDuringContinuousCasting
            && regenerateDuringPostCastLockout
            == that.regenerateDuringPostCastLockout;
    }

    @Override
    public int hashCode() {
        // The double's 64 bits are folded into 32 by XOR of the high and low halves, matching the
        // Double.compare equality above.
        long bits = Double.doubleToLongBits(percentagePoints);
        int result = creativeVisible ? 1 : 0;
        result = 31 * result + (int) (bits ^ (bits >>> 32));
        result = 31 * result + rarity.hashCode();
        result = 31 * result
            + (regenerateDuringContinuousCasting ? 1 : 0);
        return 31 * result
            + (regenerateDuringPostCastLockout ? 1 : 0);
    }
}
