/*
 * Turns one mana operation result into a record in the mana operation category. fingerprint joins
 * player, cause, policy and amounts with slashes, while render also adds the current mana before
 * and after the operation.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;
import com.veldemex.jawmsadditions.mana.ManaPaymentPolicy;
import com.veldemex.jawmsadditions.mana.ManaStateSnapshot;

import java.util.Objects;
import java.util.UUID;

/** Diagnostic form of a mana operation outcome. */
public final class ManaOperationDiagnosticRecord implements DiagnosticRecord {
    private final UUID playerId;
    private final ManaPaymentPolicy policy;
    private final ManaOperationOutcome outcome;

    public ManaOperationDiagnosticRecord(UUID playerId, ManaPaymentPolicy policy, ManaOperationOutcome outcome) {
        // May be null; both fingerprint and render print it as unavailable.
        this.playerId = playerId;
        this.policy = Objects.requireNonNull(policy, "policy");
        this.outcome = Objects.requireNonNull(outcome, "outcome");
    }

    @Override public DiagnosticCategory getCategory() { return DiagnosticCategory.MANA_OPERATION; }

    @Override
    public String fingerprint() {
        // Leaves out the old and new states. Two operations with the same figures for the same
        // player share a fingerprint even if their mana levels differed.
        return "mana_operation/" + value(playerId) + "/" + outcome.getCause() + "/" + policy.getKind() + "/"
                + policy.getMinimumCommitted() + "/" + outcome.getRequestedAmount() + "/"
                + outcome.getCommittedAmount() + "/" + outcome.getStatus() + "/" + outcome.getFailure();
    }

    @Override public UUID getPlayerId() { return playerId; }

    @Override
    public String render() {
        return "event=mana_operation player=" + value(playerId) + " cause=" + outcome.getCause()
                + " policy=" + policy.getKind() + " threshold=" + policy.getMinimumCommitted()
                + " requested=" + outcome.getRequestedAmount() + " committed=" + outcome.getCommittedAmount()
                + " status=" + outcome.getStatus() + " failure=" + outcome.getFailure()
                + " oldCurrent=" + current(outcome.getOldState()) + " newCurrent=" + current(outcome.getNewState());
    }

    private String value(UUID value) { return value == null ? "unavailable" : value.toString(); }
    /**
     * Only the snapshot's current mana is printed; a null snapshot prints unavailable.
     */
    private String current(ManaStateSnapshot state) {
        return state == null ? "unavailable" : String.valueOf(state.getCurrentMana());
    }
}
