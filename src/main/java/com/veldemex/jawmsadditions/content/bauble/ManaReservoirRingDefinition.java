/*
 * Describes the mana reservoir ring to the content catalog: its id, config keys with defaults and
 * bounds, registry entry, mana provider hookup, presentation and Wizardry loot plan. One shared
 * instance owns the single ring item. bindRuntime turns settings into a snapshot that the item
 * reads when it computes contributions and diagnostics. createScalarPresentation and
 * createLootPlan instead read whatever settings they are passed.
 */
package com.veldemex.jawmsadditions.content.bauble;

import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentFamily;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.RegistryObjects;
import com.veldemex.jawmsadditions.config.ConfigKey;
import com.veldemex.jawmsadditions.config.ConfigSchema;
import com.veldemex.jawmsadditions.config.ContentSettings;
import com.veldemex.jawmsadditions.diagnostic.ActiveAddonSource;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootContentDefinition;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootEntryPlan;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootStackDefinition;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootTableGroup;
import com.veldemex.jawmsadditions.lifecycle.RuntimeContentModule;
import com.veldemex.jawmsadditions.mana.ManaProviderRegistrar;
import com.veldemex.jawmsadditions.presentation.ScalarModifierPresentation;
import com.veldemex.jawmsadditions.presentation.ScalarPresentationDefinition;

import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.EnumRarity;

/**
 * Content definition for an equipped ring that contributes
 * configured maximum-mana increase. The value is given in percentage points
 * per effective equipped copy; multiple effective copies stack additively.
 */
public final class ManaReservoirRingDefinition implements ContentDefinition, RuntimeContentModule,
		ScalarPresentationDefinition, LootContentDefinition {
	public static final ContentId ID = new ContentId("jawmsadditions", "mana_reservoir_ring");

	/**
	 * Bounded from 0 to 1000 with a default of 10. At 0 the item returns no contribution and
	 * reports no active source.
	 */
	public static final ConfigKey<Double> MAXIMUM_MANA_INCREASE_PERCENT = ConfigKey.doubleKey(
			"maximumManaIncreasePercent", 10.0D, 0.0D, 1000.0D,
			"Maximum-mana percentage points contributed by each effective equipped copy.");
	public static final ConfigKey<Boolean> SHOW_IN_CREATIVE_TAB = ConfigKey.booleanKey("showInCreativeTab",
			true, "Whether the enabled ring appears in addon-managed creative inventory exposure.");
	public static final ConfigKey<EnumRarity> RARITY = ConfigKey.enumKey("rarity", EnumRarity.class,
			EnumRarity.UNCOMMON,
			"Presentation rarity controlling the item-name color; EPIC also enables the enchanted glint. This does not affect loot probability.",
			EnumRarity.COMMON, EnumRarity.UNCOMMON, EnumRarity.RARE, EnumRarity.EPIC);
	public static final ConfigKey<Boolean> LOOT_ENABLED = ConfigKey.booleanKey("lootEnabled", true,
			"Whether JAWMS Additions may distribute this ring through its Wizardry loot integration.");
	/**
	 * Kept between 1 and 1000, default 1, and read only when a loot plan is built.
	 */
	public static final ConfigKey<Integer> LOOT_WEIGHT = ConfigKey.integerKey("lootWeight", 1, 1, 1000,
			"Relative probability weight used by JAWMS Additions' Wizardry loot integration.");
	/**
	 * Defaults to the canonical name of the uncommon artefacts group. createLootPlan parses the
	 * stored names back into groups.
	 */
	public static final ConfigKey<String> LOOT_TABLE_GROUPS = ConfigKey.stringListKey("lootTableGroups",
			LootTableGroup.canonicalNames(LootTableGroup.UNCOMMON_ARTEFACTS), 5, 32,
			LootTableGroup.configPattern(),
			"Wizardry weighted loot-table groups eligible to receive this ring.");

	/**
	 * Declared after the static keys, so the schema built in the field initializers below finds
	 * them already set. If it moved above them, it would see nulls.
	 */
	public static final ManaReservoirRingDefinition INSTANCE = new ManaReservoirRingDefinition();

	/**
	 * Created once, so the registry entry, mana provider and loot stack all refer to this same
	 * item object.
	 */
	private final ManaReservoirRingItem item = new ManaReservoirRingItem();
	/**
	 * Registers all six keys under this id and the bauble family.
	 */
	private final ConfigSchema schema = ConfigSchema.forContent(ID, ContentFamily.BAUBLE)
			.add(MAXIMUM_MANA_INCREASE_PERCENT)
			.add(SHOW_IN_CREATIVE_TAB)
			.add(RARITY)
			.add(LOOT_ENABLED)
			.add(LOOT_WEIGHT)
			.add(LOOT_TABLE_GROUPS)
			.build();
	private final RegistryObjects registryObjects = RegistryObjects.builder()
			.addItem(ID, item)
			.build();

	private ManaReservoirRingDefinition() {}

	@Override
	public ContentId getId() {
		return ID;
	}

	@Override
	public ContentFamily getFamily() {
		return ContentFamily.BAUBLE;
	}

	@Override
	public ConfigSchema getConfigSchema() {
		return schema;
	}

	@Override
	public RegistryObjects getRegistryObjects() {
		return registryObjects;
	}

	public ManaReservoirRingItem getItem() {
		return item;
	}

	@Override
	public void bindRuntime(ContentSettings settings) {
		// The item's snapshot is replaced in one assignment. Until this runs, the item holds the
		// disabled snapshot and contributes nothing.
		item.bindRuntime(ManaReservoirRingSettings.from(settings));
	}

	@Override
	public void registerManaProviders(ManaProviderRegistrar registrar) {
		// The item fills both arguments; it is the registered item and also implements the mana
		// modifier provider interface.
		registrar.registerItem(ID, item, item);
	}

	@Override
	public List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
		return item.findActiveSources(player);
	}

	@Override
	public ScalarModifierPresentation createScalarPresentation(ContentSettings settings) {
		// A fresh snapshot is built from the given settings rather than using the item's bound
		// one, so the presentation reflects exactly what was passed in.
		ManaReservoirRingSettings ring = ManaReservoirRingSettings.from(settings);
		return new ScalarModifierPresentation(ring.isShowInCreativeTab(),
				ring.getMaximumManaIncreasePercent(), ring.getRarity());
	}

	@Override
	public LootEntryPlan createLootPlan(ContentSettings settings) {
		// Disabled content or disabled loot yields an empty plan for this id, not null.
		if (!settings.isEnabled() || !settings.get(LOOT_ENABLED).booleanValue()) {
			return LootEntryPlan.empty(ID);
		}
		// Otherwise the plan carries the parsed groups, the configured weight and one stack
		// definition for the ring item.
		return new LootEntryPlan(ID, LootTableGroup.parseCanonicalList(settings.get(LOOT_TABLE_GROUPS)),
				settings.get(LOOT_WEIGHT).intValue(), Collections.<LootStackDefinition>singletonList(
						LootStackDefinition.item("item", item)));
	}
}
