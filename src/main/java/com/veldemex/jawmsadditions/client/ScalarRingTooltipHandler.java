/*
 * Client-side tooltip handler for one item that shows its scalar modifier through translation keys
 * built from a per-instance prefix. onTooltip matches the stack's item by reference, then fetches
 * the status and scalar presentation from the proxy. The four-argument appendTooltip binds the
 * client translator, and the five-argument overload does the work with any TranslationLookup. With
 * AUTHORITATIVE_ENABLED and a presentation present, one prefix.exact line carries the percentage
 * points. Otherwise a prefix.qualitative line is shown, followed by a red server-disabled line
 * only for AUTHORITATIVE_DISABLED.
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
public final class ScalarRingTooltipHandler {
    private final Item item;
    private final ContentId contentId;
    /**
     * Root of this handler's key family; ".exact" or ".qualitative" is appended, so a prefix p
     * yields the keys p.exact and p.qualitative.
     */
    private final String translationPrefix;

    public ScalarRingTooltipHandler(
            Item item, ContentId contentId, String translationPrefix) {
        this.item = item;
        this.contentId = contentId;
        this.translationPrefix = translationPrefix;
    }

    @SubscribeEvent
    public void onTooltip(ItemTooltipEvent event) {
        // Only stacks of the exact configured item get lines; any other item returns early.
        if (event.getItemStack().func_77973_b() != item) {
            return;
        }

        appendTooltip(
                event.getToolTip(),
                translationPrefix,
                JawmsAdditionsMod.proxy.presentationStatus(contentId),
                JawmsAdditionsMod.proxy.scalarPresentation(contentId));
    }

    interface TranslationLookup {
        String format(String key, Object... arguments);
    }

    static void appendTooltip(
            List<String> tooltip,
            String translationPrefix,
            ContentPresentationStatus status,
            Optional<ScalarModifierPresentation> presentation) {
        appendTooltip(
                tooltip,
                translationPrefix,
                status,
                presentation,
                I18n::func_135052_a);
    }

    static void appendTooltip(
            List<String> tooltip,
            String translationPrefix,
            ContentPresentationStatus status,
            Optional<ScalarModifierPresentation> presentation,
            TranslationLookup translations) {
        // Index 1 keeps the first tooltip line on top. An empty list inserts at 0 instead of
        // failing.
        int insertionIndex = Math.min(1, tooltip.size());

        if (status == ContentPresentationStatus.AUTHORITATIVE_ENABLED
                && presentation.isPresent()) {
            ScalarModifierPresentation values = presentation.get();
            tooltip.add(
                    insertionIndex,
                    TextFormatting.GRAY
                            + translations.format(
                                    translationPrefix + ".exact",
                                    decimal(values.getPercentagePoints())));
            return;
        }

        // The index is advanced so the disabled notice lands right after the qualitative line.
        tooltip.add(
                insertionIndex++,
                TextFormatting.GRAY + translations.format(translationPrefix + ".qualitative"));
        if (status == ContentPresentationStatus.AUTHORITATIVE_DISABLED) {
            tooltip.add(
                    insertionIndex,
                    TextFormatting.RED + translations.format("tooltip.jawmsadditions.disabled_by_server"));
        }
    }

    /**
     * For example, 7.5 renders as "7.5" and 10.0 renders as "10", never in exponent form.
     */
    private static String decimal(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
