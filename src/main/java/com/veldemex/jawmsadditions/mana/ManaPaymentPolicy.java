/*
 * Immutable payment policy. EXACT and PARTIAL are shared singletons, while threshold builds a new
 * instance. The minimum is 0 for EXACT and 1 for PARTIAL, but ManaOperations and
 * ManaOperationResolver read it only for THRESHOLD.
 */
package com.veldemex.jawmsadditions.mana;

public final class ManaPaymentPolicy {
    public enum Kind { EXACT, PARTIAL, THRESHOLD }

    private static final ManaPaymentPolicy EXACT = new ManaPaymentPolicy(Kind.EXACT, 0);
    private static final ManaPaymentPolicy PARTIAL = new ManaPaymentPolicy(Kind.PARTIAL, 1);

    private final Kind kind;
    private final int minimumCommitted;

    private ManaPaymentPolicy(Kind kind, int minimumCommitted) {
        this.kind = kind;
        this.minimumCommitted = minimumCommitted;
    }

    public static ManaPaymentPolicy exact() { return EXACT; }
    public static ManaPaymentPolicy partial() { return PARTIAL; }
    public static ManaPaymentPolicy threshold(int minimumCommitted) {
        // Rejecting zero and negative minimums keeps every THRESHOLD commit above zero.
        if (minimumCommitted <= 0) {
            throw new IllegalArgumentException("A threshold must be positive.");
        }
        return new ManaPaymentPolicy(Kind.THRESHOLD, minimumCommitted);
    }
    public Kind getKind() { return kind; }
    public int getMinimumCommitted() { return minimumCommitted; }
}
