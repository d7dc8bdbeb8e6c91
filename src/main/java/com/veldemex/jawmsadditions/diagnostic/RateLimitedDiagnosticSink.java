/*
 * Forwards rendered diagnostic records to an output, letting at most maxPerWindow records per
 * category-plus-fingerprint key through in each time window and counting the rest. Each key's
 * Window holds its start time, owning player and counts; when it ends, the suppressed count is
 * reported before a new window starts. The number of keys is capped, and records for new keys past
 * the cap fall into one shared overflow window. Public methods synchronize on the sink, and
 * exceptions from records or the output are swallowed.
 */
package com.veldemex.jawmsadditions.diagnostic;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.LongSupplier;

public final class RateLimitedDiagnosticSink implements DiagnosticSink {
    private final DiagnosticOutput output;
    private final LongSupplier clock;
    private final long windowMillis;
    private final int maxPerWindow;
    private final int maxTrackedKeys;
    private final LinkedHashMap<String, Window> windows = new LinkedHashMap<>(16, 0.75F, true);
    /**
     * Null until the first record refused at the key cap, and reset by clear(); it never sits in
     * the map.
     */
    private Window overflowWindow;

    public RateLimitedDiagnosticSink(DiagnosticOutput output, LongSupplier clock, long windowMillis,
                                     int maxPerWindow, int maxTrackedKeys) {
        if (windowMillis <= 0L || maxPerWindow <= 0 || maxTrackedKeys <= 0) {
            throw new IllegalArgumentException("Diagnostic rate limits must be positive.");
        }
        this.output = Objects.requireNonNull(output, "output");
        this.clock = Objects.requireNonNull(clock, "clock");
        this.windowMillis = windowMillis;
        this.maxPerWindow = maxPerWindow;
        this.maxTrackedKeys = maxTrackedKeys;
    }

    @Override
    public boolean isEnabled(DiagnosticCategory category) {
        return true;
    }

    @Override
    public synchronized void record(DiagnosticRecord record) {
        // A null record throws inside and is swallowed like any other failure, so diagnostics
        // never break the calling code.
        try {
            recordSafely(Objects.requireNonNull(record, "record"));
        } catch (RuntimeException ignored) {
            // Diagnostic failures are never propagated to the caller.
        }
    }

    private void recordSafely(DiagnosticRecord record) {
        long now = clock.getAsLong();
        String fingerprint = record.getCategory() + "/" + record.fingerprint();
        Window window = windows.get(fingerprint);
        // Expired windows are swept only when a new key arrives, and only then is the cap checked;
        // records for existing keys never hit it.
        if (window == null) {
            removeExpiredWindows(now);
            if (windows.size() >= maxTrackedKeys) {
                recordCapacityOverflow(now);
                return;
            }
            window = new Window(now, record.getPlayerId());
            windows.put(fingerprint, window);
        } else if (now - window.startedAt >= windowMillis || now < window.startedAt) {
            emitSuppressionSummary(fingerprint, window);
            window = new Window(now, record.getPlayerId());
            windows.put(fingerprint, window);
        }

        if (window.emitted < maxPerWindow) {
            safeEmit(record.render());
            // Counted even if the output threw, since safeEmit swallows that.
            window.emitted++;
        } else {
            window.suppressed++;
        }
    }

    @Override
    public synchronized void clearPlayer(UUID playerId) {
        if (playerId == null) {
            return;
        }
        Iterator<Map.Entry<String, Window>> iterator = windows.entrySet().iterator();
        while (iterator.hasNext()) {
            // A window belongs to the player whose record opened it, so a key shared by several
            // players is removed only for that one.
            if (playerId.equals(iterator.next().getValue().playerId)) {
                iterator.remove();
            }
        }
    }

    @Override
    public synchronized void clear() {
        windows.clear();
        overflowWindow = null;
    }

    int trackedKeyCount() {
        synchronized (this) {
            return windows.size();
        }
    }

    private void removeExpiredWindows(long now) {
        long suppressed = 0L;
        int fingerprints = 0;
        Iterator<Map.Entry<String, Window>> iterator = windows.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Window> entry = iterator.next();
            if (!windowExpired(entry.getValue(), now)) {
                continue;
            }
            // Expired windows with suppressed records are reported as one total plus the number of
            // such keys, not per key.
            if (entry.getValue().suppressed > 0L) {
                suppressed += entry.getValue().suppressed;
                fingerprints++;
            }
            iterator.remove();
        }
        if (suppressed > 0L) {
            safeEmit("event=diagnostic_expired_suppression fingerprints=" + fingerprints
                + " suppressed=" + suppressed);
        }
    }

    private void recordCapacityOverflow(long now) {
        // Its suppressed count is reported only when a later overflow finds the window expired.
        if (overflowWindow == null || windowExpired(overflowWindow, now)) {
            if (overflowWindow != null && overflowWindow.suppressed > 0L) {
                safeEmit("event=diagnostic_capacity_suppression suppressed="
                    + overflowWindow.suppressed);
            }
            overflowWindow = new Window(now, null);
        }
        if (overflowWindow.emitted == 0) {
            safeEmit("event=diagnostic_capacity_reached maxTrackedKeys=" + maxTrackedKeys);
            overflowWindow.emitted++;
        } else {
            overflowWindow.suppressed++;
        }
    }

    private boolean windowExpired(Window window, long now) {
        return now - window.startedAt >= windowMillis || now < window.startedAt;
    }

    private void emitSuppressionSummary(String fingerprint, Window window) {
        if (window.suppressed > 0L) {
            safeEmit("event=diagnostic_suppression fingerprint=" + fingerprint
                + " suppressed=" + window.suppressed);
        }
    }

    private void safeEmit(String message) {
        try {
            output.emit(message);
        } catch (RuntimeException ignored) {
            // Output failures are swallowed.
        }
    }

    private static final class Window {
        private final long startedAt;
        private final UUID playerId;
        private int emitted;
        private long suppressed;

        private Window(long startedAt, UUID playerId) {
            this.startedAt = startedAt;
            this.playerId = playerId;
        }
    }
}
