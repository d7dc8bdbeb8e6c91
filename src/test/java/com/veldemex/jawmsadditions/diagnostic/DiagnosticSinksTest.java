/*
 * JUnit checks for the diagnostic sinks. `RateLimitedDiagnosticSink` passes a limited number of
 * records per fingerprint in each time window, counts the rest, and reports them as summary lines
 * later. It also caps how many keys it tracks, and can forget one player's keys or all of them.
 * `CategoryDiagnosticSink` filters by category in front of it. Time comes from the shared `clock`
 * and output goes to `lines`, so each case drives windows by setting the clock and then compares
 * the emitted lines.
 */
package com.veldemex.jawmsadditions.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;

public class DiagnosticSinksTest {
    private static final UUID ALEX = new UUID(0L, 1L);
    /**
     * Manual clock; records only move into a new window when a case sets it.
     */
    private final AtomicLong clock = new AtomicLong();
    private final List<String> lines = new ArrayList<>();

    @Test
    public void repeatsBeyondTheLimitAreCountedAndSummedWhenTheWindowRollsOver() {
        // Two records per fingerprint per 1000-tick window, and at most 16 tracked keys.
        RateLimitedDiagnosticSink sink = sink(2, 16);
        // Of the four identical records, two pass and two are suppressed.
        for (int i = 0; i < 4; i++) {
            sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        }
        // A different category has its own fingerprint, so it passes.
        sink.record(record(DiagnosticCategory.CONTENT_DECISION, "a", ALEX));
        // At tick 1000 the window has rolled, so the next `a` first emits a summary of the two
        // suppressed records.
        clock.set(1000L);
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        assertEquals(Arrays.asList("MANA_OPERATION a", "MANA_OPERATION a", "CONTENT_DECISION a",
                "event=diagnostic_suppression fingerprint=MANA_OPERATION/a suppressed=2", "MANA_OPERATION a"), lines);
    }

    @Test
    public void expiredWindowsAreDroppedWithOneSummaryWhenANewFingerprintArrives() {
        // With one record allowed, the second `a` is suppressed and `b` passes.
        RateLimitedDiagnosticSink sink = sink(1, 16);
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "b", ALEX));
        // At 1500 both windows have expired. The summary counts only `a`, the fingerprint that had
        // suppressions, and afterwards only `c` is tracked.
        clock.set(1500L);
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "c", ALEX));
        assertEquals("event=diagnostic_expired_suppression fingerprints=1 suppressed=1", lines.get(2));
        assertEquals(1, sink.trackedKeyCount());
    }

    @Test
    public void aFullKeyTableIsNoticedOncePerWindowAndItsRefusalsSummedLater() {
        // The table holds one key: `a` takes it, `b` draws the one capacity notice, and `c` is
        // refused silently.
        RateLimitedDiagnosticSink sink = sink(5, 1);
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "b", ALEX));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "c", ALEX));
        clock.set(1000L);
        // The new window keeps `a`, reports one silent refusal (`c`), and notices the full table
        // again when `d` arrives.
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "d", ALEX));
        assertEquals(Arrays.asList("MANA_OPERATION a", "event=diagnostic_capacity_reached maxTrackedKeys=1",
                "MANA_OPERATION a", "event=diagnostic_capacity_suppression suppressed=1",
                "event=diagnostic_capacity_reached maxTrackedKeys=1"), lines);
    }

    @Test
    public void clearingAPlayerOrEverythingStartsTheirCountsAfresh() {
        RateLimitedDiagnosticSink sink = sink(1, 16);
        UUID other = new UUID(0L, 2L);
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "b", other));
        // Clearing Alex leaves only the other player's key, so Alex's `a` passes again despite the
        // limit of 1.
        sink.clearPlayer(ALEX);
        assertEquals(1, sink.trackedKeyCount());
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        // A full clear lets the other player's `b` pass again as well.
        sink.clear();
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "b", other));
        assertEquals(Arrays.asList("MANA_OPERATION a", "MANA_OPERATION b", "MANA_OPERATION a", "MANA_OPERATION b"), lines);
    }

    @Test
    public void categorySinkPassesOnlyEnabledCategoriesButAlwaysForwardsClearing() {
        RateLimitedDiagnosticSink limited = sink(5, 16);
        // Only content decisions pass the filter, in front of a sink allowing five per window.
        CategoryDiagnosticSink sink = new CategoryDiagnosticSink(EnumSet.of(DiagnosticCategory.CONTENT_DECISION), limited);
        assertFalse(sink.isEnabled(DiagnosticCategory.MANA_OPERATION));
        assertTrue(sink.isEnabled(DiagnosticCategory.CONTENT_DECISION));
        sink.record(record(DiagnosticCategory.MANA_OPERATION, "a", ALEX));
        sink.record(record(DiagnosticCategory.CONTENT_DECISION, "b", ALEX));
        assertEquals(Arrays.asList("CONTENT_DECISION b"), lines);
        sink.clearPlayer(ALEX);
        // Clearing is forwarded even for a filtered category, dropping the tracked `b` key.
        assertEquals(0, limited.trackedKeyCount());
        assertFalse(new CategoryDiagnosticSink(EnumSet.noneOf(DiagnosticCategory.class), limited)
                .isEnabled(DiagnosticCategory.CONTENT_DECISION));
    }

    private RateLimitedDiagnosticSink sink(int maxPerWindow, int maxTrackedKeys) {
        // Window length is 1000 ticks of the manual clock.
        return new RateLimitedDiagnosticSink(lines::add, clock::get, 1000L, maxPerWindow, maxTrackedKeys);
    }

    private static DiagnosticRecord record(DiagnosticCategory category, String fingerprint, UUID player) {
        return new DiagnosticRecord() {
            @Override
            public DiagnosticCategory getCategory() {
                return category;
            }

            @Override
            public String fingerprint() {
                return fingerprint;
            }

            @Override
            public UUID getPlayerId() {
                return player;
            }

            @Override
            public String render() {
                // Rendering category and fingerprint lets passed records be matched as plain
                // strings.
                return category + " " + fingerprint;
            }
        };
    }
}
