/*
 * Captures one Mana Ward damage decision as an immutable diagnostic record: the constructor
 * validates and normalises its inputs, fingerprint() yields the grouping key a sink can rate-limit
 * on, and render() yields the full key=value line. Doubles are checked as finite up front, and a
 * null outcome is folded into fixed placeholder values.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.content.enchantment.ManaWardDefinition;
import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;

import java.math.BigDecimal;
import java.util.Objects;
import java.util.UUID;

public final class ManaWardDiagnosticRecord implements DiagnosticRecord {
    private final UUID playerId;
    private final String damageType;
    private final double incoming;
    private final int pieces;
    private final int levels;
    private final double percentage;
    private final double target;
    private final int requested;
    private final int committed;
    private final double applied;
    private final double remaining;
    private final String status;
    private final String failure;
    private final String reason;

    public ManaWardDiagnosticRecord(UUID playerId, String damageType, double incoming, int pieces, int levels,
                                    double percentage, double target, int requested,
                                    ManaOperationOutcome outcome, double applied, double remaining, String reason) {
        // Reason must start with a lowercase letter and hold only lowercase letters, digits and
        // underscores, so it can appear unquoted in the fingerprint and in the rendered line.
        if (reason == null || !reason.matches("[a-z][a-z0-9_]*")) {
            throw new IllegalArgumentException("Invalid Mana Ward decision reason");
        }
        this.playerId = playerId;
        // A null damage type throws; otherwise characters outside letters, digits and _.:/+-
        // become underscores and the result is cut to 128 characters, so "in fire" becomes
        // "in_fire".
        this.damageType = sanitize(Objects.requireNonNull(damageType, "damageType"));
        this.incoming = finite(incoming);
        this.pieces = pieces;
        this.levels = levels;
        this.percentage = finite(percentage);
        this.target = finite(target);
        this.requested = requested;
        // A null outcome means nothing was requested: committed becomes 0, status NOT_REQUESTED
        // and failure NONE.
        this.committed = outcome == null ? 0 : outcome.getCommittedAmount();
        this.applied = finite(applied);
        this.remaining = finite(remaining);
        this.status = outcome == null ? "NOT_REQUESTED" : outcome.getStatus().name();
        this.failure = outcome == null ? "NONE" : outcome.getFailure().name();
        this.reason = reason;
    }

    @Override
    public DiagnosticCategory getCategory() {
        return DiagnosticCategory.CONTENT_DECISION;
    }

    @Override
    public UUID getPlayerId() {
        return playerId;
    }

    @Override
    public String fingerprint() {
        // Leaves out the player id and every amount, so repeats of the same decision share one key
        // regardless of damage numbers or player.
        return "mana_ward/" + damageType + "/" + pieces + "/" + levels + "/"
            + status + "/" + failure + "/" + reason;
    }

    @Override
    public String render() {
        return "event=content_decision player=" + (playerId == null ? "unavailable" : playerId)
            + " content=" + ManaWardDefinition.ID + " trigger=living_damage damageType=" + damageType
            + " incoming=" + decimal(incoming) + " pieces=" + pieces + " levels=" + levels
            + " percentage=" + decimal(percentage) + " target=" + decimal(target)
            + " policy=PARTIAL requested=" + requested + " committed=" + committed
            + " status=" + status + " failure=" + failure + " applied=" + decimal(applied)
            + " remaining=" + decimal(remaining) + " decision=" + reason;
    }

    private static double finite(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("Diagnostic numbers must be finite");
        }
        return value;
    }

    private static String sanitize(String value) {
        String clean = value.replaceAll("[^A-Za-z0-9_.:/+\\-]", "_");
        return clean.length() <= 128 ? clean : clean.substring(0, 128);
    }

    private static String decimal(double value) {
        // stripTrailingZeros drops zeros after the point and toPlainString avoids exponents: 3.0
        // prints as 3, and 100.0, which strips to 1E+2, prints as 100.
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
