package com.veldemex.jawmsadditions;

import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.ModContentCatalog;
import com.veldemex.jawmsadditions.config.ConfigLoader;
import com.veldemex.jawmsadditions.config.ContentSettings;
import com.veldemex.jawmsadditions.config.ServerConfigSnapshot;

import java.util.HashMap;
import java.util.Map;

/** Loads the mod's configuration as ConfigLoader does, from lines written as in the config file. */
public final class TestConfigs {
    private TestConfigs() {
    }

    /** Lines are "[category]" and "key=value"; every other key keeps its default. */
    public static ServerConfigSnapshot snapshot(String... lines) {
        Map<String, String> values = new HashMap<>();
        String category = "";
        for (String line : lines) {
            if (line.startsWith("[")) {
                category = line.substring(1, line.length() - 1);
            } else {
                values.put(category + "/" + line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
            }
        }
        return ConfigLoader.load(ModContentCatalog.get(),
                (section, key) -> values.getOrDefault(section.getCategory() + "/" + key.getName(), key.getDefaultText()),
                warning -> {
                    throw new AssertionError("invalid test configuration " + warning.getKey());
                });
    }

    /** One content entry's settings with the given "key=value" lines. */
    public static ContentSettings settings(ContentId id, String... keyValues) {
        String[] lines = new String[keyValues.length + 1];
        lines[0] = "[" + ModContentCatalog.get().get(id).getConfigSchema().getCategory() + "]";
        System.arraycopy(keyValues, 0, lines, 1, keyValues.length);
        return snapshot(lines).get(id);
    }
}
