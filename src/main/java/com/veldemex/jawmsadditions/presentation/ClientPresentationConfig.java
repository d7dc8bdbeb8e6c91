/*
 * Holds one immutable snapshot of which content ids are enabled, plus scalar, potion and
 * enchantment presentation values keyed by id and a diagnostics flag. The private constructor
 * copies each input into a TreeSet or TreeMap, so iteration follows ContentId's natural ordering.
 * It rejects nulls, duplicates and non-neutral values for ids outside the enabled set, then
 * exposes the copies only through unmodifiable views. Every static current overload fills the maps
 * it omits with empty ones and reaches that constructor. The maps need not hold an entry for every
 * enabled id.
 */
package com.veldemex.jawmsadditions.presentation;

import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/** Complete immutable content presentation snapshot. */
public final class ClientPresentationConfig {
    /**
     * Being static, this takes no part in equals or hashCode; every instance reports it through
     * getProtocolVersion.
     */
    public static final int PROTOCOL_VERSION = 8;

    /**
     * Sorted and unmodifiable; isEnabled reads it, and the constructor checks each map entry
     * against the local copy behind it.
     */
    private final SortedSet<ContentId> enabledContentIds;
    private final SortedMap<ContentId, ScalarModifierPresentation> scalarModifiers;
    private final SortedMap<ContentId, PotionEffectPresentation> potionEffects;
    private final SortedMap<ContentId, EnchantmentPresentation> enchantments;
    private final boolean syncDiagnosticsEnabled;

    private ClientPresentationConfig(
        Collection<ContentId> enabledContentIds,
        Map<ContentId, ScalarModifierPresentation> scalarModifiers,
        Map<ContentId, PotionEffectPresentation> potionEffects,
        Map<ContentId, EnchantmentPresentation> enchantments,
        boolean syncDiagnosticsEnabled) {
        // A null id in the collection would also fail inside the TreeSet, so it is checked first
        // to give an IllegalArgumentException.
        TreeSet<ContentId> copiedIds = new TreeSet<ContentId>();
        for (ContentId id : enabledContentIds) {
            if (id == null) {
                throw new IllegalArgumentException("Enabled content ids cannot contain null");
            }
            // add returns false when an equal id is already present, so a list such as [a, a]
            // throws on its second element.
            if (!copiedIds.add(id)) {
                throw new IllegalArgumentException("Duplicate enabled content id: " + id);
            }
        }
        // The set must be complete before the map loops run, because each of them consults
        // copiedIds.
        this.enabledContentIds = Collections.unmodifiableSortedSet(copiedIds);

        TreeMap<ContentId, ScalarModifierPresentation> copiedScalars =
            new TreeMap<ContentId, ScalarModifierPresentation>();
        for (Map.Entry<ContentId, ScalarModifierPresentation> entry : scalarModifiers.entrySet()) {
            ScalarModifierPresentation value = entry.getValue();
            boolean identifiedByEnabledIds = copiedIds.contains(entry.getKey());
            // A disabled id may carry only a rarity: (false, 0.0, RARE) with both regeneration
            // flags false passes, while (true, 0.0, RARE) throws. A null value skips this test so
            // it reaches the null message below.
            if (!identifiedByEnabledIds
                && value != null
                && (value.isCreativeVisible()
                || value.getPercentagePoints() != 0.0D
                || value.canRegenerateDuringContinuousCasting()
                || value.canRegenerateDuringPostCastLockout())) {
                throw new IllegalArgumentException(
                    "Disabled scalar presentation may carry rarity only: " + entry.getKey());
            }
            // value is tested before put, so a null is never stored. A non-null return from put
            // means the tree already held a key that compares equal.
            if (value == null || copiedScalars.put(entry.getKey(), value) != null) {
                throw new IllegalArgumentException(
                    "Invalid duplicate or null scalar presentation: " + entry.getKey());
            }
        }
        this.scalarModifiers = Collections.unmodifiableSortedMap(copiedScalars);

        TreeMap<ContentId, PotionEffectPresentation> copiedPotions =
            new TreeMap<ContentId, PotionEffectPresentation>();
        for (Map.Entry<ContentId, PotionEffectPresentation> entry : potionEffects.entrySet()) {
            PotionEffectPresentation value = entry.getValue();
            // Unlike the scalar loop, null and duplicate checks run before the neutrality check. A
            // throw discards the local copy along with the failed construction.
            if (value == null || copiedPotions.put(entry.getKey(), value) != null) {
                throw new IllegalArgumentException(
                    "Invalid duplicate or null potion presentation: " + entry.getKey());
            }
            // For a disabled id the value must be the all-false, all-zero form that
            // isDisabledSentinel tests for.
            if (!copiedIds.contains(entry.getKey()) && !value.isDisabledSentinel()) {
                throw new IllegalArgumentException(
                    "Disabled potion presentation must be neutral: " + entry.getKey());
            }
        }
        this.potionEffects = Collections.unmodifiableSortedMap(copiedPotions);

        TreeMap<ContentId, EnchantmentPresentation> copiedEnchantments =
            new TreeMap<ContentId, EnchantmentPresentation>();
        for (Map.Entry<ContentId, EnchantmentPresentation> entry : enchantments.entrySet()) {
            EnchantmentPresentation value = entry.getValue();
            if (value == null || copiedEnchantments.put(entry.getKey(), value) != null) {
                throw new IllegalArgumentException(
                    "Invalid duplicate or null enchantment presentation: " + entry.getKey());
            }
            // Enabled ids need a maximum level above 0 and disabled ids need level 0, so every
            // stored level agrees with set membership; rarity is free in both cases.
            boolean enabled = copiedIds.contains(entry.getKey());
            if (enabled && !value.isEnabledValues()) {
                throw new IllegalArgumentException(
                    "Enabled enchantment presentation requires active values: " + entry.getKey());
            }
            if (!enabled && !value.isDisabledSentinel()) {
                throw new IllegalArgumentException(
                    "Disabled enchantment presentation must be neutral: " + entry.getKey());
            }
        }
        this.enchantments = Collections.unmodifiableSortedMap(copiedEnchantments);
        this.syncDiagnosticsEnabled = syncDiagnosticsEnabled;
    }

