/*
 * Tests mana payments made through ManaOperations.pay, which uses a ManaMutationPort provider, an
 * execution guard lambda and a ManaOperationListener; ManaOperationResolver is also called
 * directly to show which provider results it rejects. Port is a fake provider that either consumes
 * the whole amount or fails, or drains whatever it holds, and it can check the cause it is given.
 * The pay helper always requests 5, so each case only varies the mana held and the policy.
 * ServerThreadManaExecutionGuard is checked against a player whose server was created on another
 * thread.
 */
package com.veldemex.jawmsadditions.mana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veldemex.jawms.api.ManaMutationFailure;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

public class ManaOperationsTest {
    private static final ManaOperationCause CAUSE = ManaOperationCause.of("test");
    /**
     * This server is built on the test thread, so the guard test treats PLAYER as belonging to the
     * current server thread.
     */
    private static final EntityPlayerMP PLAYER = new EntityPlayerMP(new MinecraftServer(System.out), "Alex", 0);

    @Test
    public void zeroIsANoOpAndTheGuardAndThresholdRefuseBeforeAnyMutation() {
        List<ManaOperationOutcome> heard = new ArrayList<>();
        // The guard throws if it is consulted, so the calls below that return or throw
        // IllegalArgumentException show their checks run before the guard: a zero amount, a
        // negative amount, and a threshold above the amount.
        ManaOperations untouchable = new ManaOperations(new Port(0, null), player -> {
            throw new AssertionError("guard asked");
        }, (playerId, policy, outcome) -> {
            heard.add(outcome);
            throw new IllegalStateException("listener failure is swallowed");
        });
        // Paying 0 is a NO_OP even with a null player, and the listener still hears it once.
        assertEquals(ManaOperationStatus.NO_OP, untouchable.pay(null, 0, ManaPaymentPolicy.exact(), CAUSE).getStatus());
        assertEquals(1, heard.size());
        assertThrows(IllegalArgumentException.class, () -> untouchable.pay(PLAYER, -1, ManaPaymentPolicy.exact(), CAUSE));
        // A threshold of 6 on a payment of 5 can never be met, so it is refused as an argument
        // error.
        assertThrows(IllegalArgumentException.class, () -> untouchable.pay(PLAYER, 5, ManaPaymentPolicy.threshold(6), CAUSE));
        assertThrows(IllegalArgumentException.class, () -> ManaPaymentPolicy.threshold(0));

        // With the guard saying no, pay fails with EXECUTION_CONTEXT_REJECTED and no old state is
        // recorded.
        ManaOperationOutcome refused = new ManaOperations(new Port(50, null), player -> false, ManaOperationListener.NONE)
                .pay(PLAYER, 5, ManaPaymentPolicy.exact(), CAUSE);
        assertEquals(ManaOperationFailure.EXECUTION_CONTEXT_REJECTED, refused.getFailure());
        assertNull(refused.getOldState());
        // 3 held is below the threshold of 4, so pay reports INSUFFICIENT with BELOW_THRESHOLD as
        // the failure.
        ManaOperationOutcome below = new ManaOperations(new Port(3, null), player -> true, ManaOperationListener.NONE)
                .pay(PLAYER, 5, ManaPaymentPolicy.threshold(4), CAUSE);
        assertEquals(ManaOperationStatus.INSUFFICIENT, below.getStatus());
        assertEquals(ManaOperationFailure.BELOW_THRESHOLD, below.getFailure());
    }

    @Test
    public void policiesTellExactPartialAndInsufficientPaymentsApart() {
        assertEquals(ManaOperationStatus.EXACT_COMMITTED, pay(50, ManaPaymentPolicy.exact()).getStatus());
        // drainUpTo takes min(5, 3) = 3, so the payment is partial with 3 committed.
        ManaOperationOutcome partial = pay(3, ManaPaymentPolicy.partial());
        assertEquals(ManaOperationStatus.PARTIAL_COMMITTED, partial.getStatus());
        assertEquals(3, partial.getCommittedAmount());
        // With 0 held the drain takes nothing, and a partial policy reports that as INSUFFICIENT,
        // not as a partial payment of 0.
        assertEquals(ManaOperationStatus.INSUFFICIENT, pay(0, ManaPaymentPolicy.partial()).getStatus());
        // 4 held meets the threshold of 4, and min(5, 4) = 4 is committed as a partial payment.
        assertEquals(ManaOperationStatus.PARTIAL_COMMITTED, pay(4, ManaPaymentPolicy.threshold(4)).getStatus());
        // consumeExact fails because 5 > 3, and that shows up as INSUFFICIENT_MANA.
        ManaOperationOutcome tooLittle = pay(3, ManaPaymentPolicy.exact());
        assertEquals(ManaOperationStatus.INSUFFICIENT, tooLittle.getStatus());
        assertEquals(ManaOperationFailure.INSUFFICIENT_MANA, tooLittle.getFailure());
    }

