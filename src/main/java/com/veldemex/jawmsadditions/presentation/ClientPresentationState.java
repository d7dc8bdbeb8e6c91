/*
 * Keeps the current config in an AtomicReference alongside a session generation counter. Writers
 * capture the generation first and later replace or invalidate only if it has not changed, so a
 * result prepared before a disconnect is dropped. Methods that read or change the generation are
 * synchronized. The snapshot, status and lookup methods read the reference without the lock, each
 * reading it once per call.
 */
package com.veldemex.jawmsadditions.presentation;

import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

public final class ClientPresentationState {
    private final AtomicReference<ClientPresentationConfig> current =
        new AtomicReference<ClientPresentationConfig>();
    /**
     * Starts at 0 and rises by one on each disconnect.
     */
    private long sessionGeneration;
    /**
     * Starts at -1, which no generation equals, so the first session can grant a permit.
     */
    private long rejectionLoggedGeneration = -1L;

    public synchronized long captureSessionGeneration() {
        return sessionGeneration;
    }

    public synchronized boolean replaceIfCurrent(
        long expectedGeneration,
        ClientPresentationConfig replacement) {
        Objects.requireNonNull(replacement, "replacement");
        // For example, capture returns 3, a disconnect moves the counter to 4, and
        // replaceIfCurrent(3, config) returns false, leaving no config set.
        if (expectedGeneration != sessionGeneration) {
            return false;
        }
        current.set(replacement);
        return true;
    }

    /**
     * Clears the config but keeps the generation, so a later replacement under the same generation
     * still succeeds.
     */
    public synchronized boolean invalidateIfCurrent(long expectedGeneration) {
        if (expectedGeneration != sessionGeneration) {
            return false;
        }
        current.set(null); return true;
    }

    public synchronized boolean consumeRejectionDiagnosticPermit(
        long expectedGeneration) {
        ClientPresentationConfig snapshot = current.get();
        // Grants at most one permit per generation, and only while a diagnostics-enabled config is
        // installed. At generation 2 the first call records 2 and returns true; later calls return
        // false until a disconnect moves to 3.
        if (expectedGeneration != sessionGeneration || snapshot == null
            || !snapshot.isSyncDiagnosticsEnabled()
            || rejectionLoggedGeneration == sessionGeneration) {
            return false;
        }
        rejectionLoggedGeneration = sessionGeneration; return true;
    }

    public synchronized void disconnect() {
        current.set(null); sessionGeneration += 1L;
    }
    public Optional<ClientPresentationConfig> snapshot() { return Optional.ofNullable(current.get()); }
    public ContentPresentationStatus status(ContentId id) {
        Objects.requireNonNull(id, "id"); ClientPresentationConfig snapshot = current.get();
        // UNAVAILABLE means no config is held, which is distinct from a config that reports the id
        // as disabled.
        if (snapshot == null) return ContentPresentationStatus.UNAVAILABLE;
        return snapshot.isEnabled(id) ? ContentPresentationStatus.AUTHORITATIVE_ENABLED : ContentPresentationStatus.AUTHORITATIVE_DISABLED;
    }
    /**
     * Empty both when no config is held and when the config has no entry for the id.
     */
    public Optional<ScalarModifierPresentation> scalar(ContentId id) { Objects.requireNonNull(id, "id"); ClientPresentationConfig snapshot = current.get(); return snapshot == null ? Optional.empty() : Optional.ofNullable(snapshot.getScalarModifiers().get(id)); }
    public Optional<PotionEffectPresentation> potion(ContentId id) { Objects.requireNonNull(id, "id"); ClientPresentationConfig snapshot = current.get(); return snapshot == null ? Optional.empty() : Optional.ofNullable(snapshot.getPotionEffects().get(id)); }
    public Optional<EnchantmentPresentation> enchantment(ContentId id) { Objects.requireNonNull(id, "id"); ClientPresentationConfig snapshot = current.get(); return snapshot == null ? Optional.empty() : Optional.ofNullable(snapshot.getEnchantments().get(id)); }
}