    /** Builds a representation for the supplied enabled content, without presentation values. */
    public static ClientPresentationConfig current(
        Collection<ContentId> enabledContentIds) {
        // Delegates to the five-argument overload with three empty maps and diagnostics off.
        return current(enabledContentIds, Collections.<ContentId, ScalarModifierPresentation>emptyMap(),
            Collections.<ContentId, PotionEffectPresentation>emptyMap(),
            Collections.<ContentId, EnchantmentPresentation>emptyMap(), false);
    }

    /** Builds a representation without presentation values, with optional sync diagnostics. */
    public static ClientPresentationConfig current(
        Collection<ContentId> enabledContentIds,
        boolean syncDiagnosticsEnabled) {
        return current(enabledContentIds, Collections.<ContentId, ScalarModifierPresentation>emptyMap(),
            Collections.<ContentId, PotionEffectPresentation>emptyMap(),
            Collections.<ContentId, EnchantmentPresentation>emptyMap(), syncDiagnosticsEnabled);
    }

    /** Builds a scalar-only representation. */
    public static ClientPresentationConfig current(
        Collection<ContentId> enabledContentIds,
        Map<ContentId, ScalarModifierPresentation> scalarModifiers,
        boolean syncDiagnosticsEnabled) {
        return new ClientPresentationConfig(
            enabledContentIds, scalarModifiers,
            Collections.<ContentId, PotionEffectPresentation>emptyMap(),
            Collections.<ContentId, EnchantmentPresentation>emptyMap(), syncDiagnosticsEnabled);
    }

    /** Builds a scalar and potion representation with optional diagnostics. */
    public static ClientPresentationConfig current(
        Collection<ContentId> enabledContentIds,
        Map<ContentId, ScalarModifierPresentation> scalarModifiers,
        Map<ContentId, PotionEffectPresentation> potionEffects,
        boolean syncDiagnosticsEnabled) {
        return new ClientPresentationConfig(
            enabledContentIds, scalarModifiers, potionEffects,
            Collections.<ContentId, EnchantmentPresentation>emptyMap(), syncDiagnosticsEnabled);
    }

    /** Builds the complete representation with optional diagnostics. */
    public static ClientPresentationConfig current(
        Collection<ContentId> enabledContentIds,
        Map<ContentId, ScalarModifierPresentation> scalarModifiers,
        Map<ContentId, PotionEffectPresentation> potionEffects,
        Map<ContentId, EnchantmentPresentation> enchantments,
        boolean syncDiagnosticsEnabled) {
        return new ClientPresentationConfig(
            enabledContentIds, scalarModifiers, potionEffects, enchantments, syncDiagnosticsEnabled);
    }

    /**
     * Returns the class constant regardless of which instance is asked.
     */
    public int getProtocolVersion() { return PROTOCOL_VERSION; }

    public SortedSet<ContentId> getEnabledContentIds() { return enabledContentIds; }

    /**
     * The unmodifiable view delegates to the TreeSet, so a null id throws NullPointerException
     * rather than returning false.
     */
    public boolean isEnabled(ContentId id) { return enabledContentIds.contains(id); }

    public SortedMap<ContentId, ScalarModifierPresentation> getScalarModifiers() {
        return scalarModifiers;
    }

    public SortedMap<ContentId, PotionEffectPresentation> getPotionEffects() {
        return potionEffects;
    }

    public SortedMap<ContentId, EnchantmentPresentation> getEnchantments() {
        return enchantments;
    }

    public boolean isSyncDiagnosticsEnabled() { return syncDiagnosticsEnabled; }

    @Override
    public boolean equals(Object other) {
        // The sorted collections compare by content, so two configs built from the same entries in
        // different input orders are equal.
        return this == other
            || other instanceof ClientPresentationConfig
            && enabledContentIds.equals(((ClientPresentationConfig) other).enabledContentIds)
            && scalarModifiers.equals(((ClientPresentationConfig) other).scalarModifiers)
            && potionEffects.equals(((ClientPresentationConfig) other).potionEffects)
            && enchantments.equals(((ClientPresentationConfig) other).enchantments)
            && syncDiagnosticsEnabled == ((ClientPresentationConfig) other).syncDiagnosticsEnabled;
    }

    @Override
    public int hashCode() {
        // Folds the five fields with multiplier 31 in the same order equals compares them.
        int result = 31 * enabledContentIds.hashCode() + scalarModifiers.hashCode();
        result = 31 * result + potionEffects.hashCode();
        result = 31 * result + enchantments.hashCode();
        return 31 * result + (syncDiagnosticsEnabled ? 1 : 0);
    }
}
