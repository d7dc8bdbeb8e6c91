// Stand-in for Forge's Configuration: reads and writes a readable cfg file of categories, each a
// "[category]" line followed by "# comment" and "key=value" lines.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The type argument is ignored and keys are saved without Forge's one-letter type prefix such as
 * "S:", so reading a Forge-written file keeps that prefix inside each key.
 */
public class Configuration {
    private final File file;
    private final Map<String, Map<String, Property>> categories = new LinkedHashMap<>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        if (!file.exists()) {
            return;
        }
        try {
            Map<String, Property> category = null;
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String trimmed = line.trim();
                int separator = line.indexOf('=');
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    category = categories.computeIfAbsent(
                            trimmed.substring(1, trimmed.length() - 1).trim(), name -> new LinkedHashMap<>());
                } else if (category != null && !trimmed.startsWith("#") && separator > 0) {
                    // The value is kept exactly as written after '='; parsing is left to the reader.
                    category.put(line.substring(0, separator).trim(), new Property(line.substring(separator + 1)));
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public Property get(String category, String key, String defaultValue, String comment, Property.Type type) {
        Map<String, Property> properties = categories.computeIfAbsent(category, name -> new LinkedHashMap<>());
        Property property = properties.get(key);
        if (property == null) {
            property = new Property(defaultValue);
            properties.put(key, property);
            changed = true;
        }
        property.comment = comment;
        return property;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        lines.add("# Configuration file");
        for (Map.Entry<String, Map<String, Property>> category : categories.entrySet()) {
            lines.add("");
            lines.add("[" + category.getKey() + "]");
            for (Map.Entry<String, Property> property : category.getValue().entrySet()) {
                if (property.getValue().comment != null) {
                    lines.add("# " + property.getValue().comment);
                }
                lines.add(property.getKey() + "=" + property.getValue().getString());
            }
        }
        try {
            if (file.getParentFile() != null) {
                Files.createDirectories(file.getParentFile().toPath());
            }
            Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
        changed = false;
    }
}
