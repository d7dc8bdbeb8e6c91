/*
 * The value kinds a configuration key can hold, each mapped to a Forge property type.
 */
package com.veldemex.jawmsadditions.config;

public enum ConfigValueType {
    BOOLEAN,
    INTEGER,
    DOUBLE,
    STRING
}
