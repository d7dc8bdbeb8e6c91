/*
 * Builds an OperatorManaSnapshot by reading the player's state from the mana service and the
 * player's active sources from the source query.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawms.api.IManaService;
import com.veldemex.jawmsadditions.mana.ManaStateSnapshot;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

/** Captures operator snapshots from the JAWMS mana service and the active source query. */
public final class JawmsOperatorSnapshotQuery implements OperatorSnapshotQuery {
    private final IManaService service;
    private final ActiveManaSourceQuery sources;

    public JawmsOperatorSnapshotQuery(IManaService service, ActiveManaSourceQuery sources) {
        this.service = Objects.requireNonNull(service, "service");
        this.sources = Objects.requireNonNull(sources, "sources");
    }

    @Override
    public OperatorManaSnapshot capture(EntityPlayerMP player) {
        Objects.requireNonNull(player, "player");
        // Rejects a null player, then takes the id and name from the player through func_110124_au
        // and func_70005_c_ before delegating.
        return capture(player, player.func_110124_au(), player.func_70005_c_());
    }

    /**
     * Package-private overload that uses the id and name exactly as given instead of reading them
     * from the player. The service state is passed through ManaStateSnapshot.copyOf.
     */
    OperatorManaSnapshot capture(EntityPlayerMP player, UUID playerId, String playerName) {
        return new OperatorManaSnapshot(playerId, playerName, ManaStateSnapshot.copyOf(service.getState(player)),
                sources.findActiveSources(player));
    }
}
