/*
 * Holds the resolved values of one content entry, keyed by key name, and returns them cast to each
 * key's value class. The constructor copies the map, so later changes by the caller do not show up
 * here.
 */
package com.veldemex.jawmsadditions.config;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ContentSettings {
    private final Map<String, Object> values;

    ContentSettings(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public boolean isEnabled() {
        return get(ConfigKeys.ENABLED).booleanValue();
    }

    public <T> T get(ConfigKey<T> key) {
        Object value = values.get(key.getName());
        // A name that is absent and a value of another type both throw, so keys must come from the
        // schema this object was built for.
        if (value == null || !key.getValueClass().isInstance(value)) {
            throw new IllegalArgumentException("Key is not present with the expected type: " + key.getName());
        }
        return key.getValueClass().cast(value);
    }
}
