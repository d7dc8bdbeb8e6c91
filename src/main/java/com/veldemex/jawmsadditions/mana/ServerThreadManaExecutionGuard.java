package com.veldemex.jawmsadditions.mana;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Allows mutations only when called on the server thread of the player's world.
 */
public final class ServerThreadManaExecutionGuard implements ManaExecutionGuard {
    @Override
    public boolean mayMutate(EntityPlayerMP player) {
        // A null player or a null anywhere along the call chain denies the mutation instead of
        // throwing.
        return player != null
                && player.func_71121_q() != null
                && player.func_71121_q().func_73046_m() != null
                && player.func_71121_q().func_73046_m().func_152345_ab();
    }
}
