package com.veldemex.jawmsadditions.diagnostic;

import java.util.UUID;

/**
 * Diagnostic record of one category, optionally tied to a player, with a
 * fingerprint and a rendered structured message.
 */
public interface DiagnosticRecord {
    DiagnosticCategory getCategory();
    /**
     * Slash-joined fields that identify what the record says.
     */
    String fingerprint();
    /**
     * May be null; loot records always return null.
     */
    UUID getPlayerId();
    String render();
}
