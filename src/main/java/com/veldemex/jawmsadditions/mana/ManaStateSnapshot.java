/*
 * Immutable value holding a player's mana amounts, effective regeneration, lockout tick counts and
 * the flags about when regeneration applies. copyOf reads every value from a ManaPublicState, so
 * later changes to that object do not alter the snapshot. The of factory builds a minimal
 * snapshot. ManaOperationResolver compares the current mana of the old and new snapshots to verify
 * a provider's reported delta.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.ManaPublicState;

/** Additions-owned immutable copy of the state exposed by JAWMS. */
public final class ManaStateSnapshot {
    private final int currentMana;
    private final int maximumMana;
    private final double regeneration;
    private final long lockoutTicks;
    private final long remainingLockoutTicks;
    private final boolean regenerateDuringLockout;
    private final boolean regenerateDuringContinuousCasting;
    private final boolean continuousCasting;
    private final boolean regenerationEligible;

    private ManaStateSnapshot(
            int currentMana,
            int maximumMana,
            double regeneration,
            long lockoutTicks,
            long remainingLockoutTicks,
            boolean regenerateDuringLockout,
            boolean regenerateDuringContinuousCasting,
            boolean continuousCasting,
            boolean regenerationEligible) {
        this.currentMana = currentMana;
        this.maximumMana = maximumMana;
        this.regeneration = regeneration;
        this.lockoutTicks = lockoutTicks;
        this.remainingLockoutTicks = remainingLockoutTicks;
        this.regenerateDuringLockout = regenerateDuringLockout;
        this.regenerateDuringContinuousCasting = regenerateDuringContinuousCasting;
        this.continuousCasting = continuousCasting;
        this.regenerationEligible = regenerationEligible;
    }

    /**
     * Field and getter names differ from the source: lockoutTicks comes from
     * getEffectiveLockoutTicks, regenerateDuringLockout from canRegenerateDuringPostCastLockout,
     * and continuousCasting from isContinuousCastActive. New fields must be mapped here by hand. A
     * null state throws NullPointerException on the first getter call.
     */
    public static ManaStateSnapshot copyOf(ManaPublicState state) {
        return new ManaStateSnapshot(
                state.getCurrentMana(),
                state.getMaximumMana(),
                state.getEffectiveRegeneration(),
                state.getEffectiveLockoutTicks(),
                state.getRemainingLockoutTicks(),
                state.canRegenerateDuringPostCastLockout(),
                state.canRegenerateDuringContinuousCasting(),
                state.isContinuousCastActive(),
                state.isRegenerationEligible());
    }

    /** Snapshot holding only current and maximum mana; all other values are defaults. */
    public static ManaStateSnapshot of(int currentMana, int maximumMana) {
        return new ManaStateSnapshot(currentMana, maximumMana, 0.0D, 0L, 0L, false, false, false, false);
    }

    public int getCurrentMana() { return currentMana; }
    public int getMaximumMana() { return maximumMana; }
    public double getRegeneration() { return regeneration; }
    public long getLockoutTicks() { return lockoutTicks; }
    public long getRemainingLockoutTicks() { return remainingLockoutTicks; }
    public boolean canRegenerateDuringLockout() { return regenerateDuringLockout; }
    public boolean canRegenerateDuringContinuousCasting() { return regenerateDuringContinuousCasting; }
    public boolean isContinuousCasting() { return continuousCasting; }
    public boolean isRegenerationEligible() { return regenerationEligible; }
}
