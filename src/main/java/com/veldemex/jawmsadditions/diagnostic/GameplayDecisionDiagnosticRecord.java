/*
 * Captures one content gameplay decision: the content and trigger, the relevant configuration, the
 * mana payment policy and outcome, plus a lowercase reason word. The constructor validates and
 * copies everything once. fingerprint and render then build strings from the stored fields, and
 * both use configText for the configuration part.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;
import com.veldemex.jawmsadditions.mana.ManaPaymentPolicy;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.util.ResourceLocation;

/** Diagnostic record of a content gameplay decision. */
public final class GameplayDecisionDiagnosticRecord implements DiagnosticRecord {
    private final UUID playerId;
    private final ContentId contentId;
    private final ResourceLocation trigger;
    private final Map<String, String> relevantConfig;
    private final ManaPaymentPolicy policy;
    private final ManaOperationOutcome outcome;
    private final String decisionReason;

    public GameplayDecisionDiagnosticRecord(UUID playerId, ContentId contentId, ResourceLocation trigger,
            Map<String, String> relevantConfig, ManaPaymentPolicy policy, ManaOperationOutcome outcome,
            String decisionReason) {
        // Checked before anything else, so a null reason throws NullPointerException, and a reason
        // such as "Not_paid" throws IllegalArgumentException before any field is set.
        if (!decisionReason.matches("[a-z][a-z0-9_]*")) throw new IllegalArgumentException("Decision reason must be a stable lowercase identifier.");
        // Left nullable: render prints unavailable for a missing player, and fingerprint does not
        // use the player at all.
        this.playerId = playerId;
        this.contentId = Objects.requireNonNull(contentId, "contentId");
        this.trigger = Objects.requireNonNull(trigger, "trigger");
        this.policy = Objects.requireNonNull(policy, "policy");
        this.outcome = Objects.requireNonNull(outcome, "outcome");
        this.decisionReason = decisionReason;
        Map<String, String> copied = new TreeMap<>();
        // A null relevantConfig fails here with NullPointerException. The TreeMap copy sorts keys,
        // so configText output does not depend on the caller's map order.
        for (Map.Entry<String, String> entry : relevantConfig.entrySet()) {
            String key = Objects.requireNonNull(entry.getKey(), "configuration key");
            if (!key.matches("[a-z][a-zA-Z0-9_]*")) throw new IllegalArgumentException("Invalid configuration key in diagnostic: " + key);
            copied.put(key, sanitize(entry.getValue()));
        }
        this.relevantConfig = Collections.unmodifiableMap(copied);
    }

    @Override public DiagnosticCategory getCategory() { return DiagnosticCategory.CONTENT_DECISION; }
    @Override public UUID getPlayerId() { return playerId; }

    @Override
    public String fingerprint() {
        // Built from content, trigger, reason, configuration, policy and outcome figures, but not
        // from player or cause. Two records that differ only in those give the same string.
        return "content_decision/" + contentId + "/" + trigger + "/" + decisionReason + "/" + configText() + "/"
                + policy.getKind() + "/" + policy.getMinimumCommitted() + "/" + outcome.getRequestedAmount() + "/"
                + outcome.getCommittedAmount() + "/" + outcome.getStatus() + "/" + outcome.getFailure();
    }

    @Override
    public String render() {
        return "event=content_decision player=" + (playerId == null ? "unavailable" : playerId)
                + " content=" + contentId + " trigger=" + trigger
                + " config=" + configText()
                + " policy=" + policy.getKind() + " threshold=" + policy.getMinimumCommitted()
                + " cause=" + outcome.getCause() + " requested=" + outcome.getRequestedAmount()
                + " committed=" + outcome.getCommittedAmount() + " status=" + outcome.getStatus()
                + " failure=" + outcome.getFailure() + " decision=" + decisionReason;
    }

    private String configText() {
        // Empty configuration prints none; otherwise sorted key:value pairs are joined by commas.
        // For example, {b=2, a=x y} becomes a:x_y,b:2.
        return relevantConfig.isEmpty() ? "none" : relevantConfig.entrySet().stream()
                .map(entry -> entry.getKey() + ":" + entry.getValue())
                .collect(Collectors.joining(","));
    }

    private static String sanitize(String value) {
        Objects.requireNonNull(value, "diagnostic value");
        // Replaces characters outside letters, digits and _ . : / % + - with underscores and
        // truncates to 128 characters. Each value stays a single token without spaces in the
        // rendered line.
        String clean = value.replaceAll("[^A-Za-z0-9_.:/%+\\-]", "_");
        return clean.length() <= 128 ? clean : clean.substring(0, 128);
    }
}
