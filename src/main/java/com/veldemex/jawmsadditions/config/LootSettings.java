/*
 * Defines the fixed loot section, which holds a switch and the list of Wizardry loot-table groups
 * allowed everywhere, and exposes the resolved values. The group list is stored as one string and
 * parsed into a set of LootTableGroup on every getTableGroups call. get throws
 * IllegalStateException when the map lacks a key or holds a value of another type.
 */
package com.veldemex.jawmsadditions.config;

import com.veldemex.jawmsadditions.integration.wizardry.loot.LootTableGroup;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LootSettings {
    static final ConfigKey<Boolean> ENABLED = ConfigKey.booleanKey("enabled", true,
            "Whether JAWMS Additions adds configured entries to supported Wizardry loot tables.");
    /**
     * The default lists every canonical group name, and values are checked against the pattern
     * from LootTableGroup.
     */
    static final ConfigKey<String> TABLE_GROUPS = ConfigKey.stringListKey("tableGroups",
            LootTableGroup.allCanonicalNames(), 5, 32, LootTableGroup.configPattern(),
            "Globally allowed Wizardry loot-table groups. Entry-specific groups are also required.");

    private static final ConfigSection SECTION = new FixedSection("loot", Arrays.asList(ENABLED, TABLE_GROUPS));
    private final Map<String, Object> values;

    LootSettings(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    static ConfigSection section() { return SECTION; }

    public boolean isEnabled() { return get(ENABLED).booleanValue(); }

    public Set<LootTableGroup> getTableGroups() {
        // Parsing happens on every call, so callers that use the set repeatedly should keep their
        // own reference.
        return LootTableGroup.parseCanonicalList(get(TABLE_GROUPS));
    }

    private <T> T get(ConfigKey<T> key) {
        Object value = values.get(key.getName());
        if (value == null || !key.getValueClass().isInstance(value)) {
            throw new IllegalStateException("Missing loot setting: " + key.getName());
        }
        return key.getValueClass().cast(value);
    }

    /**
     * A private copy of the same fixed-section holder that DiagnosticSettings uses, scoped to the
     * loot category.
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
