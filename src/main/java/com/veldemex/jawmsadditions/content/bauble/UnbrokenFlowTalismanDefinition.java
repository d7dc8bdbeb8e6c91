/*
 * Presents the Unbroken Flow Talisman to the addon's catalog, config, runtime, presentation and
 * loot systems through one singleton. It owns the item instance, declares the config keys and
 * schema, and passes fresh settings into the item through bindRuntime. Mana provider registration
 * and diagnostics are handed to that same item. createScalarPresentation and createLootPlan build
 * their results straight from the ContentSettings they receive.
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

public final class UnbrokenFlowTalismanDefinition implements ContentDefinition,
        RuntimeContentModule, ScalarPresentationDefinition, LootContentDefinition {
    public static final ContentId ID =
            new ContentId("jawmsadditions", "unbroken_flow_talisman");

    public static final ConfigKey<Boolean> REGENERATE_DURING_CONTINUOUS_CASTING =
            ConfigKey.booleanKey("regenerateDuringContinuousCasting", true,
                    "Whether the equipped talisman permits mana regeneration during continuous casting.");
    public static final ConfigKey<Boolean> REGENERATE_DURING_POST_CAST_LOCKOUT =
            ConfigKey.booleanKey("regenerateDuringPostCastLockout", true,
                    "Whether the equipped talisman permits mana regeneration during the post-cast delay.");
    public static final ConfigKey<Double> MANA_REGENERATION_REDUCTION_PERCENT =
            ConfigKey.doubleKey("manaRegenerationReductionPercent", 50.0D, 0.0D, 100.0D,
                    "Total mana-regeneration percentage reduction applied while equipped.");
    public static final ConfigKey<Boolean> SHOW_IN_CREATIVE_TAB = ConfigKey.booleanKey(
            "showInCreativeTab", true,
            "Whether the enabled talisman appears in addon-managed creative inventory exposure.");
    public static final ConfigKey<EnumRarity> RARITY = ConfigKey.enumKey("rarity",
            EnumRarity.class, EnumRarity.RARE,
            "Presentation rarity controlling the item-name color; EPIC also enables the enchanted glint. This does not affect loot probability.",
            EnumRarity.COMMON, EnumRarity.UNCOMMON, EnumRarity.RARE, EnumRarity.EPIC);
    public static final ConfigKey<Boolean> LOOT_ENABLED = ConfigKey.booleanKey(
            "lootEnabled", true,
            "Whether JAWMS Additions may distribute this talisman through its Wizardry loot integration.");
    public static final ConfigKey<Integer> LOOT_WEIGHT = ConfigKey.integerKey(
            "lootWeight", 1, 1, 1000,
            "Relative probability weight used by JAWMS Additions' Wizardry loot integration.");
    /**
     * Defaults to the canonical names of RARE_ARTEFACTS; entries must match
     * LootTableGroup.configPattern(), and createLootPlan turns them back into groups with
     * parseCanonicalList.
     */
    public static final ConfigKey<String> LOOT_TABLE_GROUPS = ConfigKey.stringListKey(
            "lootTableGroups", LootTableGroup.canonicalNames(LootTableGroup.RARE_ARTEFACTS),
            5, 32, LootTableGroup.configPattern(),
            "Wizardry weighted loot-table groups eligible to receive this talisman.");

    /**
     * Declared after ID and every ConfigKey because static initializers run in textual order;
     * above them, the schema would be built from null keys.
     */
    public static final UnbrokenFlowTalismanDefinition INSTANCE =
            new UnbrokenFlowTalismanDefinition();

    /**
     * Created once and shared by registryObjects, bindRuntime, mana registration and diagnostics,
     * so all of them act on the same Item; it must come before registryObjects because instance
     * initializers also run in textual order.
     */
    private final UnbrokenFlowTalismanItem item = new UnbrokenFlowTalismanItem();
    /**
     * Every key that UnbrokenFlowTalismanSettings.from and createLootPlan read is added here.
     */
    private final ConfigSchema schema = ConfigSchema.forContent(ID, ContentFamily.BAUBLE)
            .add(REGENERATE_DURING_CONTINUOUS_CASTING)
            .add(REGENERATE_DURING_POST_CAST_LOCKOUT)
            .add(MANA_REGENERATION_REDUCTION_PERCENT)
            .add(SHOW_IN_CREATIVE_TAB)
            .add(RARITY)
            .add(LOOT_ENABLED)
            .add(LOOT_WEIGHT)
            .add(LOOT_TABLE_GROUPS)
            .build();
    private final RegistryObjects registryObjects =
            RegistryObjects.builder().addItem(ID, item).build();

    /**
     * Private, so INSTANCE is the only definition.
     */
    private UnbrokenFlowTalismanDefinition() {
    }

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

    public UnbrokenFlowTalismanItem getItem() {
        return item;
    }

    @Override
    public void bindRuntime(ContentSettings settings) {
        // Converts the settings into an immutable snapshot that replaces the item's current one;
        // until this runs, the item behaves as disabled.
        item.bindRuntime(UnbrokenFlowTalismanSettings.from(settings));
    }

    @Override
    public void registerManaProviders(ManaProviderRegistrar registrar) {
        registrar.registerItem(ID, item, item);
    }

    @Override
    public List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
        return item.findActiveSources(player);
    }

    @Override
    public ScalarModifierPresentation createScalarPresentation(ContentSettings settings) {
        // Builds its own snapshot from the settings passed in rather than from the item's bound
        // one, so the presentation reflects exactly those settings.
        UnbrokenFlowTalismanSettings talisman = UnbrokenFlowTalismanSettings.from(settings);
        return new ScalarModifierPresentation(talisman.isShowInCreativeTab(),
                talisman.getManaRegenerationReductionPercent(), talisman.getRarity(),
                talisman.canRegenerateDuringContinuousCasting(),
                talisman.canRegenerateDuringPostCastLockout());
    }

    @Override
    public LootEntryPlan createLootPlan(ContentSettings settings) {
        // When the content or its loot flag is off, the plan is empty but still carries the ID;
        // otherwise it uses the parsed table groups, the configured weight and a single stack
        // definition named "item".
        if (!settings.isEnabled() || !settings.get(LOOT_ENABLED).booleanValue()) {
            return LootEntryPlan.empty(ID);
        }
        return new LootEntryPlan(ID,
                LootTableGroup.parseCanonicalList(settings.get(LOOT_TABLE_GROUPS)),
                settings.get(LOOT_WEIGHT).intValue(),
                Collections.singletonList(LootStackDefinition.item("item", item)));
    }
}
