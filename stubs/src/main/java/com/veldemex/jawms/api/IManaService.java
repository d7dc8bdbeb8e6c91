// Stand-in for the mana system's service: reads and spends a player's mana.
package com.veldemex.jawms.api;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;

public interface IManaService {
    int getCurrentMana(EntityPlayer player);

    /** Takes exactly the amount, or fails with INSUFFICIENT_MANA and takes nothing. */
    ManaMutationResult consumeMana(EntityPlayer player, int amount, ResourceLocation cause);

    /** Takes what there is, up to the amount. */
    ManaMutationResult drainMana(EntityPlayer player, int amount, ResourceLocation cause);

    ManaPublicState getState(EntityPlayer player);
}
