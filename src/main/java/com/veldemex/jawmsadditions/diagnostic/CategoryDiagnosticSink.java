/*
 * Filters records by category before passing them to a wrapped sink, while clear and clearPlayer
 * always reach the wrapped sink unfiltered.
 */
package com.veldemex.jawmsadditions.diagnostic;

import java.util.EnumSet;
import java.util.Objects;
import java.util.UUID;

public final class CategoryDiagnosticSink implements DiagnosticSink {
    private final EnumSet<DiagnosticCategory> enabled;
    private final DiagnosticSink delegate;

    public CategoryDiagnosticSink(EnumSet<DiagnosticCategory> enabled, DiagnosticSink delegate) {
        // Copies the set so later changes to the caller's EnumSet do not alter filtering. An empty
        // set drops every record.
        this.enabled = enabled.isEmpty() ? EnumSet.noneOf(DiagnosticCategory.class) : EnumSet.copyOf(enabled);
        this.delegate = Objects.requireNonNull(delegate, "delegate");
    }

    @Override public boolean isEnabled(DiagnosticCategory category) { return enabled.contains(category); }
    @Override public void record(DiagnosticRecord record) { if (isEnabled(record.getCategory())) delegate.record(record); }
    @Override public void clearPlayer(UUID playerId) { delegate.clearPlayer(playerId); }
    @Override public void clear() { delegate.clear(); }
}
