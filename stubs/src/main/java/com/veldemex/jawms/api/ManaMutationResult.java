// Stand-in for the mana system's mutation result: what was asked, what changed and the states
// before and after.
package com.veldemex.jawms.api;

import net.minecraft.util.ResourceLocation;

public final class ManaMutationResult {
    private final ManaMutationFailure failure;
    private final int requestedAmount;
    private final int actualDelta;
    private final ResourceLocation cause;
    private final ManaPublicState oldState;
    private final ManaPublicState newState;

    ManaMutationResult(ManaMutationFailure failure, int requestedAmount, int actualDelta, ResourceLocation cause,
            ManaPublicState oldState, ManaPublicState newState) {
        this.failure = failure;
        this.requestedAmount = requestedAmount;
        this.actualDelta = actualDelta;
        this.cause = cause;
        this.oldState = oldState;
        this.newState = newState;
    }

    public boolean isSuccessful() {
        return failure == ManaMutationFailure.NONE;
    }

    public ManaMutationFailure getFailure() {
        return failure;
    }

    public int getRequestedAmount() {
        return requestedAmount;
    }

    public int getActualDelta() {
        return actualDelta;
    }

    public ResourceLocation getCause() {
        return cause;
    }

    public ManaPublicState getOldState() {
        return oldState;
    }

    public ManaPublicState getNewState() {
        return newState;
    }
}
