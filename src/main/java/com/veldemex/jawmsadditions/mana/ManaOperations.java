/*
 * Entry point for gameplay mana payments. pay validates its arguments and returns NO_OP for zero
 * requests. It then asks the guard whether the player may be mutated and applies the threshold
 * pre-check. Finally it calls consumeExact for EXACT or drainUpTo for the other kinds, and passes
 * the raw result to ManaOperationResolver. Each outcome reached this way goes to the listener,
 * with any RuntimeException it throws swallowed, before being returned. The port, guard and
 * listener are fixed at construction and must be non-null.
 */
package com.veldemex.jawmsadditions.mana;

import java.util.Objects;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Product-facing boundary for gameplay mana operations.
 */
public final class ManaOperations {
    private final ManaMutationPort mutations;
    private final ManaExecutionGuard guard;
    private final ManaOperationListener listener;

    public ManaOperations(
            final ManaMutationPort mutations,
            final ManaExecutionGuard guard,
            final ManaOperationListener listener) {
        this.mutations = Objects.requireNonNull(mutations, "mutations");
        this.guard = Objects.requireNonNull(guard, "guard");
        this.listener = Objects.requireNonNull(listener, "listener");
    }

    /**
     * Attempts to pay {@code requested} using {@code cause}. Partial and
     * threshold payments may commit less than requested.
     */
    public ManaOperationOutcome pay(
            final EntityPlayerMP player,
            final int requested,
            final ManaPaymentPolicy policy,
            final ManaOperationCause cause) {
        Objects.requireNonNull(policy, "policy");
        Objects.requireNonNull(cause, "cause");
        if (requested < 0) {
            throw new IllegalArgumentException("Requested mana must be non-negative.");
        }

        ManaOperationOutcome outcome;
        // A zero request reaches neither the guard nor the port, so a null player is accepted and
        // the outcome carries no snapshots.
        if (requested == 0) {
            outcome = new ManaOperationOutcome(ManaOperationStatus.NO_OP, ManaOperationFailure.NONE,
                    0, 0, cause, null, null);
        } else {
            // Because this runs before the guard, a threshold above the request throws even where
            // the guard would reject. For example, threshold(5) with 3 requested throws.
            if (policy.getKind() == ManaPaymentPolicy.Kind.THRESHOLD
                    && policy.getMinimumCommitted() > requested) {
                throw new IllegalArgumentException("Threshold cannot exceed requested mana.");
            }
            if (!guard.mayMutate(player)) {
                outcome = new ManaOperationOutcome(ManaOperationStatus.REJECTED,
                        ManaOperationFailure.EXECUTION_CONTEXT_REJECTED, requested, 0, cause,
                        null, null);
            } else if (policy.getKind() == ManaPaymentPolicy.Kind.THRESHOLD
                    && mutations.getCurrentMana(player) < policy.getMinimumCommitted()) {
                outcome = new ManaOperationOutcome(ManaOperationStatus.INSUFFICIENT,
                        ManaOperationFailure.BELOW_THRESHOLD, requested, 0, cause, null, null);
            } else {
                final RawManaMutation raw = policy.getKind() == ManaPaymentPolicy.Kind.EXACT
                        ? mutations.consumeExact(player, requested, cause)
                        : mutations.drainUpTo(player, requested, cause);
                outcome = ManaOperationResolver.resolve(requested, policy, cause, raw);
            }
        }

        try {
            listener.onResult(player == null ? null : player.func_110124_au(), policy, outcome);
        } catch (RuntimeException ignored) {
            // Observation must never change the already-resolved game outcome.
        }
        return outcome;
    }
}
