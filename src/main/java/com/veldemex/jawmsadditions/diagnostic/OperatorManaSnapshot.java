/*
 * Holds one player's id, name, mana snapshot and active addon sources; the three single values
 * must be non-null and the source list is copied into an unmodifiable list, so later changes to
 * the caller's list are not seen.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.mana.ManaStateSnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

public final class OperatorManaSnapshot {
    private final UUID playerId;
    private final String playerName;
    private final ManaStateSnapshot mana;
    private final List<ActiveAddonSource> activeSources;

    public OperatorManaSnapshot(UUID playerId, String playerName, ManaStateSnapshot mana,
                                List<ActiveAddonSource> activeSources) {
        this.playerId = Objects.requireNonNull(playerId, "playerId");
        this.playerName = Objects.requireNonNull(playerName, "playerName");
        this.mana = Objects.requireNonNull(mana, "mana");
        // A null list throws from the ArrayList copy, while null elements are kept.
        this.activeSources = Collections.unmodifiableList(new ArrayList<>(activeSources));
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public ManaStateSnapshot getMana() {
        return mana;
    }

    public List<ActiveAddonSource> getActiveSources() {
        return activeSources;
    }
}
