/*
 * Registration boundary for item-bound and contextual mana modifier providers, each keyed by a
 * ContentId. PublicJawmsProviderRegistrar forwards both kinds to ManaApi.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.IContextualManaModifierProvider;
import com.veldemex.jawms.api.IItemManaModifierProvider;
import com.veldemex.jawmsadditions.catalog.ContentId;

import net.minecraft.item.Item;

/** Central public-API boundary for provider registration. */
public interface ManaProviderRegistrar {
    void registerItem(ContentId providerId, Item item, IItemManaModifierProvider provider);
    void registerContextual(ContentId providerId, IContextualManaModifierProvider provider);
}
