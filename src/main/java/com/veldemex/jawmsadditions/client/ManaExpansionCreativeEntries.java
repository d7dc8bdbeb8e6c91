/*
 * Appends potion stacks for a list of expansion potion types to a creative tab list, gated by
 * flags on a PotionEffectPresentation. Forms are appended in the order drinkable, splash, then
 * lingering, and the caller's varargs order is kept within each form. For example, three
 * expansions with all three forms enabled add nine stacks.
 */
package com.veldemex.jawmsadditions.client;

import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;

import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.NonNullList;

public final class ManaExpansionCreativeEntries {
    private ManaExpansionCreativeEntries() {
    }

    public static void append(
            NonNullList<ItemStack> items,
            PotionEffectPresentation presentation,
            PotionType... orderedExpansions) {
        // Nothing is added unless consumables are enabled and creative visibility is on; either
        // flag being false skips all three forms.
        if (!presentation.isConsumablesEnabled() || !presentation.isCreativeVisible()) {
            return;
        }

        if (presentation.isDrinkableEnabled()) {
            add(items, Items.field_151068_bn, orderedExpansions);
        }
        if (presentation.isSplashEnabled()) {
            add(items, Items.field_185155_bH, orderedExpansions);
        }
        if (presentation.isLingeringEnabled()) {
            add(items, Items.field_185156_bI, orderedExpansions);
        }
    }

    private static void add(
            NonNullList<ItemStack> items, Item item, PotionType[] orderedExpansions) {
        // Each expansion gets a fresh ItemStack, so setting the type on one stack cannot leak into
        // another. An empty varargs array adds nothing.
        for (PotionType expansion : orderedExpansions) {
            items.add(PotionUtils.func_185188_a(new ItemStack(item), expansion));
        }
    }
}
