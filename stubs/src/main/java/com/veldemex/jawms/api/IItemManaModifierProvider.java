// Stand-in for the mana system's item provider: asked about each filled slot holding its item.
package com.veldemex.jawms.api;

import net.minecraft.entity.player.EntityPlayer;

public interface IItemManaModifierProvider {
    ManaContribution getContribution(EntityPlayer player, ManaItemContext context);
}
