/*
 * Holds the shared "enabled" boolean key, default true, as a static constant; the private
 * constructor prevents instances.
 */
package com.veldemex.jawmsadditions.config;

public final class ConfigKeys {
    public static final ConfigKey<Boolean> ENABLED =
            ConfigKey.booleanKey(
                    "enabled",
                    true,
                    "Whether this registered content entry provides its addon gameplay behavior.");

    private ConfigKeys() {
    }
}
