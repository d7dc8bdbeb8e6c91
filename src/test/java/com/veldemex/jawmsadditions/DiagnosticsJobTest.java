/*
 * Checks diagnostics rate limiting and per-kind switches, played on the console host with
 * diagnostics enabled. Equal records beyond the per-window limit are held back, reported later as
 * a suppression summary, and forgotten when the player logs out. A kind switched off in the config
 * prints nothing, while the other kinds still log. The count helper tallies exact substring
 * occurrences.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 10: diagnostics lines on the console host. */
public class DiagnosticsJobTest {
    @Test
    public void repeatsBeyondTheLimitAreSuppressedSummedLaterAndForgottenAtLogout() throws Exception {
        // The window is 1 second with 1 record allowed. The two back-to-back hits log once and
        // suppress once. After the 2-second pause the third hit logs and the suppression summary
        // appears. Logout clears the tracking, so the hit after the next login logs fresh: 3 of
        // the 4 hits log for each kind.
        String out = HostRun.play(HostRun.runDirectory("[diagnostics]", "enabled=true", "maxEquivalentRecordsPerWindow=1",
                "rateLimitWindowSeconds=1"), "login Steve", "armor Steve chest 3", "damage Steve mob 20", "damage Steve mob 20",
                "pause 2000", "damage Steve mob 20", "logout Steve", "login Steve", "armor Steve chest 3", "damage Steve mob 20");
        assertEquals(out, 3, count(out, "[DIAGNOSTIC] event=mana_operation player="));
        assertEquals(out, 3, count(out, "[DIAGNOSTIC] event=content_decision player="));
        // Three ward levels give 12%. 12% of 20 incoming damage is 2.4 prevented, leaving 17.6.
        // The full 5 mana requested is committed.
        assertTrue(out, out.contains(" content=jawmsadditions:mana_ward trigger=living_damage damageType=mob incoming=20 pieces=1"
                + " levels=3 percentage=12 target=2.4 policy=PARTIAL requested=5 committed=5 status=EXACT_COMMITTED failure=NONE"
                + " applied=2.4 remaining=17.6 decision=damage_reduced"));
        // The matching mana operation takes Steve's mana from 100 to 95.
        assertTrue(out, out.contains("cause=jawmsadditions:mana_ward_damage policy=PARTIAL threshold=1 requested=5 committed=5"
                + " status=EXACT_COMMITTED failure=NONE oldCurrent=100 newCurrent=95"));
        assertEquals(out, 1, count(out, "[DIAGNOSTIC] event=diagnostic_suppression fingerprint=MANA_OPERATION/"));
        assertEquals(out, 1, count(out, "[DIAGNOSTIC] event=diagnostic_suppression fingerprint=CONTENT_DECISION/"));
        // Each of the two suppression summaries reports one held-back record.
        assertEquals(out, 2, count(out, " suppressed=1\n"));
    }

    @Test
    public void aSwitchedOffKindIsNotLogged() throws Exception {
        // Only mana operations are switched off; content decisions must still be logged.
        String out = HostRun.play(HostRun.runDirectory("[diagnostics]", "enabled=true", "manaOperations=false"),
                "login Steve", "armor Steve chest 3", "damage Steve mob 20");
        assertFalse(out, out.contains("event=mana_operation"));
        assertTrue(out, out.contains("decision=damage_reduced"));
    }

    /**
     * Pattern.quote makes brackets and dots literal, and limit -1 keeps a trailing empty piece, so
     * a match at the very end still counts.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }
}
