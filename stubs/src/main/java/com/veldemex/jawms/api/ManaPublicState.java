// Stand-in for the mana system's public state: one player's mana figures at one moment.
package com.veldemex.jawms.api;

public final class ManaPublicState {
    private final int currentMana;
    private final int maximumMana;
    private final double effectiveRegeneration;
    private final long effectiveLockoutTicks;
    private final long remainingLockoutTicks;
    private final boolean regenerateDuringPostCastLockout;
    private final boolean regenerateDuringContinuousCasting;
    private final boolean continuousCastActive;
    private final boolean regenerationEligible;

    ManaPublicState(int currentMana, int maximumMana, double effectiveRegeneration, long effectiveLockoutTicks,
            long remainingLockoutTicks, boolean regenerateDuringPostCastLockout,
            boolean regenerateDuringContinuousCasting, boolean continuousCastActive, boolean regenerationEligible) {
        this.currentMana = currentMana;
        this.maximumMana = maximumMana;
        this.effectiveRegeneration = effectiveRegeneration;
        this.effectiveLockoutTicks = effectiveLockoutTicks;
        this.remainingLockoutTicks = remainingLockoutTicks;
        this.regenerateDuringPostCastLockout = regenerateDuringPostCastLockout;
        this.regenerateDuringContinuousCasting = regenerateDuringContinuousCasting;
        this.continuousCastActive = continuousCastActive;
        this.regenerationEligible = regenerationEligible;
    }

    public int getCurrentMana() {
        return currentMana;
    }

    public int getMaximumMana() {
        return maximumMana;
    }

    public double getEffectiveRegeneration() {
        return effectiveRegeneration;
    }

    public long getEffectiveLockoutTicks() {
        return effectiveLockoutTicks;
    }

    public long getRemainingLockoutTicks() {
        return remainingLockoutTicks;
    }

    public boolean canRegenerateDuringPostCastLockout() {
        return regenerateDuringPostCastLockout;
    }

    public boolean canRegenerateDuringContinuousCasting() {
        return regenerateDuringContinuousCasting;
    }

    public boolean isContinuousCastActive() {
        return continuousCastActive;
    }

    public boolean isRegenerationEligible() {
        return regenerationEligible;
    }
}
