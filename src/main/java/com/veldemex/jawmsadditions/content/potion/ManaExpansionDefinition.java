/*
 * Defines the Mana Expansion potion content as one shared instance: its configuration keys and
 * schema, its effect, three potion types, and the plans the framework asks for. Registration reads
 * the potion types through suppliers. bindRuntime replaces the settings, rebinds the effect and
 * rebuilds all three types from the configured durations, so later reads see the rebuilt objects.
 * findActiveSources reads the player's active effect for diagnostics, while
 * createPotionPresentation and createLootPlan work from the ContentSettings they are given rather
 * than from the bound state.
 */
package com.veldemex.jawmsadditions.content.potion;

import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentFamily;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.RegistryObjects;
import com.veldemex.jawmsadditions.config.ConfigKey;
import com.veldemex.jawmsadditions.config.ConfigSchema;
import com.veldemex.jawmsadditions.config.ContentSettings;
import com.veldemex.jawmsadditions.diagnostic.ActiveAddonSource;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootContentDefinition;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootEntryPlan;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootStackDefinition;
import com.veldemex.jawmsadditions.integration.wizardry.loot.LootTableGroup;
import com.veldemex.jawmsadditions.lifecycle.GameplayHandlerRegistrar;
import com.veldemex.jawmsadditions.lifecycle.RuntimeContentModule;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.ManaProviderRegistrar;
import com.veldemex.jawmsadditions.mana.PublicJawmsModifierCacheDirtyMarker;
import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;
import com.veldemex.jawmsadditions.presentation.PotionPresentationDefinition;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionType;
import net.minecraft.util.ResourceLocation;

/**
 * Mana Expansion content: its effect, potion types, configuration and loot plan.
 */
