/*
 * Adapts the external IManaService to ManaMutationPort. Reads of current mana pass straight
 * through. Consume and drain calls forward the cause's ResourceLocation id, then turn the returned
 * ManaMutationResult into an additions-owned RawManaMutation. Both mutation paths share copy,
 * which rebuilds the old and new states as ManaStateSnapshot values.
 */
package com.veldemex.jawmsadditions.mana;

import com.veldemex.jawms.api.IManaService;
import com.veldemex.jawms.api.ManaMutationResult;

import java.util.Objects;

import net.minecraft.entity.player.EntityPlayerMP;

/** Public JAWMS service adapter kept isolated by the operation layer. */
public final class JawmsManaMutationPort implements ManaMutationPort {
    private final IManaService service;

    public JawmsManaMutationPort(IManaService service) {
        this.service = Objects.requireNonNull(service, "service");
    }

    @Override
    public int getCurrentMana(EntityPlayerMP player) {
        return service.getCurrentMana(player);
    }

    @Override
    public RawManaMutation consumeExact(EntityPlayerMP player, int amount, ManaOperationCause cause) {
        return copy(service.consumeMana(player, amount, cause.getId()));
    }

    @Override
    public RawManaMutation drainUpTo(EntityPlayerMP player, int amount, ManaOperationCause cause) {
        return copy(service.drainMana(player, amount, cause.getId()));
    }

    /**
     * A null service result throws NullPointerException here. RawManaMutation's constructor then
     * also rejects a null failure, cause or state, so bad results stop before reaching the
     * resolver.
     */
    private RawManaMutation copy(ManaMutationResult result) {
        Objects.requireNonNull(result, "JAWMS mutation result");
        return new RawManaMutation(
                result.isSuccessful(),
                result.getFailure(),
                result.getRequestedAmount(),
                result.getActualDelta(),
                result.getCause(),
                ManaStateSnapshot.copyOf(result.getOldState()),
                ManaStateSnapshot.copyOf(result.getNewState()));
    }
}
