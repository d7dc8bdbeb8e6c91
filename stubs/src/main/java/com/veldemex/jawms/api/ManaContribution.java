// Stand-in for the mana system's ManaContribution: percentage points a provider adds to maximum
// mana and regeneration, a regeneration reduction, and the two regeneration permissions.
package com.veldemex.jawms.api;

public final class ManaContribution {
    public static final ManaContribution EMPTY = builder().build();

    private final double maximumManaIncrease;
    private final double regenerationIncrease;
    private final double regenerationReduction;
    private final boolean regenerateDuringContinuousCasting;
    private final boolean regenerateDuringPostCastLockout;

    private ManaContribution(Builder builder) {
        this.maximumManaIncrease = builder.maximumManaIncrease;
        this.regenerationIncrease = builder.regenerationIncrease;
        this.regenerationReduction = builder.regenerationReduction;
        this.regenerateDuringContinuousCasting = builder.regenerateDuringContinuousCasting;
        this.regenerateDuringPostCastLockout = builder.regenerateDuringPostCastLockout;
    }

    public static Builder builder() {
        return new Builder();
    }

    public double getMaximumManaIncrease() {
        return maximumManaIncrease;
    }

    public double getRegenerationIncrease() {
        return regenerationIncrease;
    }

    public double getRegenerationReduction() {
        return regenerationReduction;
    }

    public boolean canRegenerateDuringContinuousCasting() {
        return regenerateDuringContinuousCasting;
    }

    public boolean canRegenerateDuringPostCastLockout() {
        return regenerateDuringPostCastLockout;
    }

    public static final class Builder {
        private double maximumManaIncrease;
        private double regenerationIncrease;
        private double regenerationReduction;
        private boolean regenerateDuringContinuousCasting;
        private boolean regenerateDuringPostCastLockout;

        private Builder() {
        }

        public Builder maximumManaIncrease(double percentagePoints) {
            maximumManaIncrease = percentagePoints;
            return this;
        }

        public Builder regenerationIncrease(double percentagePoints) {
            regenerationIncrease = percentagePoints;
            return this;
        }

        public Builder regenerationReduction(double percentagePoints) {
            regenerationReduction = percentagePoints;
            return this;
        }

        public Builder regenerateDuringContinuousCasting(boolean allowed) {
            regenerateDuringContinuousCasting = allowed;
            return this;
        }

        public Builder regenerateDuringPostCastLockout(boolean allowed) {
            regenerateDuringPostCastLockout = allowed;
            return this;
        }

        public ManaContribution build() {
            return new ManaContribution(this);
        }
    }
}
