/*
 * Overall category of a payment; only the COMMITTED values carry nonzero amounts.
 */
package com.veldemex.jawmsadditions.mana;

public enum ManaOperationStatus {
    NO_OP,
    EXACT_COMMITTED,
    PARTIAL_COMMITTED,
    INSUFFICIENT,
    REJECTED
}
