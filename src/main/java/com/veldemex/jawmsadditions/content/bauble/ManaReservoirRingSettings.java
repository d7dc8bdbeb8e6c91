/*
 * Immutable snapshot of one ring's settings. from builds a new one each call, and the item swaps
 * it in whole, so readers always see one consistent set of values.
 */
package com.veldemex.jawmsadditions.content.bauble;

import com.veldemex.jawmsadditions.config.ContentSettings;

import net.minecraft.item.EnumRarity;

final class ManaReservoirRingSettings {
	/**
	 * Zeroes the percentage and turns off the creative and loot flags. Rarity stays uncommon and
	 * weight stays 1, the lowest value the config allows.
	 */
	private static final ManaReservoirRingSettings DISABLED = new ManaReservoirRingSettings(false,
			0.0D, false, EnumRarity.UNCOMMON, false, 1);

	private final boolean enabled;
	private final double maximumManaIncreasePercent;
	private final boolean showInCreativeTab;
	private final EnumRarity rarity;
	private final boolean lootEnabled;
	private final int lootWeight;

	private ManaReservoirRingSettings(boolean enabled, double maximumManaIncreasePercent,
			boolean showInCreativeTab, EnumRarity rarity, boolean lootEnabled, int lootWeight) {
		this.enabled = enabled;
		this.maximumManaIncreasePercent = maximumManaIncreasePercent;
		this.showInCreativeTab = showInCreativeTab;
		this.rarity = rarity;
		this.lootEnabled = lootEnabled;
		this.lootWeight = lootWeight;
	}

	/**
	 * Reads each value through the ring definition's keys and unboxes it. No bounds are checked
	 * here; the values arrive as the config layer supplies them.
	 */
	static ManaReservoirRingSettings from(ContentSettings settings) {
		return new ManaReservoirRingSettings(settings.isEnabled(),
				settings.get(ManaReservoirRingDefinition.MAXIMUM_MANA_INCREASE_PERCENT).doubleValue(),
				settings.get(ManaReservoirRingDefinition.SHOW_IN_CREATIVE_TAB).booleanValue(),
				settings.get(ManaReservoirRingDefinition.RARITY),
				settings.get(ManaReservoirRingDefinition.LOOT_ENABLED).booleanValue(),
				settings.get(ManaReservoirRingDefinition.LOOT_WEIGHT).intValue());
	}

	/**
	 * Returns the same shared instance on every call.
	 */
	static ManaReservoirRingSettings disabled() { return DISABLED; }
	boolean isEnabled() { return enabled; }
	double getMaximumManaIncreasePercent() { return maximumManaIncreasePercent; }
	boolean isShowInCreativeTab() { return showInCreativeTab; }
	EnumRarity getRarity() { return rarity; }
	boolean isLootEnabled() { return lootEnabled; }
	int getLootWeight() { return lootWeight; }
}
