/*
 * Describes the manaflow ring to the content catalog in the same shape as the reservoir ring, but
 * with a mana-regeneration percentage in place of maximum mana. One shared instance owns the ring
 * item, and its schema, registry entry, provider registration, presentation and loot plan all
 * refer to that item and the six keys declared here. bindRuntime passes a settings snapshot to the
 * item. Presentation and loot read the settings they are given.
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

public final class ManaflowRingDefinition implements ContentDefinition, RuntimeContentModule,
		ScalarPresentationDefinition, LootContentDefinition {
	public static final ContentId ID = new ContentId("jawmsadditions", "manaflow_ring");
	/**
	 * Bounded from 0 to 1000 with a default of 10, in percentage points per effective copy.
	 * Presentation passes it on as the scalar value.
	 */
	public static final ConfigKey<Double> MANA_REGENERATION_INCREASE_PERCENT = ConfigKey.doubleKey("manaRegenerationIncreasePercent", 10.0D, 0.0D, 1000.0D, "Mana-regeneration percentage points contributed by each effective equipped copy.");
	public static final ConfigKey<Boolean> SHOW_IN_CREATIVE_TAB = ConfigKey.booleanKey("showInCreativeTab", true, "Whether the enabled ring appears in addon-managed creative inventory exposure.");
	public static final ConfigKey<EnumRarity> RARITY = ConfigKey.enumKey("rarity", EnumRarity.class, EnumRarity.UNCOMMON, "Presentation rarity controlling the item-name color; EPIC also enables the enchanted glint. This does not affect loot probability.", EnumRarity.COMMON, EnumRarity.UNCOMMON, EnumRarity.RARE, EnumRarity.EPIC);
	public static final ConfigKey<Boolean> LOOT_ENABLED = ConfigKey.booleanKey("lootEnabled", true, "Whether JAWMS Additions may distribute this ring through its Wizardry loot integration.");
	/**
	 * Kept between 1 and 1000, default 1, and read only when a loot plan is built.
	 */
	public static final ConfigKey<Integer> LOOT_WEIGHT = ConfigKey.integerKey("lootWeight", 1, 1, 1000, "Relative probability weight used by JAWMS Additions' Wizardry loot integration.");
	/**
	 * Defaults to the uncommon artefacts group; createLootPlan parses these names back into
	 * groups.
	 */
	public static final ConfigKey<String> LOOT_TABLE_GROUPS = ConfigKey.stringListKey("lootTableGroups", LootTableGroup.canonicalNames(LootTableGroup.UNCOMMON_ARTEFACTS), 5, 32, LootTableGroup.configPattern(), "Wizardry weighted loot-table groups eligible to receive this ring.");
	/**
	 * Must stay below the keys: the field initializers building the schema run during this
	 * construction and need the keys already set.
	 */
	public static final ManaflowRingDefinition INSTANCE = new ManaflowRingDefinition();

	/**
	 * One item per definition, shared by the registry entry, provider registration and loot stack.
	 */
	private final ManaflowRingItem item = new ManaflowRingItem();
	/**
	 * Registers all six keys under this id and the bauble family.
	 */
	private final ConfigSchema schema = ConfigSchema.forContent(ID, ContentFamily.BAUBLE)
			.add(MANA_REGENERATION_INCREASE_PERCENT)
			.add(SHOW_IN_CREATIVE_TAB)
			.add(RARITY)
			.add(LOOT_ENABLED)
			.add(LOOT_WEIGHT)
			.add(LOOT_TABLE_GROUPS)
			.build();
	private final RegistryObjects registryObjects = RegistryObjects.builder().addItem(ID, item).build();

	private ManaflowRingDefinition() {}

	@Override
	public ContentId getId() { return ID; }
	@Override
	public ContentFamily getFamily() { return ContentFamily.BAUBLE; }
	@Override
	public ConfigSchema getConfigSchema() { return schema; }
	@Override
	public RegistryObjects getRegistryObjects() { return registryObjects; }
	public ManaflowRingItem getItem() { return item; }

	@Override
	public void bindRuntime(ContentSettings settings) {
		// Converts the generic settings into a ManaflowRingSettings snapshot for the item.
		item.bindRuntime(ManaflowRingSettings.from(settings));
	}

	@Override
	public void registerManaProviders(ManaProviderRegistrar registrar) {
		// The item fills both arguments, registered under this id.
		registrar.registerItem(ID, item, item);
	}

	@Override
	public List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
		// Diagnostics are left entirely to the item.
		return item.findActiveSources(player);
	}

	@Override
	public ScalarModifierPresentation createScalarPresentation(ContentSettings settings) {
		ManaflowRingSettings ring = ManaflowRingSettings.from(settings);
		// Builds its own snapshot from the given settings instead of reading the one bound to the
		// item.
		return new ScalarModifierPresentation(ring.isShowInCreativeTab(), ring.getManaRegenerationIncreasePercent(), ring.getRarity());
	}

	@Override
	public LootEntryPlan createLootPlan(ContentSettings settings) {
		// Disabled content or disabled loot gives an empty plan for this id, not null.
		if (!settings.isEnabled() || !settings.get(LOOT_ENABLED).booleanValue()) return LootEntryPlan.empty(ID);
		// Otherwise a single plan with the parsed groups, the configured weight and one stack
		// definition for the ring item.
		return new LootEntryPlan(ID, LootTableGroup.parseCanonicalList(settings.get(LOOT_TABLE_GROUPS)), settings.get(LOOT_WEIGHT).intValue(), Collections.<LootStackDefinition>singletonList(LootStackDefinition.item("item", item)));
	}
}
