package com.veldemex.jawmsadditions.mana;

import net.minecraft.entity.player.EntityPlayerMP;

/** Mandatory guard for every direct mutation request that belongs to this mod's operation service. */
public interface ManaExecutionGuard {
    /**
     * Returning false makes pay report EXACT_COMMITTED never; it yields EXECUTION_CONTEXT_REJECTED
     * without touching mana.
     */
    boolean mayMutate(EntityPlayerMP player);
}
