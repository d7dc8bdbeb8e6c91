/*
 * The immutable result of a configuration load: settings for each content id plus the diagnostics
 * and loot settings. Looking up an id with no entry throws instead of falling back to a default,
 * so the snapshot must be queried with the same catalog it was built from. enabledDefinitions
 * keeps the catalog's order and filters it by each entry's enabled value.
 */
package com.veldemex.jawmsadditions.config;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerConfigSnapshot {
    private final Map<ContentId, ContentSettings> content;
    private final DiagnosticSettings diagnostics;
    private final LootSettings loot;

    ServerConfigSnapshot(Map<ContentId, ContentSettings> content, DiagnosticSettings diagnostics, LootSettings loot) {
        // The caller's map is copied into insertion order, so later changes to it cannot alter the
        // snapshot.
        this.content = Collections.unmodifiableMap(new LinkedHashMap<>(content));
        this.diagnostics = diagnostics;
        this.loot = loot;
    }

    public ContentSettings get(ContentId id) {
        ContentSettings settings = content.get(id);
        if (settings == null) {
            throw new IllegalArgumentException("No configuration for content id: " + id);
        }
        return settings;
    }

    public boolean isEnabled(ContentId id) {
        return get(id).isEnabled();
    }

    /**
     * Any catalog definition that has no settings makes get throw IllegalArgumentException, which
     * stops the whole walk.
     */
    public List<ContentDefinition> enabledDefinitions(ContentCatalog catalog) {
        List<ContentDefinition> enabled = new ArrayList<>();
        for (ContentDefinition definition : catalog.getDefinitions()) {
            if (isEnabled(definition.getId())) {
                enabled.add(definition);
            }
        }
        return Collections.unmodifiableList(enabled);
    }

    /**
     * Counts only content entries; the diagnostics and loot sections are not included.
     */
    public int size() {
        return content.size();
    }

    public DiagnosticSettings getDiagnostics() { return diagnostics; }

    public LootSettings getLoot() { return loot; }
}
