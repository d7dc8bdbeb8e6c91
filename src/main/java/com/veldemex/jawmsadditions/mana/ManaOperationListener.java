/*
 * Observer that ManaOperations.pay calls once per completed payment; NONE ignores everything.
 */
package com.veldemex.jawmsadditions.mana;

import java.util.UUID;

public interface ManaOperationListener {
    ManaOperationListener NONE = (playerId, policy, outcome) -> {};
    void onResult(UUID playerId, ManaPaymentPolicy policy, ManaOperationOutcome outcome);
}
