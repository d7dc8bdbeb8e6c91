/*
 * Builds a ServerConfigSnapshot from one ConfigValueSource by reading the catalog definitions'
 * schema sections in catalog order, then the diagnostic section, then the loot section. Each key's
 * raw text is parsed by its ConfigKey. Invalid text is replaced by the key's default and reported
 * once per category.name through the warning sink, using a set shared across the whole load.
 * LinkedHashMaps keep content order from the catalog and key order from each section.
 */
package com.veldemex.jawmsadditions.config;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ConfigLoader {
    private ConfigLoader() {
    }

    public static ServerConfigSnapshot load(
            ContentCatalog catalog, ConfigValueSource source, ConfigWarningSink warnings) {
        Map<ContentId, ContentSettings> contentSettings = new LinkedHashMap<>();
        Set<String> warnedKeys = new HashSet<>();

        // If an id repeats, the later settings overwrite the earlier entry while keeping its
        // original position in the map.
        for (ContentDefinition definition : catalog.getDefinitions()) {
            ConfigSchema schema = definition.getConfigSchema();
            Map<String, Object> values = readSection(schema, source, warnings, warnedKeys);

            contentSettings.put(definition.getId(), new ContentSettings(values));
        }

        DiagnosticSettings diagnosticSettings =
                new DiagnosticSettings(
                        readSection(DiagnosticSettings.section(), source, warnings, warnedKeys));
        LootSettings lootSettings =
                new LootSettings(readSection(LootSettings.section(), source, warnings, warnedKeys));

        return new ServerConfigSnapshot(contentSettings, diagnosticSettings, lootSettings);
    }

    private static Map<String, Object> readSection(
            ConfigSection section,
            ConfigValueSource source,
            ConfigWarningSink warnings,
            Set<String> warnedKeys) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (ConfigKey<?> key : section.getKeys()) {
            readValue(section, key, source, warnings, warnedKeys, values);
        }
        return values;
    }

    private static <T> void readValue(
            ConfigSection section,
            ConfigKey<T> key,
            ConfigValueSource source,
            ConfigWarningSink warnings,
            Set<String> warnedKeys,
            Map<String, Object> values) {
        // The source must return text for every key. A null value aborts the load with a
        // NullPointerException naming category.key.
        String raw = source.read(section, key);
        Objects.requireNonNull(
                raw,
                "raw configuration value for " + section.getCategory() + "." + key.getName());
        ConfigKey.ParseResult<T> parsed = key.parse(raw);

        if (parsed.isValid()) {
            values.put(key.getName(), parsed.getValue());
            return;
        }

        // With this fallback, every key in the section still gets a value, e.g. an integer key
        // read as "abc" stores its default.
        values.put(key.getName(), key.getDefaultValue());

        String warningId = section.getCategory() + "." + key.getName();
        // Set.add returns false on a repeated id, so sections sharing a category and key name warn
        // only once per load.
        if (warnedKeys.add(warningId)) {
            warnings.warn(
                    new InvalidConfigWarning(
                            section.getCategory(),
                            key.getName(),
                            raw,
                            key.getDefaultText(),
                            parsed.getProblem()));
        }
    }
}
