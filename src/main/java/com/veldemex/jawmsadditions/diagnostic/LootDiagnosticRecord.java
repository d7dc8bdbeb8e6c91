/*
 * Describes one decision about a loot table entry, identified by table, pool, group and entry,
 * with no player attached.
 */
package com.veldemex.jawmsadditions.diagnostic;

import java.util.Objects;
import java.util.UUID;

/** Diagnostic of a loot table entry decision; values are sanitized and length-bounded. */
public final class LootDiagnosticRecord implements DiagnosticRecord {
    private final String table;
    private final String pool;
    private final String group;
    private final String entry;
    private final String decision;

    public LootDiagnosticRecord(String table, String pool, String group, String entry, String decision) {
        // Each location string must be non-null and is sanitized on entry. Unlike the other
        // records' sanitizers, this one also replaces %, and its length bound is 160.
        this.table = sanitize(Objects.requireNonNull(table, "table"));
        this.pool = sanitize(Objects.requireNonNull(pool, "pool"));
        this.group = sanitize(Objects.requireNonNull(group, "group"));
        this.entry = sanitize(Objects.requireNonNull(entry, "entry"));
        // A null decision throws NullPointerException from matches. Otherwise the decision must
        // start with a lowercase letter followed only by lowercase letters, digits or underscores.
        if (!decision.matches("[a-z][a-z0-9_]*")) throw new IllegalArgumentException("Invalid loot decision");
        this.decision = decision;
    }

    @Override public DiagnosticCategory getCategory() { return DiagnosticCategory.CONTENT_DECISION; }
    /**
     * Always null; render hardcodes player=unavailable to match.
     */
    @Override public UUID getPlayerId() { return null; }

    @Override
    public String fingerprint() {
        // Covers only location and decision, so repeated decisions for the same entry produce
        // identical strings.
        return "wizardry_loot/" + table + "/" + pool + "/" + group + "/" + entry + "/" + decision;
    }

    @Override
    public String render() {
        return "event=content_decision player=unavailable content=wizardry_loot trigger=loot_table_load"
                + " table=" + table + " pool=" + pool + " group=" + group + " entry=" + entry
                + " decision=" + decision;
    }

    private static String sanitize(String value) {
        String clean = value.replaceAll("[^A-Za-z0-9_.:/+\\-]", "_");
        return clean.length() <= 160 ? clean : clean.substring(0, 160);
    }
}
