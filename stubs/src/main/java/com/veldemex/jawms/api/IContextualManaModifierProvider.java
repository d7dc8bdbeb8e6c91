// Stand-in for the mana system's contextual provider: asked about a player as a whole; its answer
// is cached until the player's modifier cache is marked dirty.
package com.veldemex.jawms.api;

import net.minecraft.entity.player.EntityPlayer;

public interface IContextualManaModifierProvider {
    ManaContribution getContribution(EntityPlayer player);
}
