/*
 * Receives loot warnings as a format string and its arguments.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

interface LootWarningOutput {
    void warn(String format, Object... args);
}
