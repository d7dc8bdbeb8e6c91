/*
 * Reasons a payment committed nothing; NONE marks committed and no-op outcomes.
 */
package com.veldemex.jawmsadditions.mana;

public enum ManaOperationFailure {
    NONE,
    BELOW_THRESHOLD,
    INSUFFICIENT_MANA,
    EXECUTION_CONTEXT_REJECTED,
    PROVIDER_REJECTED,
    INCONSISTENT_PROVIDER_RESULT
}
