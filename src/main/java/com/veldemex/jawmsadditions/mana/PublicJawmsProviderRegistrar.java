/*
 * Stateless singleton ManaProviderRegistrar. Each method converts the ContentId with
 * asResourceLocation and passes it, with the provider (and the item for registerItem), to the
 * matching static ManaApi registration method. No validation happens here, so a null providerId
 * throws NullPointerException before ManaApi is called.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.IContextualManaModifierProvider;
import com.veldemex.jawms.api.IItemManaModifierProvider;
import com.veldemex.jawms.api.ManaApi;
import com.veldemex.jawmsadditions.catalog.ContentId;

import net.minecraft.item.Item;

/** Public-API adapter kept isolated from product and operation code. */
public enum PublicJawmsProviderRegistrar implements ManaProviderRegistrar {
    INSTANCE;

    @Override public void registerItem(ContentId providerId, Item item, IItemManaModifierProvider provider) {
        ManaApi.registerItemProvider(providerId.asResourceLocation(), item, provider);
    }

    @Override public void registerContextual(ContentId providerId, IContextualManaModifierProvider provider) {
        ManaApi.registerContextualProvider(providerId.asResourceLocation(), provider);
    }
}
