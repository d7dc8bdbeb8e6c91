/*
 * Immutable potion presentation made of five availability flags and two percentages, each required
 * to be finite and from 0 to 1000. effectivePercentage turns a potion amplifier into a capped
 * percentage. isDisabledSentinel recognises the all-false, all-zero value that
 * ClientPresentationConfig demands for disabled ids. equals compares doubles with Double.compare,
 * and hashCode folds their bit patterns to match.
 */
package com.veldemex.jawmsadditions.presentation;

/** Potion-family availability and percentage effect. */
public final class PotionEffectPresentation {
    private final boolean consumablesEnabled;
    private final boolean drinkableEnabled;
    private final boolean splashEnabled;
    private final boolean lingeringEnabled;
    private final boolean creativeVisible;
    private final double percentagePerLevel;
    private final double percentageCap;

    public PotionEffectPresentation(
        boolean consumablesEnabled, boolean drinkableEnabled,
        boolean splashEnabled, boolean lingeringEnabled, boolean creativeVisible,
        double percentagePerLevel, double percentageCap) {
        requirePercentage(percentagePerLevel, "percentage per level");
        requirePercentage(percentageCap, "percentage cap");
        this.consumablesEnabled = consumablesEnabled;
        this.drinkableEnabled = drinkableEnabled;
        this.splashEnabled = splashEnabled;
        this.lingeringEnabled = lingeringEnabled;
        this.creativeVisible = creativeVisible;
        this.percentagePerLevel = percentagePerLevel;
        this.percentageCap = percentageCap;
    }

    public boolean isConsumablesEnabled() { return consumablesEnabled; }
    public boolean isDrinkableEnabled() { return drinkableEnabled; }
    public boolean isSplashEnabled() { return splashEnabled; }
    public boolean isLingeringEnabled() { return lingeringEnabled; }
    public boolean isCreativeVisible() { return creativeVisible; }
    public double getPercentagePerLevel() { return percentagePerLevel; }
    public double getPercentageCap() { return percentageCap; }

    /**
     * Amplifier 0 is level 1, and any negative amplifier is also treated as level 1. With 12.5 per
     * level and a cap of 30, amplifier 2 gives level 3, so 37.5 is capped to 30.
     */
    public double effectivePercentage(int amplifier) {
        int level = amplifier < 0 ? 1 : amplifier + 1;
        return Math.min(percentagePerLevel * level, percentageCap);
    }

    public boolean isDisabledSentinel() {
        // Doubles are compared with ==, so both percentages must be exactly zero.
        return !consumablesEnabled && !drinkableEnabled
            && !splashEnabled && !lingeringEnabled && !creativeVisible
            && percentagePerLevel == 0.0D && percentageCap == 0.0D;
    }

    private static void requirePercentage(double value, String name) {
        // NaN needs its own test because every comparison with NaN is false, so it would pass the
        // range check.
        if (Double.isNaN(value) || Double.isInfinite(value)
            || value < 0.0D || value > 1000.0D) {
            throw new IllegalArgumentException(name + " must be finite and from 0 to 1000");
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PotionEffectPresentation)) return false;
        PotionEffectPresentation that = (PotionEffectPresentation) other;
        return consumablesEnabled == that.consumablesEnabled
            && drinkableEnabled == that.drinkableEnabled
            && splashEnabled == that.splashEnabled
            && lingeringEnabled == that.lingeringEnabled
            && creativeVisible == that.creativeVisible
            && Double.compare(percentagePerLevel, that.percentagePerLevel) == 0
            && Double.compare(percentageCap, that.percentageCap) == 0;
    }

    @Override
    public int hashCode() {
        int result = consumablesEnabled ? 1 : 0;
        result = 31 * result + (drinkableEnabled ? 1 : 0);
        result = 31 * result + (splashEnabled ? 1 : 0);
        result = 31 * result + (lingeringEnabled ? 1 : 0);
        result = 31 * result + (creativeVisible ? 1 : 0);
        // Each double's 64 bits are folded into 32 by XOR of the high and low halves.
        long perLevelBits = Double.doubleToLongBits(percentagePerLevel);
        long capBits = Double.doubleToLongBits(percentageCap);
        result = 31 * result + (int) (perLevelBits ^ (perLevelBits >>> 32));
        return 31 * result + (int) (capBits ^ (capBits >>> 32));
    }
}
