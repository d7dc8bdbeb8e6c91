/*
 * JUnit checks for the Mana Ward enchantment: the cost and prevention formula, the ordered damage
 * gates in `ManaWardDamageHandler`, reentrancy, equipment level counting, and enchantment
 * applicability. A handler resolves a hit by recording decisions through a `DiagnosticSink`,
 * paying mana through `ManaOperations` over a fake `ManaMutationPort`, and returning the damage
 * left. The recorder keeps only each record's decision text, so decision order can be compared.
 * The operations helper fixes how much mana is available and which listener is told about each
 * payment.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldemex.jawms.api.ManaMutationFailure;
import com.veldemex.jawmsadditions.TestConfigs;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticCategory;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticRecord;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.mana.ManaMutationPort;
import com.veldemex.jawmsadditions.mana.ManaOperationCause;
import com.veldemex.jawmsadditions.mana.ManaOperationListener;
import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.ManaPaymentPolicy;
import com.veldemex.jawmsadditions.mana.ManaStateSnapshot;
import com.veldemex.jawmsadditions.mana.RawManaMutation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import org.junit.Test;

public class ManaWardRulesTest {
    /**
     * Settings with every key at its default.
     */
    private static final ManaWardSettings DEFAULTS = settings();
    private static final EntityPlayerMP PLAYER = new EntityPlayerMP(new MinecraftServer(System.out), "Alex", 0);

    /**
     * With the defaults, 20 damage at 3 levels gives 12% (4 per level), so 20 × 0.12 = 2.4 is
     * targeted, at a cost of 5 rounded up from a fraction.
     */
    @Test
    public void planTargetsAPercentagePerLevelWithinBothCapsAndRoundsTheCostUp() {
        ManaWardFormula.Plan plan = ManaWardFormula.plan(20.0, 3, DEFAULTS);
        assertEquals(12.0, plan.getPercentage(), 1e-9);
        assertEquals(2.4, plan.getTargetPrevention(), 1e-9);
        assertEquals(5, plan.getRequestedMana());
        // 30 levels at 4% would be 120%, capped at 40%.
        assertEquals(40.0, ManaWardFormula.plan(20.0, 30, DEFAULTS).getPercentage(), 0.0);
        // 100 damage at 40% would prevent 40, capped at 10 per hit.
        assertEquals(10.0, ManaWardFormula.plan(100.0, 30, DEFAULTS).getTargetPrevention(), 0.0);
        // 2 damage at 12% targets only 0.24, below the minimum.
        assertEquals("below_minimum_prevention", ManaWardFormula.plan(2.0, 3, DEFAULTS).getReason());
        assertEquals("no_effective_levels", ManaWardFormula.plan(20.0, 0, DEFAULTS).getReason());
        assertEquals("invalid_damage", ManaWardFormula.plan(Double.NaN, 3, DEFAULTS).getReason());
        // A zero per-level percentage or a zero per-hit cap both end as `zero_prevention`.
        assertEquals("zero_prevention", ManaWardFormula.plan(20.0, 3, settings("preventionPercentagePerLevel=0")).getReason());
        assertEquals("zero_prevention",
                ManaWardFormula.plan(20.0, 3, settings("maximumPreventedDamagePerHit=0")).getReason());
    }

    @Test
    public void preventionScalesWithThePaidShareOfTheRequest() {
        ManaWardFormula.Plan plan = ManaWardFormula.plan(20.0, 3, DEFAULTS);
        // Prevention scales with the paid share: 3 of 5 paid gives 2.4 × 3 / 5 = 1.44.
        assertEquals(1.44, ManaWardFormula.appliedPrevention(plan, pay(plan.getRequestedMana(), 3)), 1e-9);
        assertEquals(2.4, ManaWardFormula.appliedPrevention(plan, pay(plan.getRequestedMana(), 5)), 1e-9);
        assertEquals(0.0, ManaWardFormula.appliedPrevention(plan, pay(plan.getRequestedMana(), 0)), 0.0);
        // A null outcome and a plan without levels both prevent nothing.
        assertEquals(0.0, ManaWardFormula.appliedPrevention(plan, null), 0.0);
        assertEquals(0.0, ManaWardFormula.appliedPrevention(ManaWardFormula.plan(20.0, 0, DEFAULTS), pay(5, 5)), 0.0);
    }

    @Test
    public void damageGatesApplyInOrderAndNameTheFirstThatStopsProtection() {
        // Lava is excluded and armor-bypassing damage is not protected.
        ManaWardSettings strict = settings("excludedDamageTypes=lava", "protectArmorBypassingDamage=false");
        // One warded equipment state shared by the gate cases.
        ManaWardEquipment.State warded = new ManaWardEquipment.State(1, 3);
        // The gates run in order: source, damage, enabled, excluded type, armor bypass, levels,
        // payment. Each case names the first gate that fails.
        assertEquals("invalid_source", decision(DEFAULTS, null, false, 20.0, warded));
        assertEquals("invalid_damage", decision(DEFAULTS, "mob", false, -1.0, warded));
        // Lava is excluded here too, but the enabled gate comes first, so `disabled` is reported.
        assertEquals("disabled", decision(settings("enabled=false", "excludedDamageTypes=lava"), "lava", true, 20.0, warded));
        assertEquals("excluded_damage_type", decision(strict, "lava", true, 20.0, warded));
        // `outOfWorld` is excluded by default.
        assertEquals("excluded_damage_type", decision(DEFAULTS, "outOfWorld", false, 20.0, warded));
        assertEquals("armor_bypassing_disabled", decision(strict, "magic", true, 20.0, warded));
        assertEquals("no_effective_levels", decision(DEFAULTS, "magic", true, 20.0, new ManaWardEquipment.State(0, 0)));
        // Every gate passes, but the operations hold 0 mana, so payment cannot be used.
        assertEquals("payment_unusable", decision(DEFAULTS, "mob", false, 20.0, warded));
    }

    @Test
    public void aHitWhileTheSamePlayerIsBeingResolvedPassesUnprotected() {
        // Decisions are listed in the order recorded, so the inner call's decision comes first.
        List<String> decisions = new ArrayList<>();
        AtomicReference<ManaWardDamageHandler> handler = new AtomicReference<>();
        List<Double> inner = new ArrayList<>();
        // Runs when the outer payment is reported and resolves a second hit for the same player.
        ManaOperationListener reentering = (playerId, policy, outcome) ->
                inner.add(handler.get().resolve(PLAYER, "mob", false, 10.0, new ManaWardEquipment.State(1, 3)));
        handler.set(new ManaWardDamageHandler(new ManaWardEnchantment(), DEFAULTS, operations(5, reentering),
                recorder(decisions)));
        // The outer hit pays all 5 of 5 mana and prevents 2.4, leaving 20 − 2.4 = 17.6.
        assertEquals(17.6, handler.get().resolve(PLAYER, "mob", false, 20.0, new ManaWardEquipment.State(1, 3)), 1e-9);
        // The inner hit arrives while the player is still being resolved, so it returns its 10
        // damage untouched.
        assertEquals(10.0, inner.get(0), 0.0);
        assertEquals("[reentrant, damage_reduced]", decisions.toString());
    }

    @Test
    public void levelsCountPerAllowedPieceUpToTheMaximum() {
        // Head 5, chest 2 and other slots 1 with boots refused: only three pieces count, and their
        // 5 + 2 + 1 = 8 levels are capped to 6.
        ManaWardEquipment.State state = ManaWardEquipment.inspect(
                slot -> slot == EntityEquipmentSlot.HEAD ? 5 : slot == EntityEquipmentSlot.CHEST ? 2 : 1,
                settings("allowBoots=false"));
        assertEquals(3, state.getPieces());
        assertEquals(6, state.getLevels());
    }

    @Test
    public void enchantmentRulesFollowItsSettings() {
        ManaWardEnchantment enchantment = new ManaWardEnchantment();
        ItemStack helmet = new ItemStack(new ItemArmor(EntityEquipmentSlot.HEAD));
        // Before `bindRuntime` gives the enchantment settings, `func_92089_a` refuses even a
        // helmet.
        assertFalse(enchantment.func_92089_a(helmet));
        enchantment.bindRuntime(settings("availableInEnchantingTable=false", "allowBoots=false"));
        assertFalse(enchantment.canApplyAtEnchantingTable(helmet));
        // Once bound, helmets are accepted but boots are refused, following `allowBoots=false`.
        assertTrue(enchantment.func_92089_a(helmet));
        assertFalse(enchantment.func_92089_a(new ItemStack(new ItemArmor(EntityEquipmentSlot.FEET))));
        // Non-armor items and the empty stack are refused.
        assertFalse(enchantment.func_92089_a(new ItemStack(new Item())));
        assertFalse(enchantment.func_92089_a(ItemStack.EMPTY));
        assertTrue(enchantment.isAllowedOnBooks());
        assertFalse(DEFAULTS.allows(EntityEquipmentSlot.MAINHAND));
    }

    /**
     * Resolves one hit with 0 mana available and returns the first recorded decision.
     */
    private static String decision(ManaWardSettings settings, String type, boolean bypass, double incoming,
            ManaWardEquipment.State equipment) {
        List<String> decisions = new ArrayList<>();
        ManaWardDamageHandler handler = new ManaWardDamageHandler(new ManaWardEnchantment(), settings,
                operations(0, ManaOperationListener.NONE), recorder(decisions));
        double remaining = handler.resolve(PLAYER, type, bypass, incoming, equipment);
        // Every gate case must leave the damage unchanged.
        assertEquals(incoming, remaining, 0.0);
        return decisions.get(0);
    }

    /**
     * Keeps everything after `decision=` in each rendered record, so that text must end the
     * record.
     */
    private static DiagnosticSink recorder(List<String> decisions) {
        return new DiagnosticSink() {
            @Override
            public boolean isEnabled(DiagnosticCategory category) {
                return true;
            }

            @Override
            public void record(DiagnosticRecord record) {
                String line = record.render();
                decisions.add(line.substring(line.indexOf("decision=") + "decision=".length()));
            }

            @Override
            public void clearPlayer(UUID playerId) {
            }

            @Override
            public void clear() {
            }
        };
    }

    /**
     * Pays under the partial policy, so a shortfall yields a smaller payment instead of a failure.
     */
    private static ManaOperationOutcome pay(int requested, int available) {
        return operations(available, ManaOperationListener.NONE).pay(PLAYER, requested, ManaPaymentPolicy.partial(),
                ManaOperationCause.of("test"));
    }

    /** Operations whose provider drains up to the available mana. */
    private static ManaOperations operations(int available, ManaOperationListener listener) {
        // Reports a fixed mana amount, with 100 as the maximum in both snapshots.
        ManaMutationPort port = new ManaMutationPort() {
            @Override
            public int getCurrentMana(EntityPlayerMP player) {
                return available;
            }

            @Override
            public RawManaMutation consumeExact(EntityPlayerMP player, int amount, ManaOperationCause cause) {
                // Mana Ward uses partial payment, so an exact consume means the wrong path was
                // taken.
                throw new AssertionError("Mana Ward pays partially");
            }

            @Override
            public RawManaMutation drainUpTo(EntityPlayerMP player, int amount, ManaOperationCause cause) {
                // Drains `min(amount, available)`: asking for 5 with 3 available takes 3, recorded
                // as a change of −3.
                int taken = Math.min(amount, available);
                return new RawManaMutation(true, ManaMutationFailure.NONE, amount, -taken, cause.getId(),
                        ManaStateSnapshot.of(available, 100), ManaStateSnapshot.of(available - taken, 100));
            }
        };
        // The predicate accepts every player, so payment is never refused on that ground.
        return new ManaOperations(port, player -> true, listener);
    }

    private static ManaWardSettings settings(String... keyValues) {
        return ManaWardSettings.from(TestConfigs.settings(ManaWardDefinition.ID, keyValues));
    }
}
