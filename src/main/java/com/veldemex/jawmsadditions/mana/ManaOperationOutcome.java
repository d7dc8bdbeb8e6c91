/*
 * Immutable result of one payment attempt, built only inside this package by ManaOperations and
 * ManaOperationResolver. It pairs a status and failure reason with the requested and committed
 * amounts, the cause and two state snapshots. Both snapshots are null when no provider call was
 * made: a no-op, a guard rejection or a threshold pre-check. Callers must check them for null
 * before reading.
 */
package com.veldemex.jawmsadditions.mana;

/**
 * Resolved result of one operation-layer mutation.
 */
public final class ManaOperationOutcome {
    private final ManaOperationStatus status;
    private final ManaOperationFailure failure;
    private final int requestedAmount;
    private final int committedAmount;
    private final ManaOperationCause cause;
    private final ManaStateSnapshot oldState;
    private final ManaStateSnapshot newState;

    ManaOperationOutcome(
            final ManaOperationStatus status,
            final ManaOperationFailure failure,
            final int requestedAmount,
            final int committedAmount,
            final ManaOperationCause cause,
            final ManaStateSnapshot oldState,
            final ManaStateSnapshot newState) {
        this.status = status;
        this.failure = failure;
        this.requestedAmount = requestedAmount;
        this.committedAmount = committedAmount;
        this.cause = cause;
        this.oldState = oldState;
        this.newState = newState;
    }

    public ManaOperationStatus getStatus() { return status; }
    public ManaOperationFailure getFailure() { return failure; }
    public int getRequestedAmount() { return requestedAmount; }
    public int getCommittedAmount() { return committedAmount; }
    public ManaOperationCause getCause() { return cause; }
    public ManaStateSnapshot getOldState() { return oldState; }
    public ManaStateSnapshot getNewState() { return newState; }
    /**
     * True only for EXACT_COMMITTED or PARTIAL_COMMITTED outcomes, because every other path stores
     * a committed amount of 0.
     */
    public boolean committedAny() { return committedAmount > 0; }
}
