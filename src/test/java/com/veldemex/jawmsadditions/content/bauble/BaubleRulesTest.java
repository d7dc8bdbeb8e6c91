/*
 * JUnit checks for the bauble rules: equipped-slot eligibility and the contributions of the two
 * rings and the talisman. Eligibility is read from a real Baubles handler on a player, and
 * contributions are computed from a ready-made `Decision` plus settings built by `TestConfigs`
 * with key=value overrides. Unchanged, disabled or rejected cases must return the shared
 * `ManaContribution.EMPTY` instance itself.
 */
package com.veldemex.jawmsadditions.content.bauble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import baubles.api.BaubleType;
import baubles.api.BaublesApi;
import baubles.api.cap.IBaublesItemHandler;

import com.veldemex.jawms.api.ManaContribution;
import com.veldemex.jawms.api.ManaItemContext;
import com.veldemex.jawms.api.ManaSlotCategory;
import com.veldemex.jawmsadditions.TestConfigs;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;

import org.junit.Test;

public class BaubleRulesTest {
    /**
     * Shared decisions, so contribution cases need no handler.
     */
    private static final EquippedBaubleEligibility.Decision EFFECTIVE = EquippedBaubleEligibility.Decision.effective();
    private static final EquippedBaubleEligibility.Decision REJECTED =
            EquippedBaubleEligibility.Decision.rejected("not_equipped_here");

    @Test
    public void eligibilityNamesTheFirstFailedCheck() {
        Item ring = ManaReservoirRingDefinition.INSTANCE.getItem();
        IBaublesItemHandler handler = BaublesApi.getBaublesHandler(
                new EntityPlayerMP(new MinecraftServer(System.out), "Alex", 0));
        ItemStack stack = new ItemStack(ring);
        // Slots 0 and 1 hold the same ring stack, and slot 2 holds an unrelated item.
        handler.setStackInSlot(0, stack);
        handler.setStackInSlot(1, stack);
        handler.setStackInSlot(2, new ItemStack(new Item()));
        // The checks run in order: slot category (a null context fails here), then bauble slot,
        // then that the stack is equipped there.
        assertEquals("invalid_slot_category", reason(ring, null, handler));
        assertEquals("invalid_bauble_slot", reason(ring, context(-1, stack), handler));
        // Slot 0 holds the ring, but in Baubles it is not one of the ring slots, so the slot check
        // fails first.
        assertEquals("invalid_bauble_slot", reason(ring, context(0, stack), handler));
        // A missing handler also fails the slot check.
        assertEquals("invalid_bauble_slot", reason(ring, context(1, stack), null));
        // Slot 2 is a ring slot but holds a different item.
        assertEquals("not_equipped_here", reason(ring, context(2, stack), handler));
        // An empty context stack does not match the ring in slot 1.
        assertEquals("not_equipped_here", reason(ring, context(1, ItemStack.EMPTY), handler));
        assertEquals("effective", reason(ring, context(1, stack), handler));
        assertTrue(EquippedBaubleEligibility.evaluate(ring, BaubleType.RING, context(1, stack), handler).isEffective());
    }

    @Test
    public void ringsContributeTheirPercentageOnlyWhenEnabledEffectiveAndNonZero() {
        ManaReservoirRingItem reservoir = ManaReservoirRingDefinition.INSTANCE.getItem();
        // The default settings give a 10% maximum mana increase.
        assertEquals(10.0D, reservoir.contributionForDecision(EFFECTIVE, reservoir())
                .getMaximumManaIncrease(), 0.0D);
        assertSame(ManaContribution.EMPTY, reservoir.contributionForDecision(REJECTED, reservoir()));
        assertSame(ManaContribution.EMPTY, reservoir.contributionForDecision(EFFECTIVE, reservoir("enabled=false")));
        assertSame(ManaContribution.EMPTY,
                reservoir.contributionForDecision(EFFECTIVE, reservoir("maximumManaIncreasePercent=0")));
        // The full entry point with null player and context still yields `EMPTY` when disabled.
        assertSame(ManaContribution.EMPTY, reservoir.contributionFor(null, null, reservoir("enabled=false")));

        ManaflowRingItem manaflow = ManaflowRingDefinition.INSTANCE.getItem();
        assertEquals(12.5D, manaflow.contributionForDecision(EFFECTIVE,
                manaflow("manaRegenerationIncreasePercent=12.5")).getRegenerationIncrease(), 0.0D);
        assertSame(ManaContribution.EMPTY, manaflow.contributionForDecision(EFFECTIVE, manaflow("enabled=false")));
        assertSame(ManaContribution.EMPTY,
                manaflow.contributionForDecision(EFFECTIVE, manaflow("manaRegenerationIncreasePercent=0")));
    }

    @Test
    public void talismanSendsAllItsValuesUnlessItChangesNothing() {
        UnbrokenFlowTalismanItem talisman = UnbrokenFlowTalismanDefinition.INSTANCE.getItem();
        // Only continuous-casting regeneration is turned off and the reduction is zeroed, while
        // post-cast lockout regeneration keeps its default of on.
        ManaContribution onlyLockout = talisman.contributionForDecision(EFFECTIVE,
                talisman("regenerateDuringContinuousCasting=false", "manaRegenerationReductionPercent=0"));
        // One setting still differs, so the contribution is not `EMPTY` and carries all three
        // values, including the zero reduction.
        assertTrue(onlyLockout.canRegenerateDuringPostCastLockout());
        assertFalse(onlyLockout.canRegenerateDuringContinuousCasting());
        assertEquals(0.0D, onlyLockout.getRegenerationReduction(), 0.0D);
        // The default reduction is 50%.
        assertEquals(50.0D, talisman.contributionForDecision(EFFECTIVE, talisman()).getRegenerationReduction(), 0.0D);
        // Turning off both switches and zeroing the reduction changes nothing, so `EMPTY` is
        // returned.
        assertSame(ManaContribution.EMPTY, talisman.contributionForDecision(EFFECTIVE, talisman(
                "regenerateDuringContinuousCasting=false", "regenerateDuringPostCastLockout=false",
                "manaRegenerationReductionPercent=0")));
        assertSame(ManaContribution.EMPTY, talisman.contributionForDecision(EFFECTIVE, talisman("enabled=false")));
        assertSame(ManaContribution.EMPTY, talisman.contributionForDecision(REJECTED, talisman()));
    }

    /**
     * Evaluates against the RING bauble type and returns only the reason text.
     */
    private static String reason(Item item, ManaItemContext context, IBaublesItemHandler handler) {
        return EquippedBaubleEligibility.evaluate(item, BaubleType.RING, context, handler).getReason();
    }

    /**
     * Contexts always claim the baubles slot category.
     */
    private static ManaItemContext context(int slot, ItemStack stack) {
        return new ManaItemContext(ManaSlotCategory.BAUBLES, slot, stack);
    }

    private static ManaReservoirRingSettings reservoir(String... keyValues) {
        return ManaReservoirRingSettings.from(TestConfigs.settings(ManaReservoirRingDefinition.ID, keyValues));
    }

    private static ManaflowRingSettings manaflow(String... keyValues) {
        return ManaflowRingSettings.from(TestConfigs.settings(ManaflowRingDefinition.ID, keyValues));
    }

    private static UnbrokenFlowTalismanSettings talisman(String... keyValues) {
        return UnbrokenFlowTalismanSettings.from(TestConfigs.settings(UnbrokenFlowTalismanDefinition.ID, keyValues));
    }
}
