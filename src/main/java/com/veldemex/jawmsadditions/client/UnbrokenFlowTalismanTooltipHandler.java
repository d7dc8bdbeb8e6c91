/*
 * Client-side tooltip handler for one item that describes regeneration behaviour from its scalar
 * presentation. onTooltip matches the stack's item by reference and passes the proxy's status and
 * presentation to appendTooltip along with the client translator. In the AUTHORITATIVE_ENABLED
 * case with a presentation, up to two lines are inserted. The first is an eligibility line chosen
 * by eligibilityKey from two flags, and the second is a reduction line added when the percentage
 * points are positive. Either line may be absent, so that branch can add nothing. Other states
 * fall back to a qualitative line plus, for AUTHORITATIVE_DISABLED, a red disabled notice.
 */
package com.veldemex.jawmsadditions.client;

import com.veldemex.jawmsadditions.JawmsAdditionsMod;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.presentation.ContentPresentationStatus;
import com.veldemex.jawmsadditions.presentation.ScalarModifierPresentation;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.resources.I18n;
import net.minecraft.item.Item;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public final class UnbrokenFlowTalismanTooltipHandler {
    private final Item item;
    private final ContentId contentId;

    public UnbrokenFlowTalismanTooltipHandler(Item item, ContentId contentId) {
        this.item = item;
        this.contentId = contentId;
    }

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        if (event.getItemStack().func_77973_b() != item) {
            return;
        }

        appendTooltip(
                event.getToolTip(),
                JawmsAdditionsMod.proxy.presentationStatus(contentId),
                JawmsAdditionsMod.proxy.scalarPresentation(contentId),
                I18n::func_135052_a);
    }

    interface TranslationLookup {
        String format(String key, Object... arguments);
    }

    static void appendTooltip(
            List<String> tooltip,
            ContentPresentationStatus status,
            Optional<ScalarModifierPresentation> presentation,
            TranslationLookup translations) {
        // Index 1 keeps the first tooltip line on top. On an empty list the index is 0, so
        // inserting cannot go out of bounds.
        int index = Math.min(1, tooltip.size());

        if (status == ContentPresentationStatus.AUTHORITATIVE_ENABLED
                && presentation.isPresent()) {
            ScalarModifierPresentation values = presentation.get();
            String eligibilityKey = eligibilityKey(values);
            // The index advances only when an eligibility line was added, so the reduction line
            // either follows it or takes that slot itself.
            if (eligibilityKey != null) {
                tooltip.add(index++, TextFormatting.GRAY + translations.format(eligibilityKey));
            }
            // Zero or negative values add no line. For example, 15.0 shows "15", while 0.0 shows
            // nothing.
            if (values.getPercentagePoints() > 0.0D) {
                tooltip.add(
                        index,
                        TextFormatting.GRAY
                                + translations.format(
                                        "tooltip.jawmsadditions.unbroken_flow_talisman.reduction",
                                        decimal(values.getPercentagePoints())));
            }
            // Returning here keeps the qualitative and disabled lines out of the enabled case.
            return;
        }

        tooltip.add(
                index++,
                TextFormatting.GRAY
                        + translations.format("tooltip.jawmsadditions.unbroken_flow_talisman.qualitative"));
        if (status == ContentPresentationStatus.AUTHORITATIVE_DISABLED) {
            tooltip.add(
                    index,
                    TextFormatting.RED + translations.format("tooltip.jawmsadditions.disabled_by_server"));
        }
    }

    /**
     * The combined check comes first because either single-flag test would otherwise win when both
     * flags are set. With neither flag set, this returns null, and the caller treats null as no
     * eligibility line.
     */
    private static String eligibilityKey(ScalarModifierPresentation values) {
        if (values.canRegenerateDuringContinuousCasting()
                && values.canRegenerateDuringPostCastLockout()) {
            return "tooltip.jawmsadditions.unbroken_flow_talisman.both";
        }
        if (values.canRegenerateDuringContinuousCasting()) {
            return "tooltip.jawmsadditions.unbroken_flow_talisman.channeling";
        }
        if (values.canRegenerateDuringPostCastLockout()) {
            return "tooltip.jawmsadditions.unbroken_flow_talisman.after_casting";
        }
        return null;
    }

    /**
     * Trailing zeros are stripped without scientific notation, e.g. 20.0 becomes "20".
     */
    private static String decimal(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
