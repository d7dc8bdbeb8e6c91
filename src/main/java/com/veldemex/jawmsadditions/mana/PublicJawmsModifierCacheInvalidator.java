/*
 * Stateless singleton that hands each invalidation straight to the public ManaApi.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.ManaApi;

import net.minecraft.entity.player.EntityPlayer;

public enum PublicJawmsModifierCacheInvalidator implements ManaModifierCacheInvalidator {
    /**
     * Only instance; the enum holds no fields or state.
     */
    INSTANCE;

    @Override
    public void invalidate(EntityPlayer player) {
        ManaApi.invalidateModifierCache(player);
    }
}
