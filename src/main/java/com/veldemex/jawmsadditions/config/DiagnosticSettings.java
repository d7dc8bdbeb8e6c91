/*
 * Defines the fixed diagnostics section, which has six keys, and wraps the resolved values behind
 * typed accessors. section() gives loading code the key list, and the constructor copies the
 * name-to-value map it receives. Every accessor reads through get, which throws
 * IllegalStateException when a value is missing or has the wrong type, so the map must hold each
 * key listed in SECTION.
 */
package com.veldemex.jawmsadditions.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Immutable diagnostic settings read from the {@code diagnostics} configuration category. */
public final class DiagnosticSettings {
    static final ConfigKey<Boolean> ENABLED = ConfigKey.booleanKey("enabled", false,
            "Enable structured JAWMS Additions diagnostic logging.");
    static final ConfigKey<Boolean> MANA_OPERATIONS = ConfigKey.booleanKey("manaOperations", true,
            "Log semantic mana-operation outcomes when diagnostics are enabled.");
    static final ConfigKey<Boolean> CONTENT_DECISIONS = ConfigKey.booleanKey("contentDecisions", true,
            "Log content decision records when diagnostics are enabled.");
    static final ConfigKey<Integer> MAX_PER_WINDOW = ConfigKey.integerKey(
            "maxEquivalentRecordsPerWindow", 20, 1, 1000,
            "Maximum equivalent records logged in one rate-limit window.");
    static final ConfigKey<Integer> WINDOW_SECONDS = ConfigKey.integerKey(
            "rateLimitWindowSeconds", 10, 1, 3600,
            "Diagnostic rate-limit window length.");
    static final ConfigKey<Integer> MAX_TRACKED_KEYS = ConfigKey.integerKey(
            "maxTrackedRateLimitKeys", 256, 16, 4096,
            "Maximum distinct diagnostic fingerprints retained for rate limiting.");
    /**
     * The order of this list is the order in which the keys are read from the value source.
     */
    private static final ConfigSection SECTION = new FixedSection("diagnostics", Arrays.asList(
            ENABLED, MANA_OPERATIONS, CONTENT_DECISIONS, MAX_PER_WINDOW, WINDOW_SECONDS, MAX_TRACKED_KEYS));

    private final Map<String, Object> values;

    DiagnosticSettings(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    static ConfigSection section() {
        return SECTION;
    }

    /**
     * Only the master switch; the mana and content flags are read independently of it, so callers
     * must check this first.
     */
    public boolean isEnabled() { return get(ENABLED).booleanValue(); }

    public boolean isManaOperationsEnabled() { return get(MANA_OPERATIONS).booleanValue(); }

    public boolean isContentDecisionsEnabled() { return get(CONTENT_DECISIONS).booleanValue(); }

    public int getMaxEquivalentRecordsPerWindow() { return get(MAX_PER_WINDOW).intValue(); }

    /**
     * Multiplying by a long literal gives a long result, for example 10 seconds becomes 10000
     * milliseconds.
     */
    public long getWindowMillis() { return get(WINDOW_SECONDS).intValue() * 1000L; }

    public int getMaxTrackedKeys() { return get(MAX_TRACKED_KEYS).intValue(); }

    /**
     * Unlike ContentSettings.get, a missing value throws IllegalStateException here, because a
     * loaded snapshot is expected to always include this section.
     */
    private <T> T get(ConfigKey<T> key) {
        Object value = values.get(key.getName());
        if (value == null || !key.getValueClass().isInstance(value)) {
            throw new IllegalStateException("Missing diagnostic setting: " + key.getName());
        }
        return key.getValueClass().cast(value);
    }

    /**
     * A minimal ConfigSection with a fixed category and key list, used only for SECTION.
     */
    private static final class FixedSection implements ConfigSection {
        private final String category;
        private final List<ConfigKey<?>> keys;

        private FixedSection(String category, List<ConfigKey<?>> keys) {
            this.category = category;
            this.keys = Collections.unmodifiableList(keys);
        }

        @Override
        public String getCategory() { return category; }

        @Override
        public List<ConfigKey<?>> getKeys() { return keys; }
    }
}