public final class ManaExpansionDefinition implements ContentDefinition, RuntimeContentModule,
        PotionPresentationDefinition, LootContentDefinition {

    public static final ContentId ID = new ContentId(
            "jawmsadditions", "mana_expansion");
    public static final ContentId LONG_ID = new ContentId(
            "jawmsadditions", "long_mana_expansion");
    public static final ContentId STRONG_ID = new ContentId(
            "jawmsadditions", "strong_mana_expansion");
    public static final int LIQUID_COLOR = 0x7655FF;

    /**
     * Percentage points added per effect level, with PERCENTAGE_CAP limiting the total; the
     * combination itself happens in ManaExpansionSettings.effectivePercentage.
     */
    public static final ConfigKey<Double> PERCENTAGE_PER_LEVEL =
            ConfigKey.doubleKey("maximumManaIncreasePercentPerLevel", 15.0D, 0.0D, 1000.0D,
                    "Maximum-mana percentage points contributed per effect level.");
    public static final ConfigKey<Double> PERCENTAGE_CAP =
            ConfigKey.doubleKey("maximumManaIncreasePercentCap", 30.0D, 0.0D, 1000.0D,
                    "Maximum percentage-point contribution allowed from this effect.");
    /**
     * Durations are in seconds and converted to ticks in potionType; the defaults 180, 480 and 90
     * equal the literals used for the initial potion types, so types built before bindRuntime
     * carry the same durations as ones built from an unchanged configuration.
     */
    public static final ConfigKey<Integer> NORMAL_DURATION_SECONDS =
            ConfigKey.integerKey("normalDurationSeconds", 180, 1, 86_400,
                    "Duration in seconds of the normal Level I potion type.");
    public static final ConfigKey<Integer> EXTENDED_DURATION_SECONDS =
            ConfigKey.integerKey("extendedDurationSeconds", 480, 1, 86_400,
                    "Duration in seconds of the extended Level I potion type.");
    public static final ConfigKey<Integer> STRONG_DURATION_SECONDS =
            ConfigKey.integerKey("strongDurationSeconds", 90, 1, 86_400,
                    "Duration in seconds of the strong Level II potion type.");
    /**
     * Master switch for consumable forms: createLootPlan returns an empty plan when it is off,
     * before any of the drinkable, splash or lingering flags are consulted.
     */
    public static final ConfigKey<Boolean> CONSUMABLES_ENABLED =
            ConfigKey.booleanKey("consumablesEnabled", true,
                    "Whether JAWMS Additions may expose corresponding potion containers.");
    public static final ConfigKey<Boolean> DRINKABLE_ENABLED =
            ConfigKey.booleanKey("drinkableEnabled", true,
                    "Whether addon-managed exposure includes drinkable containers.");
    public static final ConfigKey<Boolean> SPLASH_ENABLED =
            ConfigKey.booleanKey("splashEnabled", true,
                    "Whether addon-managed exposure includes splash containers.");
    public static final ConfigKey<Boolean> LINGERING_ENABLED =
            ConfigKey.booleanKey("lingeringEnabled", true,
                    "Whether addon-managed exposure includes lingering containers.");
    public static final ConfigKey<Boolean> SHOW_IN_CREATIVE_TAB =
            ConfigKey.booleanKey("showInCreativeTab", true,
                    "Whether enabled forms appear in the JAWMS Additions creative tab.");
    public static final ConfigKey<Boolean> LOOT_ENABLED =
            ConfigKey.booleanKey("lootEnabled", true,
                    "Whether JAWMS Additions may distribute enabled forms through Wizardry loot integration.");
    public static final ConfigKey<Integer> LOOT_WEIGHT =
            ConfigKey.integerKey("lootWeight", 1, 1, 1_000,
                    "Relative probability weight used by JAWMS Additions' Wizardry loot integration.");
    /**
     * Parsed by LootTableGroup.parseCanonicalList in createLootPlan; the default names only the
     * wizard tower group.
     */
    public static final ConfigKey<String> LOOT_TABLE_GROUPS =
            ConfigKey.stringListKey("lootTableGroups",
                    LootTableGroup.canonicalNames(LootTableGroup.WIZARD_TOWER), 5, 32,
                    LootTableGroup.configPattern(),
                    "Wizardry weighted loot-table groups eligible to receive enabled potion forms.");

    /**
     * The constructor is private, so every caller shares this effect and these potion types.
     */
    public static final ManaExpansionDefinition INSTANCE = new ManaExpansionDefinition();

    /**
     * Must stay declared before the potion-type fields: Java runs field initializers in order, so
     * potionType below sees a constructed effect; moved after them, the initial types would wrap a
     * null effect.
     */
    private final ManaExpansionEffect effect = new ManaExpansionEffect(new ResourceLocation(
            "jawmsadditions", "textures/gui/potion_icons/mana_expansion.png"));

    /**
     * Volatile because bindRuntime replaces these while getters and registry suppliers read them;
     * each field is visible on its own, but a reader during a rebind may see a mix of old and new
     * types.
     */
    private volatile PotionType normalType = potionType("mana_expansion", 180, 0);
    private volatile PotionType extendedType = potionType("long_mana_expansion", 480, 0);
    private volatile PotionType strongType = potionType("strong_mana_expansion", 90, 1);
    private volatile ManaExpansionSettings settings = ManaExpansionSettings.disabled();

    /**
     * A single handler bound to this effect; registerGameplayHandlers registers this same object,
     * which marks players dirty through PublicJawmsModifierCacheDirtyMarker.
     */
    private final ManaExpansionInvalidationHandler invalidationHandler =
            new ManaExpansionInvalidationHandler(effect, PublicJawmsModifierCacheDirtyMarker.INSTANCE);

    /**
     * Adds all thirteen keys declared above, in declaration order.
     */
    private final ConfigSchema schema = ConfigSchema.forContent(ID, ContentFamily.POTION_EFFECT)
            .add(PERCENTAGE_PER_LEVEL)
            .add(PERCENTAGE_CAP)
            .add(NORMAL_DURATION_SECONDS)
            .add(EXTENDED_DURATION_SECONDS)
            .add(STRONG_DURATION_SECONDS)
            .add(CONSUMABLES_ENABLED)
            .add(DRINKABLE_ENABLED)
            .add(SPLASH_ENABLED)
            .add(LINGERING_ENABLED)
            .add(SHOW_IN_CREATIVE_TAB)
            .add(LOOT_ENABLED)
            .add(LOOT_WEIGHT)
            .add(LOOT_TABLE_GROUPS)
            .build();

    // Suppliers so registration sees the potion types rebuilt by bindRuntime.
    private final RegistryObjects registryObjects = RegistryObjects.builder()
            .addPotion(ID, effect)
            .addPotionType(ID, () -> normalType)
            .addPotionType(LONG_ID, () -> extendedType)
            .addPotionType(STRONG_ID, () -> strongType)
            .build();

    private ManaExpansionDefinition() {}

    @Override
    public ContentId getId() {
        return ID;
    }

    @Override
    public ContentFamily getFamily() {
        return ContentFamily.POTION_EFFECT;
    }

    @Override
    public ConfigSchema getConfigSchema() {
        return schema;
    }

    @Override
    public RegistryObjects getRegistryObjects() {
        return registryObjects;
    }

    public ManaExpansionEffect getEffect() {
        return effect;
    }

    /**
     * Returns the type current at call time; a reference held across bindRuntime keeps pointing at
     * the old type.
     */
    public PotionType getNormalType() {
        return normalType;
    }

    public PotionType getExtendedType() {
        return extendedType;
    }

    public PotionType getStrongType() {
        return strongType;
    }

    /**
     * settings is assigned first because the effect binding and the three rebuilds all read the
     * new value; for example, 480 configured seconds produce an extended type lasting 9600 ticks.
     */
    @Override
    public void bindRuntime(ContentSettings values) {
        settings = ManaExpansionSettings.from(values);
        effect.bindRuntime(settings);
        normalType = potionType("mana_expansion",
                settings.getNormalDurationSeconds(), 0);
        extendedType = potionType("long_mana_expansion",
                settings.getExtendedDurationSeconds(), 0);
        strongType = potionType("strong_mana_expansion",
                settings.getStrongDurationSeconds(), 1);
    }

    @Override
    public void registerManaProviders(ManaProviderRegistrar registrar) {
        registrar.registerContextual(ID, effect);
    }

    @Override
    public void registerGameplayHandlers(GameplayHandlerRegistrar registrar,
            ManaOperations manaOperations, DiagnosticSink diagnostics) {
        registrar.register(invalidationHandler);
    }

    @Override
    public List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
        PotionEffect active = player.func_70660_b(effect);
        // No sources when the content is disabled or the player lacks the effect; otherwise a
        // single source whose map keeps insertion order, with an amplifier of 1 reported as level
        // 2 and percentages formatted by decimal.
        if (!settings.isEnabled() || active == null) {
            return Collections.emptyList();
        }
        Map<String, String> values = new LinkedHashMap<String, String>();
        values.put("amplifier", Integer.toString(active.func_76458_c()));
        values.put("level", Integer.toString(active.func_76458_c() + 1));
        values.put("maximumManaIncreasePercent",
                decimal(settings.effectivePercentage(active.func_76458_c())));
        values.put("maximumManaIncreasePercentCap",
                decimal(settings.getPercentageCap()));
        values.put("remainingDurationTicks", Integer.toString(active.func_76459_b()));
        return Collections.singletonList(new ActiveAddonSource(ID, values));
    }

    @Override
    public PotionEffectPresentation createPotionPresentation(ContentSettings values) {
        // Parsed from the supplied values rather than the bound settings, so a presentation can be
        // built for any configuration without touching runtime state.
        ManaExpansionSettings configured = ManaExpansionSettings.from(values);
        return new PotionEffectPresentation(
                configured.isConsumablesEnabled(), configured.isDrinkableEnabled(),
                configured.isSplashEnabled(), configured.isLingeringEnabled(),
                configured.isShowInCreativeTab(),
                configured.getPercentagePerLevel(), configured.getPercentageCap());
    }

    @Override
    public LootEntryPlan createLootPlan(ContentSettings values) {
        // The content, consumables and loot switches gate together; any one off yields an empty
        // plan for ID.
        if (!values.isEnabled() || !values.get(CONSUMABLES_ENABLED).booleanValue()
                || !values.get(LOOT_ENABLED).booleanValue()) {
            return LootEntryPlan.empty(ID);
        }
        // Each enabled form adds three stacks, so nine with all forms on; with all three forms off
        // the plan still carries groups and weight but no stacks.
        List<LootStackDefinition> stacks = new ArrayList<LootStackDefinition>();
        if (values.get(DRINKABLE_ENABLED).booleanValue()) {
            addPotionTiers(stacks, "drinkable", Items.field_151068_bn);
        }
        if (values.get(SPLASH_ENABLED).booleanValue()) {
            addPotionTiers(stacks, "splash", Items.field_185155_bH);
        }
        if (values.get(LINGERING_ENABLED).booleanValue()) {
            addPotionTiers(stacks, "lingering", Items.field_185156_bI);
        }
        return new LootEntryPlan(ID,
                LootTableGroup.parseCanonicalList(values.get(LOOT_TABLE_GROUPS)),
                values.get(LOOT_WEIGHT).intValue(), stacks);
    }

    /**
     * Stack names join form and tier, e.g. splash_strong holds the potion type registered under
     * STRONG_ID.
     */
    private void addPotionTiers(List<LootStackDefinition> stacks, String form, Item item) {
        stacks.add(LootStackDefinition.potion(form + "_normal", item, ID));
        stacks.add(LootStackDefinition.potion(form + "_extended", item, LONG_ID));
        stacks.add(LootStackDefinition.potion(form + "_strong", item, STRONG_ID));
    }

    /**
     * Converts seconds to ticks at 20 per second, so 90 becomes 1800; the 86,400-second key
     * maximum gives 1,728,000, well within int range. Amplifier 1 is used only for the strong
     * type.
     */
    private PotionType potionType(String name, int durationSeconds, int amplifier) {
        return new PotionType(name, new PotionEffect(effect, durationSeconds * 20, amplifier));
    }

    /**
     * BigDecimal.valueOf(30.0) is 30.0, stripTrailingZeros makes it 3E+1 and toPlainString prints
     * 30; 15.5 stays 15.5, so output has neither trailing zeros nor exponent notation.
     */
    private static String decimal(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
