/*
 * Receives reports of configuration values rejected during loading.
 */
package com.veldemex.jawmsadditions.config;

public interface ConfigWarningSink {
    void warn(InvalidConfigWarning warning);
}
