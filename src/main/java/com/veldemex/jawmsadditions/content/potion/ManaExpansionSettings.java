/*
 * Immutable snapshot of the mana expansion potion's settings. It is built either from a
 * ContentSettings source through from() or shared as the fixed DISABLED instance. Callers read the
 * toggles and durations through plain getters, and effectivePercentage turns a potion amplifier
 * into a capped percentage. Every field is final and set once in the private constructor, so one
 * instance can be handed to many callers.
 */
package com.veldemex.jawmsadditions.content.potion;

import com.veldemex.jawmsadditions.config.ContentSettings;

final class ManaExpansionSettings {
    /**
     * Returned by disabled(). The feature is off, both percentages are zero and every flag is
     * false, so effectivePercentage gives zero for any ordinary amplifier. The duration fields and
     * the loot weight of 1 still hold usable numbers.
     */
    private static final ManaExpansionSettings DISABLED = new ManaExpansionSettings(false, 0, 0, 180, 480, 90, false,
            false, false, false, false, false, 1);
    private final boolean enabled;
    private final double percentagePerLevel;
    private final double percentageCap;
    private final int normalDurationSeconds;
    private final int extendedDurationSeconds;
    private final int strongDurationSeconds;
    private final boolean consumablesEnabled;
    private final boolean drinkableEnabled;
    private final boolean splashEnabled;
    private final boolean lingeringEnabled;
    private final boolean showInCreativeTab;
    private final boolean lootEnabled;
    private final int lootWeight;
    /**
     * Private, so instances come only from from() or the DISABLED constant. Parameters are
     * positional and many share a type, so two swapped arguments still compile without error.
     */
    private ManaExpansionSettings(boolean enabled, double percentagePerLevel, double percentageCap,
            int normalDurationSeconds, int extendedDurationSeconds, int strongDurationSeconds,
            boolean consumablesEnabled, boolean drinkableEnabled, boolean splashEnabled, boolean lingeringEnabled,
            boolean showInCreativeTab, boolean lootEnabled, int lootWeight) {
        this.enabled = enabled;
        this.percentagePerLevel = percentagePerLevel;
        this.percentageCap = percentageCap;
        this.normalDurationSeconds = normalDurationSeconds;
        this.extendedDurationSeconds = extendedDurationSeconds;
        this.strongDurationSeconds = strongDurationSeconds;
        this.consumablesEnabled = consumablesEnabled;
        this.drinkableEnabled = drinkableEnabled;
        this.splashEnabled = splashEnabled;
        this.lingeringEnabled = lingeringEnabled;
        this.showInCreativeTab = showInCreativeTab;
        this.lootEnabled = lootEnabled;
        this.lootWeight = lootWeight;
    }
    /**
     * Reads each setting by its ManaExpansionDefinition key in the exact order of the
     * constructor's parameters. The enabled flag comes from the ContentSettings object itself, not
     * from a key.
     */
    static ManaExpansionSettings from(ContentSettings values) {
        return new ManaExpansionSettings(values.isEnabled(),
                values.get(ManaExpansionDefinition.PERCENTAGE_PER_LEVEL),
                values.get(ManaExpansionDefinition.PERCENTAGE_CAP),
                values.get(ManaExpansionDefinition.NORMAL_DURATION_SECONDS),
                values.get(ManaExpansionDefinition.EXTENDED_DURATION_SECONDS),
                values.get(ManaExpansionDefinition.STRONG_DURATION_SECONDS),
                values.get(ManaExpansionDefinition.CONSUMABLES_ENABLED),
                values.get(ManaExpansionDefinition.DRINKABLE_ENABLED),
                values.get(ManaExpansionDefinition.SPLASH_ENABLED),
                values.get(ManaExpansionDefinition.LINGERING_ENABLED),
                values.get(ManaExpansionDefinition.SHOW_IN_CREATIVE_TAB),
                values.get(ManaExpansionDefinition.LOOT_ENABLED),
                values.get(ManaExpansionDefinition.LOOT_WEIGHT));
    }
    static ManaExpansionSettings disabled() { return DISABLED; }
    boolean isEnabled() { return enabled; }
    double getPercentagePerLevel() { return percentagePerLevel; }
    double getPercentageCap() { return percentageCap; }
    int getNormalDurationSeconds() { return normalDurationSeconds; }
    int getExtendedDurationSeconds() { return extendedDurationSeconds; }
    int getStrongDurationSeconds() { return strongDurationSeconds; }
    boolean isConsumablesEnabled() { return consumablesEnabled; }
    boolean isDrinkableEnabled() { return drinkableEnabled; }
    boolean isSplashEnabled() { return splashEnabled; }
    boolean isLingeringEnabled() { return lingeringEnabled; }
    boolean isShowInCreativeTab() { return showInCreativeTab; }
    boolean isLootEnabled() { return lootEnabled; }
    int getLootWeight() { return lootWeight; }
    /**
     * Treats the amplifier as zero-based: level is amplifier + 1, and any negative amplifier
     * counts as level 1. The product is then clamped to the cap. For example, with 10 per level
     * and a cap of 25, amplifier 2 gives level 3, which makes 30 and is returned as 25.
     */
    double effectivePercentage(int amplifier) {
        int level = amplifier < 0 ? 1 : amplifier + 1;
        return Math.min(percentagePerLevel * level, percentageCap);
    }
}
