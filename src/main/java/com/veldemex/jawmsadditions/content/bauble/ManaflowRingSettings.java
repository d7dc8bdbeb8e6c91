/*
 * Holds one immutable snapshot of the ring's configuration, which from() builds out of
 * ContentSettings for ManaflowRingItem.bindRuntime; disabled() is the fallback the item starts
 * with.
 */
package com.veldemex.jawmsadditions.content.bauble;

import com.veldemex.jawmsadditions.config.ContentSettings;

import net.minecraft.item.EnumRarity;

final class ManaflowRingSettings {
    /**
     * Shared fallback: not enabled, 0 percent, hidden, no loot, weight 1; its UNCOMMON rarity is
     * what the item reports before real settings are bound.
     */
    private static final ManaflowRingSettings DISABLED =
            new ManaflowRingSettings(false, 0.0D, false, EnumRarity.UNCOMMON, false, 1);

    private final boolean enabled;
    private final double manaRegenerationIncreasePercent;
    private final boolean showInCreativeTab;
    private final EnumRarity rarity;
    private final boolean lootEnabled;
    private final int lootWeight;

    private ManaflowRingSettings(boolean enabled, double manaRegenerationIncreasePercent,
                                  boolean showInCreativeTab, EnumRarity rarity,
                                  boolean lootEnabled, int lootWeight) {
        this.enabled = enabled;
        this.manaRegenerationIncreasePercent = manaRegenerationIncreasePercent;
        this.showInCreativeTab = showInCreativeTab;
        this.rarity = rarity;
        this.lootEnabled = lootEnabled;
        this.lootWeight = lootWeight;
    }

    /**
     * Each get result is unboxed into a primitive parameter, so every key must yield a non-null
     * value; the enabled flag comes from ContentSettings itself, not from a key.
     */
    static ManaflowRingSettings from(ContentSettings settings) {
        return new ManaflowRingSettings(settings.isEnabled(),
                settings.get(ManaflowRingDefinition.MANA_REGENERATION_INCREASE_PERCENT),
                settings.get(ManaflowRingDefinition.SHOW_IN_CREATIVE_TAB),
                settings.get(ManaflowRingDefinition.RARITY),
                settings.get(ManaflowRingDefinition.LOOT_ENABLED),
                settings.get(ManaflowRingDefinition.LOOT_WEIGHT));
    }

    static ManaflowRingSettings disabled() {
        return DISABLED;
    }

    boolean isEnabled() {
        return enabled;
    }

    double getManaRegenerationIncreasePercent() {
        return manaRegenerationIncreasePercent;
    }

    boolean isShowInCreativeTab() {
        return showInCreativeTab;
    }

    EnumRarity getRarity() {
        return rarity;
    }

    boolean isLootEnabled() {
        return lootEnabled;
    }

    int getLootWeight() {
        return lootWeight;
    }
}
