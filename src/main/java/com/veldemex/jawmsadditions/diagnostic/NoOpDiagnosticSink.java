/*
 * Single-instance sink that reports every category disabled and discards all records and clear
 * requests, so checking callers skip building records.
 */
package com.veldemex.jawmsadditions.diagnostic;

import java.util.UUID;

public enum NoOpDiagnosticSink implements DiagnosticSink {
    INSTANCE;

    @Override
    public boolean isEnabled(DiagnosticCategory category) {
        return false;
    }

    @Override
    public void record(DiagnosticRecord record) {
    }

    @Override
    public void clearPlayer(UUID playerId) {
    }

    @Override
    public void clear() {
    }
}
