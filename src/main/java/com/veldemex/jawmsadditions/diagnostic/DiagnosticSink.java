package com.veldemex.jawmsadditions.diagnostic;

import java.util.UUID;

/** Small port used by adapters and core components to record diagnostics. */
public interface DiagnosticSink {
    /**
     * Can be checked before a record is built.
     */
    boolean isEnabled(DiagnosticCategory category);
    void record(DiagnosticRecord record);
    void clearPlayer(UUID playerId);
    void clear();
}
