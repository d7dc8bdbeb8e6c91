package com.veldemex.jawmsadditions.mana;

import net.minecraft.entity.player.EntityPlayer;

/** Public dependency boundary for invalidating JAWMS provider aggregates. */
public interface ManaModifierCacheDirtyMarker {
    /**
     * Invalidates cached provider aggregates; accepts any player, not only server-side ones.
     */
    void markDirty(EntityPlayer player);
}
