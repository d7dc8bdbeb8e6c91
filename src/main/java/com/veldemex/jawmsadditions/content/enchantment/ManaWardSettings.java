/*
 * Snapshots Mana Ward's configuration into an immutable value object. from reads every field out
 * of a ContentSettings and parses the excluded damage-type list with parseExcluded, while disabled
 * builds a fixed instance whose enabled flag is false. Callers read values through getters, and
 * allows maps an equipment slot to one of four per-armor-piece flags. Every field is final and the
 * exclusion set is a private unmodifiable copy, so an instance cannot change after construction
 * and can be shared.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import com.veldemex.jawmsadditions.config.ContentSettings;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.inventory.EntityEquipmentSlot;

/**
 * Immutable runtime values captured from Mana Ward's canonical configuration.
 */
final class ManaWardSettings {

    private final boolean enabled;
    private final double percentagePerLevel;
    private final double combinedCap;
    private final double perHitCap;
    private final double manaCostPerDamage;
    private final double minimumPrevention;
    private final int maximumLevel;
    private final boolean allowHelmet;
    private final boolean allowChestplate;
    private final boolean allowLeggings;
    private final boolean allowBoots;
    private final boolean protectArmorBypassing;
    /**
     * Insertion-ordered, unmodifiable set of excluded names; it contains outOfWorld whether built
     * by from or by disabled, since both routes add it.
     */
    private final Set<String> excludedDamageTypes;
    private final boolean compatibleWithProtection;
    private final boolean availableInEnchantingTable;
    private final boolean availableOnBooks;
    private final Enchantment.Rarity rarity;

    private ManaWardSettings(boolean enabled, double percentagePerLevel, double combinedCap,
            double perHitCap, double manaCostPerDamage, double minimumPrevention, int maximumLevel,
            boolean allowHelmet, boolean allowChestplate, boolean allowLeggings, boolean allowBoots,
            boolean protectArmorBypassing, Set<String> excludedDamageTypes,
            boolean compatibleWithProtection, boolean availableInEnchantingTable,
            boolean availableOnBooks, Enchantment.Rarity rarity) {
        this.enabled = enabled;
        this.percentagePerLevel = percentagePerLevel;
        this.combinedCap = combinedCap;
        this.perHitCap = perHitCap;
        this.manaCostPerDamage = manaCostPerDamage;
        this.minimumPrevention = minimumPrevention;
        this.maximumLevel = maximumLevel;
        this.allowHelmet = allowHelmet;
        this.allowChestplate = allowChestplate;
        this.allowLeggings = allowLeggings;
        this.allowBoots = allowBoots;
        this.protectArmorBypassing = protectArmorBypassing;
        // Copying into a new LinkedHashSet detaches the field from the caller's set, so later
        // edits to that set cannot leak in, and keeps the configured order for iteration.
        this.excludedDamageTypes = Collections.unmodifiableSet(new LinkedHashSet<>(excludedDamageTypes));
        this.compatibleWithProtection = compatibleWithProtection;
        this.availableInEnchantingTable = availableInEnchantingTable;
        this.availableOnBooks = availableOnBooks;
        this.rarity = rarity;
    }

    /**
     * Unboxes each typed key into its primitive field; the master enabled flag comes from
     * values.isEnabled() rather than from a key, and rarity is stored as the enum it already is.
     */
    static ManaWardSettings from(ContentSettings values) {
        return new ManaWardSettings(values.isEnabled(),
                values.get(ManaWardDefinition.PREVENTION_PERCENTAGE_PER_LEVEL).doubleValue(),
                values.get(ManaWardDefinition.MAXIMUM_COMBINED_PREVENTION_PERCENTAGE).doubleValue(),
                values.get(ManaWardDefinition.MAXIMUM_PREVENTED_DAMAGE_PER_HIT).doubleValue(),
                values.get(ManaWardDefinition.MANA_COST_PER_PREVENTED_DAMAGE).doubleValue(),
                values.get(ManaWardDefinition.MINIMUM_PREVENTED_DAMAGE).doubleValue(),
                values.get(ManaWardDefinition.MAXIMUM_LEVEL).intValue(),
                values.get(ManaWardDefinition.ALLOW_HELMET).booleanValue(),
                values.get(ManaWardDefinition.ALLOW_CHESTPLATE).booleanValue(),
                values.get(ManaWardDefinition.ALLOW_LEGGINGS).booleanValue(),
                values.get(ManaWardDefinition.ALLOW_BOOTS).booleanValue(),
                values.get(ManaWardDefinition.PROTECT_ARMOR_BYPASSING_DAMAGE).booleanValue(),
                parseExcluded(values.get(ManaWardDefinition.EXCLUDED_DAMAGE_TYPES)),
                values.get(ManaWardDefinition.COMPATIBLE_WITH_PROTECTION).booleanValue(),
                values.get(ManaWardDefinition.AVAILABLE_IN_ENCHANTING_TABLE).booleanValue(),
                values.get(ManaWardDefinition.AVAILABLE_ON_BOOKS).booleanValue(),
                values.get(ManaWardDefinition.RARITY));
    }

    /**
     * Fixed instance with enabled false; the other numbers, such as 4.0 per level, a 40.0 combined
     * cap and maximum level 3, are literals here and are not read from configuration.
     */
    static ManaWardSettings disabled() {
        return new ManaWardSettings(false, 4.0D, 40.0D, 10.0D, 2.0D, 0.5D, 3,
                true, true, true, true, true, Collections.singleton("outOfWorld"), true,
                true, true, Enchantment.Rarity.RARE);
    }

    /**
     * Splits on commas only, with no trimming, so "lava,fall" gives [lava, fall, outOfWorld]. An
     * empty string skips the split and yields only outOfWorld, and a listed outOfWorld is not
     * duplicated because the set keeps its first position.
     */
    private static Set<String> parseExcluded(String canonical) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        if (!canonical.isEmpty()) {
            Collections.addAll(values, canonical.split(","));
        }

        // Out-of-world damage is always excluded, whatever the configured list says.
        values.add("outOfWorld");
        return values;
    }

    boolean isEnabled() {
        return enabled;
    }

    double getPercentagePerLevel() {
        return percentagePerLevel;
    }

    double getCombinedCap() {
        return combinedCap;
    }

    double getPerHitCap() {
        return perHitCap;
    }

    double getManaCostPerDamage() {
        return manaCostPerDamage;
    }

    double getMinimumPrevention() {
        return minimumPrevention;
    }

    int getMaximumLevel() {
        return maximumLevel;
    }

    boolean protectsArmorBypassing() {
        return protectArmorBypassing;
    }

    boolean isCompatibleWithProtection() {
        return compatibleWithProtection;
    }

    boolean isAvailableInEnchantingTable() {
        return availableInEnchantingTable;
    }

    boolean isAvailableOnBooks() {
        return availableOnBooks;
    }

    Enchantment.Rarity getRarity() {
        return rarity;
    }

    Set<String> getExcludedDamageTypes() {
        return excludedDamageTypes;
    }

    /**
     * Only the four armor slots can be allowed; any other slot, such as a hand slot, falls to the
     * default branch and returns false whatever the configuration says.
     */
    boolean allows(EntityEquipmentSlot slot) {
        switch (slot) {
            case HEAD: return allowHelmet;
            case CHEST: return allowChestplate;
            case LEGS: return allowLeggings;
            case FEET: return allowBoots;
            default: return false;
        }
    }
}
