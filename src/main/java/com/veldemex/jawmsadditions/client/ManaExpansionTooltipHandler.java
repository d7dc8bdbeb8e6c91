/*
 * Client-side tooltip handler that adds mana-expansion lines to stacks whose potion type is one of
 * three configured types. onTooltip filters by identity against those types, reads the first
 * effect's amplifier, and fetches the presentation status and optional presentation from the mod
 * proxy before delegating to appendTooltip. appendTooltip receives its translator as a parameter,
 * so it can run with any key-plus-arguments formatter. An exact percentage is shown only when the
 * status is AUTHORITATIVE_ENABLED and a presentation exists. Otherwise a qualitative line is
 * shown, followed by a red disabled line when the status is AUTHORITATIVE_DISABLED.
 */
package com.veldemex.jawmsadditions.client;

import com.veldemex.jawmsadditions.JawmsAdditionsMod;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.presentation.ContentPresentationStatus;
import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.resources.I18n;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public final class ManaExpansionTooltipHandler {
    private final ContentId contentId;
    private final PotionType normal;
    private final PotionType extended;
    private final PotionType strong;

    public ManaExpansionTooltipHandler(
            ContentId contentId, PotionType normal, PotionType extended, PotionType strong) {
        this.contentId = contentId;
        this.normal = normal;
        this.extended = extended;
        this.strong = strong;
    }

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        PotionType type = PotionUtils.func_185191_c(event.getItemStack());
        // This is a reference comparison, so only these exact type instances match; any other
        // potion type returns without touching the tooltip.
        if (type != normal && type != extended && type != strong) {
            return;
        }

        appendTooltip(
                event.getToolTip(),
                amplifier(type),
                JawmsAdditionsMod.proxy.presentationStatus(contentId),
                JawmsAdditionsMod.proxy.potionPresentation(contentId),
                I18n::func_135052_a);
    }

    /**
     * Matches the shape of the client formatter passed in onTooltip, letting appendTooltip use
     * that or any other key-plus-arguments function.
     */
    interface TranslationLookup {
        String format(String key, Object... arguments);
    }

    static void appendTooltip(
            List<String> tooltip,
            int amplifier,
            ContentPresentationStatus status,
            Optional<PotionEffectPresentation> presentation,
            TranslationLookup translations) {
        // Index 1 places the new lines just under the first tooltip line. With an empty list the
        // index becomes 0, so add does not throw.
        int index = Math.min(1, tooltip.size());

        if (status == ContentPresentationStatus.AUTHORITATIVE_ENABLED
                && presentation.isPresent()) {
            tooltip.add(
                    index,
                    TextFormatting.GRAY
                            + translations.format(
                                    "tooltip.jawmsadditions.mana_expansion.exact",
                                    decimal(presentation.get().effectivePercentage(amplifier))));
            // The exact branch adds only one line, so no disabled notice can follow it.
            return;
        }

        // The post-increment makes a following disabled line land directly under this one, e.g. at
        // indexes 1 then 2.
        tooltip.add(
                index++,
                TextFormatting.GRAY + translations.format("tooltip.jawmsadditions.mana_expansion.qualitative"));
        if (status == ContentPresentationStatus.AUTHORITATIVE_DISABLED) {
            tooltip.add(
                    index,
                    TextFormatting.RED + translations.format("tooltip.jawmsadditions.disabled_by_server"));
        }
    }

    private int amplifier(PotionType type) {
        List<PotionEffect> effects = type.func_185170_a();
        // A type with no effects yields amplifier 0. Otherwise only the first effect counts, e.g.
        // an amplifier of 1 there passes 1 to effectivePercentage.
        return effects.isEmpty() ? 0 : effects.get(0).func_76458_c();
    }

    /**
     * Drops trailing zeros and avoids exponent notation: 12.5 renders as "12.5", and 100.0 renders
     * as "100" rather than "1E+2".
     */
    private static String decimal(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
