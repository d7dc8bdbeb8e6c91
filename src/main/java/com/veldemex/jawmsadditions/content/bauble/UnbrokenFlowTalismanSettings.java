/*
 * Holds one immutable snapshot of the talisman's configuration. from() builds it out of
 * ContentSettings, and it goes to UnbrokenFlowTalismanItem.bindRuntime or to the definition's
 * presentation; disabled() supplies the item's starting value.
 */
package com.veldemex.jawmsadditions.content.bauble;

import com.veldemex.jawmsadditions.config.ContentSettings;

import net.minecraft.item.EnumRarity;

final class UnbrokenFlowTalismanSettings {
    /**
     * Fallback: not enabled, both flags false and 0.0 reduction, so it is also neutral. Its RARE
     * rarity, the RARITY key's default, is what the item reports before real settings arrive; loot
     * is off with weight 1.
     */
    private static final UnbrokenFlowTalismanSettings DISABLED =
            new UnbrokenFlowTalismanSettings(false, false, false, 0.0D,
                    false, EnumRarity.RARE, false, 1);

    private final boolean enabled;
    private final boolean regenerateDuringContinuousCasting;
    private final boolean regenerateDuringPostCastLockout;
    private final double manaRegenerationReductionPercent;
    private final boolean showInCreativeTab;
    private final EnumRarity rarity;
    private final boolean lootEnabled;
    private final int lootWeight;

    /**
     * Private, so instances come only from from() and the DISABLED constant.
     */
    private UnbrokenFlowTalismanSettings(boolean enabled,
                                          boolean regenerateDuringContinuousCasting,
                                          boolean regenerateDuringPostCastLockout,
                                          double manaRegenerationReductionPercent,
                                          boolean showInCreativeTab,
                                          EnumRarity rarity,
                                          boolean lootEnabled, int lootWeight) {
        this.enabled = enabled;
        this.regenerateDuringContinuousCasting = regenerateDuringContinuousCasting;
        this.regenerateDuringPostCastLockout = regenerateDuringPostCastLockout;
        this.manaRegenerationReductionPercent = manaRegenerationReductionPercent;
        this.showInCreativeTab = showInCreativeTab;
        this.rarity = rarity;
        this.lootEnabled = lootEnabled;
        this.lootWeight = lootWeight;
    }

    /**
     * Each get result is unboxed into a primitive, so every key must yield a non-null value;
     * enabled comes from ContentSettings.isEnabled. The three regeneration arguments follow the
     * constructor order: continuous casting, post-cast lockout, reduction percent.
     */
    static UnbrokenFlowTalismanSettings from(ContentSettings settings) {
        return new UnbrokenFlowTalismanSettings(settings.isEnabled(),
                settings.get(UnbrokenFlowTalismanDefinition.REGENERATE_DURING_CONTINUOUS_CASTING),
                settings.get(UnbrokenFlowTalismanDefinition.REGENERATE_DURING_POST_CAST_LOCKOUT),
                settings.get(UnbrokenFlowTalismanDefinition.MANA_REGENERATION_REDUCTION_PERCENT),
                settings.get(UnbrokenFlowTalismanDefinition.SHOW_IN_CREATIVE_TAB),
                settings.get(UnbrokenFlowTalismanDefinition.RARITY),
                settings.get(UnbrokenFlowTalismanDefinition.LOOT_ENABLED),
                settings.get(UnbrokenFlowTalismanDefinition.LOOT_WEIGHT));
    }

    static UnbrokenFlowTalismanSettings disabled() {
        return DISABLED;
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean canRegenerateDuringContinuousCasting() {
        return regenerateDuringContinuousCasting;
    }

    boolean canRegenerateDuringPostCastLockout() {
        return regenerateDuringPostCastLockout;
    }

    /**
     * A percent, passed unchanged to regenerationReduction and to the diagnostic output; 50.0 in
     * the config stays 50.0 here.
     */
    double getManaRegenerationReductionPercent() {
        return manaRegenerationReductionPercent;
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
