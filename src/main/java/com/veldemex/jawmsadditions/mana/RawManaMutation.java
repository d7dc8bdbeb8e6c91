/*
 * Immutable copy of one provider mutation result, built by JawmsManaMutationPort.copy and checked
 * by ManaOperationResolver before any outcome comes from it. The constructor rejects a null
 * failure, cause or snapshot with NullPointerException, so the resolver reads them without null
 * checks. The requested amount, delta and success flag are stored unvalidated.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.ManaMutationFailure;

import java.util.Objects;

import net.minecraft.util.ResourceLocation;

/** Additions-owned copy of the public JAWMS mutation result. */
public final class RawManaMutation {
    private final boolean successful;
    private final ManaMutationFailure failure;
    private final int requestedAmount;
    /**
     * Signed change in current mana, negative for a payment: -20 when 20 mana was taken. The
     * resolver requires it to equal new minus old current mana.
     */
    private final int actualDelta;
    private final ResourceLocation cause;
    private final ManaStateSnapshot oldState;
    private final ManaStateSnapshot newState;

    public RawManaMutation(
            boolean successful,
            ManaMutationFailure failure,
            int requestedAmount,
            int actualDelta,
            ResourceLocation cause,
            ManaStateSnapshot oldState,
            ManaStateSnapshot newState) {
        this.successful = successful;
        this.failure = Objects.requireNonNull(failure, "failure");
        this.requestedAmount = requestedAmount;
        this.actualDelta = actualDelta;
        this.cause = Objects.requireNonNull(cause, "cause");
        this.oldState = Objects.requireNonNull(oldState, "oldState");
        this.newState = Objects.requireNonNull(newState, "newState");
    }

    public boolean isSuccessful() { return successful; }
    public ManaMutationFailure getFailure() { return failure; }
    public int getRequestedAmount() { return requestedAmount; }
    public int getActualDelta() { return actualDelta; }
    public ResourceLocation getCause() { return cause; }
    public ManaStateSnapshot getOldState() { return oldState; }
    public ManaStateSnapshot getNewState() { return newState; }
}
