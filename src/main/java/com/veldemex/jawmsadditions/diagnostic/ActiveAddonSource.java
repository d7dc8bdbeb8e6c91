/*
 * Pairs a content id with the configuration that shaped it. The constructor validates and rewrites
 * each entry once, and the getters return those stored results.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Inspectable identity of an active JAWMS Additions runtime source.
 *
 * <p>The relevant configuration is copied into a sorted, unmodifiable map of
 * validated keys and sanitized, length-bounded values.</p>
 */
public final class ActiveAddonSource {
    private final ContentId contentId;
    private final Map<String, String> relevantConfig;

    public ActiveAddonSource(ContentId contentId, Map<String, String> relevantConfig) {
        this.contentId = Objects.requireNonNull(contentId, "contentId");
        Map<String, String> copied = new TreeMap<>();
        // A null map, null key or null value throws NullPointerException. A key must start with a
        // lowercase letter followed only by letters, digits or underscores; otherwise
        // IllegalArgumentException stops construction.
        for (Map.Entry<String, String> entry : Objects.requireNonNull(relevantConfig, "relevantConfig").entrySet()) {
            String key = Objects.requireNonNull(entry.getKey(), "configuration key");
            if (!key.matches("[a-z][a-zA-Z0-9_]*")) throw new IllegalArgumentException("Invalid configuration key in snapshot: " + key);
            copied.put(key, sanitize(entry.getValue()));
        }
        this.relevantConfig = Collections.unmodifiableMap(copied);
    }

    public ContentId getContentId() { return contentId; }
    public Map<String, String> getRelevantConfig() { return relevantConfig; }

    private String sanitize(String value) {
        Objects.requireNonNull(value, "configuration value");
        // Every character outside letters, digits and _ . : / % + - becomes an underscore, then
        // the result is cut to 128 characters. For example, "fire ball!" becomes "fire_ball_".
        String clean = value.replaceAll("[^A-Za-z0-9_.:/%+\\-]", "_");
        return clean.length() <= 128 ? clean : clean.substring(0, 128);
    }
}
