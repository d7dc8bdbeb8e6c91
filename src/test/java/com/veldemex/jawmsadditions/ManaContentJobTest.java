/*
 * Plays mana-related content on the console host and reads the console's snapshot line after each
 * step. The snapshot shows current and maximum mana, regeneration rate, lockout ticks,
 * regeneration eligibility, active sources and their relevant config. The tests cover the
 * reservoir and manaflow rings, disabled or zero-valued rings, the talisman during lockout and
 * channelling, and the mana expansion effect's lifetime. A last test checks the snapshot command's
 * refusals. The snapshots helper splits the output so each step's line can be checked by index.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** Jobs 3, 4, 5, 6 and 9, played on the console host. */
public class ManaContentJobTest {
    /**
     * Run from the console, so it has permission; each run prints a line starting "JAWMS Additions
     * snapshot player=".
     */
    private static final String SNAPSHOT = "/jawmsadditions snapshot Steve";

    @Test
    public void reservoirRingsRaiseMaximumManaFromRingSlotsOnly() throws Exception {
        // The first snapshot follows a ring in slot 0 only and shows no source, so that slot adds
        // nothing. The second follows rings in slots 1 and 2: 2 copies × 10% gives a maximum of
        // 120.
        String out = HostRun.play(HostRun.runDirectory(), "login Steve", "equip Steve 0 mana_reservoir_ring", SNAPSHOT,
                "equip Steve 1 mana_reservoir_ring", "equip Steve 2 mana_reservoir_ring", SNAPSHOT);
        assertTrue(out, out.contains(" mana=100/100 regen=1.0 lockoutTicks=0 eligible=true activeSources=none relevantConfig=none"));
        assertTrue(out, out.contains(" mana=100/120 regen=1.0 lockoutTicks=0 eligible=true"
                + " activeSources=jawmsadditions:mana_reservoir_ring relevantConfig=jawmsadditions:mana_reservoir_ring["
                + "effectiveCopies:2,maximumManaIncreasePercent:10,totalMaximumManaIncreasePercent:20]"));
    }

    @Test
    public void manaflowRingRaisesRegeneration() throws Exception {
        String out = HostRun.play(HostRun.runDirectory(), "login Steve", "equip Steve 1 manaflow_ring", SNAPSHOT);
        // Manaflow ring in slot 1 raises regeneration from 1.0 to 1.1 per tick.
        assertTrue(out, out.contains(" mana=100/100 regen=1.1 lockoutTicks=0 eligible=true activeSources=jawmsadditions:manaflow_ring"));
    }

    @Test
    public void disabledOrZeroRingsAddNothing() throws Exception {
        String out = HostRun.play(HostRun.runDirectory("[content.baubles.jawmsadditions.mana_reservoir_ring]", "enabled=false",
                "[content.baubles.jawmsadditions.manaflow_ring]", "manaRegenerationIncreasePercent=0"),
                "login Steve", "equip Steve 1 mana_reservoir_ring", "equip Steve 2 manaflow_ring", SNAPSHOT);
        // Neither ring appears as an active source: a disabled ring and a 0% ring both drop out
        // entirely.
        assertTrue(out, out.contains(" mana=100/100 regen=1.0 lockoutTicks=0 eligible=true activeSources=none relevantConfig=none"));
    }

