/*
 * Returns the raw stored text for one key of a section.
 */
package com.veldemex.jawmsadditions.config;

public interface ConfigValueSource {
    String read(ConfigSection section, ConfigKey<?> key);
}
