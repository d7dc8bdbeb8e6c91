/*
 * A potion effect that also serves as the contextual mana provider: bindRuntime stores the current
 * settings, and getContribution turns the player's active instance of this effect into a
 * maximum-mana increase.
 */
package com.veldemex.jawmsadditions.content.potion;

import com.veldemex.jawms.api.IContextualManaModifierProvider;
import com.veldemex.jawms.api.ManaContribution;

import electroblob.wizardry.potion.PotionMagicEffect;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;

/**
 * Runtime potion effect whose active vanilla state is translated to a maximum-mana contribution.
 */
public final class ManaExpansionEffect extends PotionMagicEffect
        implements IContextualManaModifierProvider {

    private volatile ManaExpansionSettings settings = ManaExpansionSettings.disabled();

    ManaExpansionEffect(ResourceLocation icon) {
        super(false, ManaExpansionDefinition.LIQUID_COLOR, icon);
        this.func_76390_b("effect.jawmsadditions.mana_expansion");
        this.func_188413_j();
    }

    void bindRuntime(ManaExpansionSettings settings) {
        this.settings = settings;
    }

    @Override
    public ManaContribution getContribution(EntityPlayer player) {
        // Any null along this path, or a set field_72995_K flag, yields EMPTY before the settings
        // are read.
        if (player == null || player.field_70170_p == null || player.field_70170_p.field_72995_K) {
            return ManaContribution.EMPTY;
        }
        PotionEffect active = player.func_70660_b(this);
        return contributionFor(active, settings);
    }

    /**
     * Settings arrive as a parameter, so the result can be computed against any settings; an
     * effect instance of another potion counts as absent, and a computed 0 percentage gives EMPTY
     * rather than a zero increase.
     */
    ManaContribution contributionFor(PotionEffect active, ManaExpansionSettings settings) {
        if (!settings.isEnabled() || active == null || active.func_188419_a() != this) {
            return ManaContribution.EMPTY;
        }
        double percentage = settings.effectivePercentage(active.func_76458_c());
        return percentage == 0.0D ? ManaContribution.EMPTY
                : ManaContribution.builder().maximumManaIncrease(percentage).build();
    }
}