    @Test
    public void talismanLetsManaRegenerateDuringLockoutAndContinuousCastAtHalfRate() throws Exception {
        // Casting 30 mana with a 40-tick lockout leaves 70/100. Twenty ticks only count the
        // lockout down, because Steve is ineligible. Equipping the talisman halves regeneration
        // and makes Steve eligible mid-lockout. Twenty more ticks at 0.5 add 10 mana, giving 80.
        // The channel keeps him eligible, and removing the talisman during it makes him ineligible
        // again.
        String[] snapshots = snapshots(HostRun.play(HostRun.runDirectory(), "login Steve", "cast Steve 30 40", SNAPSHOT,
                "tick Steve 20", SNAPSHOT, "equip Steve 0 unbroken_flow_talisman", SNAPSHOT, "tick Steve 20", SNAPSHOT,
                "cast Steve 0 0 channel", SNAPSHOT, "unequip Steve 0", SNAPSHOT));
        assertTrue(snapshots[0], snapshots[0].contains(" mana=70/100 regen=1.0 lockoutTicks=40 eligible=false"));
        assertTrue(snapshots[1], snapshots[1].contains(" mana=70/100 regen=1.0 lockoutTicks=20 eligible=false"));
        assertTrue(snapshots[2], snapshots[2].contains(" mana=70/100 regen=0.5 lockoutTicks=20 eligible=true"
                + " activeSources=jawmsadditions:unbroken_flow_talisman relevantConfig=jawmsadditions:unbroken_flow_talisman["
                + "manaRegenerationReductionPercent:50,regenerateDuringContinuousCasting:true,regenerateDuringPostCastLockout:true]"));
        assertTrue(snapshots[3], snapshots[3].contains(" mana=80/100 regen=0.5 lockoutTicks=0 eligible=true"));
        assertTrue(snapshots[4], snapshots[4].contains(" mana=80/100 regen=0.5 lockoutTicks=0 eligible=true"));
        assertTrue(snapshots[5], snapshots[5].contains(" mana=80/100 regen=1.0 lockoutTicks=0 eligible=false"));
    }

    @Test
    public void manaExpansionRaisesMaximumManaUntilCuredOrRunOut() throws Exception {
        String[] snapshots = snapshots(HostRun.play(
                HostRun.runDirectory("[content.potion_effects.jawmsadditions.mana_expansion]", "strongDurationSeconds=2"),
                "login Steve", SNAPSHOT, "drink Steve strong_mana_expansion", SNAPSHOT, "cure Steve", SNAPSHOT,
                "drink Steve strong_mana_expansion", "tick Steve 39", SNAPSHOT, "tick Steve 1", SNAPSHOT));
        // The strong form is level 2, for +30%, capped at 30. The duration is 2 seconds × 20 = 40
        // ticks. Current mana stays 100 while the maximum rises to 130.
        assertTrue(snapshots[1], snapshots[1].contains(" mana=100/130 regen=1.0 lockoutTicks=0 eligible=true"
                + " activeSources=jawmsadditions:mana_expansion relevantConfig=jawmsadditions:mana_expansion[amplifier:1,level:2,"
                + "maximumManaIncreasePercent:30,maximumManaIncreasePercentCap:30,remainingDurationTicks:40]"));
        // Curing removes the effect at once.
        assertTrue(snapshots[2], snapshots[2].contains(" mana=100/100 "));
        // After 39 of 40 ticks, one tick remains and the raised maximum holds.
        assertTrue(snapshots[3], snapshots[3].contains("/130 regen=1.0 ") && snapshots[3].contains("remainingDurationTicks:1]"));
        // The final tick ends the effect, and the maximum returns to 100.
        assertTrue(snapshots[4], snapshots[4].contains(" mana=100/100 regen=1.0 lockoutTicks=0 eligible=true activeSources=none"));
    }

    @Test
    public void snapshotCommandRefusesWrongUsageMissingPermissionAndUnknownPlayers() throws Exception {
        String out = HostRun.play(HostRun.runDirectory(), "login Steve", "/jawmsadditions", "/jawmsadditions snapshat Steve",
                "as Steve " + SNAPSHOT, "/jawmsadditions snapshot Nobody");
        // The bare command and the misspelled subcommand each print usage, so it appears twice.
        assertEquals(out, 2, out.split("Usage: /jawmsadditions snapshot <player>", -1).length - 1);
        // "as Steve" runs the command as a player without the needed permission.
        assertTrue(out, out.contains("Command refused: commands.generic.permission"));
        assertTrue(out, out.contains("Command refused: commands.generic.player.notFound [Nobody]"));
        // None of the four attempts may produce a snapshot.
        assertTrue(out, !out.contains("JAWMS Additions snapshot player="));
    }

    private static String[] snapshots(String out) {
        // The text before the first header is dropped, so index 0 is the first snapshot.
        String[] parts = out.split("JAWMS Additions snapshot player=", -1);
        return Arrays.copyOfRange(parts, 1, parts.length);
    }
}
