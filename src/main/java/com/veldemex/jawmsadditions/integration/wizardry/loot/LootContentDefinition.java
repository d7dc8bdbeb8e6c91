/*
 * Lets a content definition derive its loot plan from ContentSettings.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import com.veldemex.jawmsadditions.config.ContentSettings;

public interface LootContentDefinition {
    LootEntryPlan createLootPlan(ContentSettings settings);
}
