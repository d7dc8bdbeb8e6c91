package com.veldemex.jawmsadditions.diagnostic;

import java.util.Collections;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;

/** Read-only query for the add-on sources active on a player. */
public interface ActiveManaSourceQuery {
    List<ActiveAddonSource> findActiveSources(EntityPlayerMP player);
    /**
     * Reports no sources for any player, which the snapshot command prints as "none".
     */
    ActiveManaSourceQuery NONE = player -> Collections.emptyList();
}
