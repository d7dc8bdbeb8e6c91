package com.veldemex.jawmsadditions.mana;

import net.minecraft.entity.player.EntityPlayerMP;

/** Minimal operation-layer port over the public JAWMS service. */
public interface ManaMutationPort {
    int getCurrentMana(EntityPlayerMP player);
    /**
     * consumeExact backs the EXACT policy; drainUpTo backs PARTIAL and THRESHOLD, which may commit
     * less.
     */
    RawManaMutation consumeExact(EntityPlayerMP player, int amount, ManaOperationCause cause);
    RawManaMutation drainUpTo(EntityPlayerMP player, int amount, ManaOperationCause cause);
}
