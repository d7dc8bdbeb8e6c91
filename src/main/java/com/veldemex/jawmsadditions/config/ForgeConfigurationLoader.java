/*
 * Loads a server configuration snapshot from a Forge configuration file. It opens the file, passes
 * ConfigLoader a value source that reads each key's text through Forge, and then saves the file
 * only if Forge marked it as changed. The save runs in finally, so properties created during a
 * load that later throws are still written.
 */
package com.veldemex.jawmsadditions.config;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;

import java.io.File;

import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

public final class ForgeConfigurationLoader {
    private ForgeConfigurationLoader() {}

    public static ServerConfigSnapshot load(File file, ContentCatalog catalog, ConfigWarningSink warnings) {
        Configuration configuration = new Configuration(file);
        try {
            return ConfigLoader.load(catalog, new ForgeValueSource(configuration), warnings);
        } finally {
            if (configuration.hasChanged()) {
                configuration.save();
            }
        }
    }

    private static final class ForgeValueSource implements ConfigValueSource {
        private final Configuration configuration;

        private ForgeValueSource(Configuration configuration) {
            this.configuration = configuration;
        }

        @Override
        public String read(ConfigSection section, ConfigKey<?> key) {
            // Forge's get creates a missing property with the key's default text and comment,
            // which marks the configuration as changed and causes the save after loading.
            Property property = configuration.get(section.getCategory(), key.getName(),
                    key.getDefaultText(), key.getComment(), propertyType(key.getValueType()));
            // Every property is flagged as needing a game restart, because values are read once
            // into a snapshot.
            property.setRequiresMcRestart(true);
            return property.getString();
        }

        private Property.Type propertyType(ConfigValueType type) {
            switch (type) {
                case BOOLEAN:
                    return Property.Type.BOOLEAN;
                case INTEGER:
                    return Property.Type.INTEGER;
                case DOUBLE:
                    return Property.Type.DOUBLE;
                case STRING:
                    return Property.Type.STRING;
                // Unreachable for the four current constants, but the switch needs it so that
                // every path returns.
                default:
                    throw new IllegalArgumentException("Unsupported configuration type: " + type);
            }
        }
    }
}
