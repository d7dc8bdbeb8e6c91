/*
 * Declares one operation that invalidates cached mana modifiers for a given player.
 */
package com.veldemex.jawmsadditions.mana;

import net.minecraft.entity.player.EntityPlayer;

public interface ManaModifierCacheInvalidator {
    void invalidate(EntityPlayer player);
}