    @Test
    public void resultsThatDisagreeWithThemselvesOrTheRequestAreRejected() {
        ResourceLocation cause = CAUSE.getId();
        // The result claims 4 was requested, but the payment asked for 5.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(true, ManaMutationFailure.NONE, 4, -2, cause, 10, 8));
        // The result reports a different cause id.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(true, ManaMutationFailure.NONE, 5, -2, new ResourceLocation("a:b"), 10, 8));
        // Delta -3 does not match the drop from 10 to 8.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(true, ManaMutationFailure.NONE, 5, -3, cause, 10, 8));
        // A positive delta with mana rising from 8 to 10 cannot be a payment.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(true, ManaMutationFailure.NONE, 5, 2, cause, 8, 10));
        // A failed result must name a failure rather than NONE.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(false, ManaMutationFailure.NONE, 5, 0, cause, 10, 10));
        // Delta -6 takes more than the 5 requested.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(true, ManaMutationFailure.NONE, 5, -6, cause, 10, 4));
        // A failed result must leave mana unchanged, yet this one goes from 10 to 9.
        assertInconsistent(ManaPaymentPolicy.partial(), raw(false, ManaMutationFailure.INSUFFICIENT_MANA, 5, -1, cause, 10, 9));
        // An exact payment that takes only 2 of 5 yet claims success is rejected.
        assertInconsistent(ManaPaymentPolicy.exact(), raw(true, ManaMutationFailure.NONE, 5, -2, cause, 10, 8));
        // Taking 2 under threshold(3) is below the floor the policy allows.
        assertInconsistent(ManaPaymentPolicy.threshold(3), raw(true, ManaMutationFailure.NONE, 5, -2, cause, 10, 8));
    }

    @Test
    public void onlyTheServerThreadMayMutate() throws Exception {
        AtomicReference<MinecraftServer> elsewhere = new AtomicReference<>();
        // Creating the server on a separate thread, and joining it before reading the reference,
        // gives a server whose owning thread is not the test thread.
        Thread starter = new Thread(() -> elsewhere.set(new MinecraftServer(System.out)));
        starter.start();
        starter.join();
        ServerThreadManaExecutionGuard guard = new ServerThreadManaExecutionGuard();
        assertTrue(guard.mayMutate(PLAYER));
        assertFalse(guard.mayMutate(new EntityPlayerMP(elsewhere.get(), "Remote", 0)));
        assertFalse(guard.mayMutate(null));
    }

    /**
     * Every case resolves a request of 5 and must come back REJECTED with nothing committed, even
     * when the raw result shows mana moving.
     */
    private static void assertInconsistent(ManaPaymentPolicy policy, RawManaMutation raw) {
        ManaOperationOutcome outcome = ManaOperationResolver.resolve(5, policy, CAUSE, raw);
        assertEquals(ManaOperationStatus.REJECTED, outcome.getStatus());
        assertEquals(ManaOperationFailure.INCONSISTENT_PROVIDER_RESULT, outcome.getFailure());
        assertEquals(0, outcome.getCommittedAmount());
    }

    private static RawManaMutation raw(boolean successful, ManaMutationFailure failure, int requested, int delta,
            ResourceLocation cause, int before, int after) {
        // Capacity is fixed at 100; only the current mana before and after varies.
        return new RawManaMutation(successful, failure, requested, delta, cause, ManaStateSnapshot.of(before, 100),
                ManaStateSnapshot.of(after, 100));
    }

    /** Pays 5 from a provider holding the given mana. */
    private static ManaOperationOutcome pay(int available, ManaPaymentPolicy policy) {
        // The guard always allows the payment, and the port expects CAUSE, so a different cause
        // reaching consumeExact fails the test.
        return new ManaOperations(new Port(available, CAUSE), player -> true, ManaOperationListener.NONE)
                .pay(PLAYER, 5, policy, CAUSE);
    }

    /** A provider that consumes exactly or drains what it holds, as the mana system does. */
    private static final class Port implements ManaMutationPort {
        private final int available;
        /**
         * consumeExact asserts that the cause equals this value; ports built with null turn any
         * consumeExact call carrying CAUSE into a test failure.
         */
        private final ManaOperationCause expected;

        private Port(int available, ManaOperationCause expected) {
            this.available = available;
            this.expected = expected;
        }

        @Override
        public int getCurrentMana(EntityPlayerMP player) {
            return available;
        }

        @Override
        public RawManaMutation consumeExact(EntityPlayerMP player, int amount, ManaOperationCause cause) {
            assertEquals(expected, cause);
            // A failed consume reports delta 0 with before equal to after; a successful one lowers
            // mana by the full amount.
            return amount > available
                    ? raw(false, ManaMutationFailure.INSUFFICIENT_MANA, amount, 0, cause.getId(), available, available)
                    : raw(true, ManaMutationFailure.NONE, amount, -amount, cause.getId(), available, available - amount);
        }

        @Override
        public RawManaMutation drainUpTo(EntityPlayerMP player, int amount, ManaOperationCause cause) {
            // Always reports success even when it takes 0; for example, holding 3 and asked for 5,
            // it reports delta -3 and mana going from 3 to 0.
            int taken = Math.min(amount, available);
            return raw(true, ManaMutationFailure.NONE, amount, -taken, cause.getId(), available, available - taken);
        }
    }
}
