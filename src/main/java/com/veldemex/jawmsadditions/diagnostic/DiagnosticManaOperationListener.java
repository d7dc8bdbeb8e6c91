/*
 * Adapts mana operation callbacks into diagnostic records. Each result becomes a
 * ManaOperationDiagnosticRecord handed to the sink, which decides whether to keep it.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.mana.ManaOperationListener;
import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;
import com.veldemex.jawmsadditions.mana.ManaPaymentPolicy;

import java.util.Objects;
import java.util.UUID;

/** Bridges mana operation outcomes into the diagnostic sink. */
public final class DiagnosticManaOperationListener implements ManaOperationListener {
    private final DiagnosticSink sink;

    public DiagnosticManaOperationListener(DiagnosticSink sink) {
        this.sink = Objects.requireNonNull(sink, "sink");
    }

    @Override public void onResult(UUID playerId, ManaPaymentPolicy policy, ManaOperationOutcome outcome) {
        // Every outcome is wrapped and passed on unconditionally. playerId may be null, and the
        // record prints it as unavailable.
        sink.record(new ManaOperationDiagnosticRecord(playerId, policy, outcome));
    }
}
