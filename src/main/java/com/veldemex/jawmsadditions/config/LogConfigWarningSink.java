/*
 * Writes each warning as one log4j warning line. The line gives the full category.key path, the
 * raw value, the problem and the fallback, and asks the user to fix the file and restart.
 */
package com.veldemex.jawmsadditions.config;

import org.apache.logging.log4j.Logger;

public final class LogConfigWarningSink implements ConfigWarningSink {
    private final Logger logger;

    public LogConfigWarningSink(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void warn(InvalidConfigWarning warning) {
        logger.warn(
                "Invalid configuration '{}.{}' value '{}': {}. Using documented default '{}'. Correct the file and restart Minecraft.",
                warning.getCategory(), warning.getKey(), warning.getRawValue(),
                warning.getProblem(), warning.getFallback());
    }
}
