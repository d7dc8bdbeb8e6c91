/*
 * Builds an OperatorManaSnapshot for a given server-side player.
 */
package com.veldemex.jawmsadditions.diagnostic;

import net.minecraft.entity.player.EntityPlayerMP;

public interface OperatorSnapshotQuery {
    OperatorManaSnapshot capture(EntityPlayerMP player);
}
