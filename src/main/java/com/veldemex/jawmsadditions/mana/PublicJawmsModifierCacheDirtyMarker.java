/*
 * Stateless singleton that passes each markDirty call unchanged to ManaApi.markModifierCacheDirty.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.ManaApi;

import net.minecraft.entity.player.EntityPlayer;

public enum PublicJawmsModifierCacheDirtyMarker implements ManaModifierCacheDirtyMarker {
    INSTANCE;

    @Override public void markDirty(EntityPlayer player) {
        ManaApi.markModifierCacheDirty(player);
    }
}
