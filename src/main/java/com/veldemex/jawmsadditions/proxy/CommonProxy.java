/*
 * Default proxy behaviour, used where no client presentation exists. Each query answers "nothing
 * known": status UNAVAILABLE, empty presentations, no creative entries, and every rarity or level
 * method returns the fallback it is given. ClientProxy overrides each method to consult the client
 * presentation runtime, so callers can use one API on both sides.
 */
package com.veldemex.jawmsadditions.proxy;

import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.presentation.ContentPresentationStatus;
import com.veldemex.jawmsadditions.presentation.EnchantmentPresentation;
import com.veldemex.jawmsadditions.presentation.PotionEffectPresentation;
import com.veldemex.jawmsadditions.presentation.ScalarModifierPresentation;

import java.util.Optional;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.EnumRarity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

import org.apache.logging.log4j.Logger;

public class CommonProxy {
    /**
     * No-op here, so common setup can call it unconditionally.
     */
    public void configureClient(final Logger logger) {
    }

    public ContentPresentationStatus presentationStatus(final ContentId id) {
        return ContentPresentationStatus.UNAVAILABLE;
    }

    public Optional<ScalarModifierPresentation> scalarPresentation(final ContentId id) {
        return Optional.empty();
    }

    public Optional<PotionEffectPresentation> potionPresentation(final ContentId id) {
        return Optional.empty();
    }

    public Optional<EnchantmentPresentation> enchantmentPresentation(final ContentId id) {
        return Optional.empty();
    }

    /**
     * Leaves the list untouched, so no mana expansion entries appear without a client
     * presentation.
     */
    public void addPotionSubItems(final NonNullList<ItemStack> items) {
    }

    public void addContentSubItem(final ContentId id, final Item item, final NonNullList<ItemStack> items) {
    }

    /**
     * Returning the caller's value keeps the item's own rarity when no presentation layer exists.
     */
    public EnumRarity contentRarity(final ContentId id, final EnumRarity serverFallback) {
        return serverFallback;
    }

    public Enchantment.Rarity enchantmentRarity(final ContentId id, final Enchantment.Rarity serverFallback) {
        return serverFallback;
    }

    /**
     * Returning the caller's value unchanged means the server-side maximum level applies.
     */
    public int enchantmentMaximumLevel(final ContentId id, final int serverFallback) {
        return serverFallback;
    }
}
