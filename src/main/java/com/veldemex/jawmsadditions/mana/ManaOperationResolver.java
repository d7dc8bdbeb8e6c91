/*
 * Turns a provider's RawManaMutation into a ManaOperationOutcome. It first cross-checks the raw
 * result against the request, then applies the payment policy. Any mismatch becomes REJECTED with
 * INCONSISTENT_PROVIDER_RESULT and 0 committed, while keeping the raw snapshots: a wrong amount or
 * cause, a delta that disagrees with the snapshots, a positive delta, or contradictory success
 * data. Provider failures map to INSUFFICIENT or REJECTED. Successful results are graded as exact
 * or partial commits.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.ManaMutationFailure;

public final class ManaOperationResolver {
    private ManaOperationResolver() {}

    public static ManaOperationOutcome resolve(
            final int requested,
            final ManaPaymentPolicy policy,
            final ManaOperationCause cause,
            final RawManaMutation raw) {
        // The raw result must echo the exact requested amount and cause id, or it is treated as
        // inconsistent.
        if (raw.getRequestedAmount() != requested || !cause.getId().equals(raw.getCause())) {
            return rejected(requested, cause, raw, ManaOperationFailure.INCONSISTENT_PROVIDER_RESULT);
        }
        // The difference is computed in long so extreme int values cannot overflow. For example,
        // old 50 and new 30 give -20, which must equal the reported delta.
        final long stateDelta = (long) raw.getNewState().getCurrentMana()
                - raw.getOldState().getCurrentMana();
        // A payment may only lower mana. Integer.MIN_VALUE is excluded because negating it on the
        // next step would overflow back to itself.
        if (stateDelta != raw.getActualDelta()
                || raw.getActualDelta() > 0
                || raw.getActualDelta() == Integer.MIN_VALUE) {
            return rejected(requested, cause, raw, ManaOperationFailure.INCONSISTENT_PROVIDER_RESULT);
        }

        final int committed = -raw.getActualDelta();
        final boolean failureReportsSuccess = raw.getFailure() == ManaMutationFailure.NONE;
        // The success flag and failure code must agree, the commit may not exceed the request, and
        // a failed call must report no change.
        if (raw.isSuccessful() != failureReportsSuccess
                || committed > requested
                || (!raw.isSuccessful() && committed != 0)) {
            return rejected(requested, cause, raw, ManaOperationFailure.INCONSISTENT_PROVIDER_RESULT);
        }
        if (!raw.isSuccessful()) {
            final boolean insufficient = raw.getFailure() == ManaMutationFailure.INSUFFICIENT_MANA;
            final ManaOperationFailure failure = insufficient
                    ? ManaOperationFailure.INSUFFICIENT_MANA
                    : ManaOperationFailure.PROVIDER_REJECTED;
            return new ManaOperationOutcome(
                    insufficient ? ManaOperationStatus.INSUFFICIENT : ManaOperationStatus.REJECTED,
                    failure, requested, 0, cause, raw.getOldState(), raw.getNewState());
        }

        // With PARTIAL, requesting 10 and committing 4 gives PARTIAL_COMMITTED with 4, while 0
        // gives INSUFFICIENT. With threshold(5), a commit of 3 is inconsistent, since
        // ManaOperations already checked current mana against the minimum before draining.
        switch (policy.getKind()) {
            case EXACT:
                if (committed != requested) {
                    return rejected(requested, cause, raw, ManaOperationFailure.INCONSISTENT_PROVIDER_RESULT);
                }
                return committed(ManaOperationStatus.EXACT_COMMITTED, requested, committed, cause, raw);
            case PARTIAL:
                if (committed == 0) {
                    return new ManaOperationOutcome(ManaOperationStatus.INSUFFICIENT,
                            ManaOperationFailure.INSUFFICIENT_MANA, requested, 0, cause,
                            raw.getOldState(), raw.getNewState());
                }
                return committed(committed == requested
                                ? ManaOperationStatus.EXACT_COMMITTED
                                : ManaOperationStatus.PARTIAL_COMMITTED,
                        requested, committed, cause, raw);
            case THRESHOLD:
                if (committed < policy.getMinimumCommitted()) {
                    return rejected(requested, cause, raw, ManaOperationFailure.INCONSISTENT_PROVIDER_RESULT);
                }
                return committed(committed == requested
                                ? ManaOperationStatus.EXACT_COMMITTED
                                : ManaOperationStatus.PARTIAL_COMMITTED,
                        requested, committed, cause, raw);
            default:
                throw new IllegalStateException("Unknown mana payment policy: " + policy.getKind());
        }
    }

    private static ManaOperationOutcome committed(
            final ManaOperationStatus status,
            final int requested,
            final int committed,
            final ManaOperationCause cause,
            final RawManaMutation raw) {
        return new ManaOperationOutcome(status, ManaOperationFailure.NONE, requested,
                committed, cause, raw.getOldState(), raw.getNewState());
    }

    private static ManaOperationOutcome rejected(
            final int requested,
            final ManaOperationCause cause,
            final RawManaMutation raw,
            final ManaOperationFailure failure) {
        return new ManaOperationOutcome(ManaOperationStatus.REJECTED, failure, requested,
                0, cause, raw.getOldState(), raw.getNewState());
    }
}
