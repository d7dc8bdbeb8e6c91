/*
 * Tests three things. ClientPresentationConfig.current enforces its rules when a config is built.
 * ClientPresentationProjection turns disabled content into neutral entries.
 * ClientPresentationState guards writes with session generations: a write succeeds only with the
 * generation current at that moment, disconnect makes earlier generations stale, and the rejection
 * diagnostic permit is granted once per session, and only when the config enables diagnostics.
 */
package com.veldemex.jawmsadditions.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veldemex.jawmsadditions.TestConfigs;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.ModContentCatalog;
import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;
import com.veldemex.jawmsadditions.content.enchantment.ManaWardDefinition;
import com.veldemex.jawmsadditions.content.potion.ManaExpansionDefinition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.EnumRarity;

import org.junit.Test;

public class PresentationRulesTest {
    private static final ContentId ID = new ContentId("a", "b");
    /**
     * With no enabled ids, ID counts as disabled, so any entry given for it must be in its neutral
     * form.
     */
    private static final List<ContentId> NONE = Collections.emptyList();

    @Test
    public void disabledEntriesMayOnlyCarryTheirNeutralForm() {
        // A disabled scalar entry with its flag off and a value of 0.0 is accepted even with EPIC
        // rarity, so rarity may carry any value.
        ClientPresentationConfig.current(NONE, Collections.singletonMap(ID,
                new ScalarModifierPresentation(false, 0.0D, EnumRarity.EPIC)), false);
        // The same entry with its flag set is refused.
        assertRefused(() -> ClientPresentationConfig.current(NONE, Collections.singletonMap(ID,
                new ScalarModifierPresentation(true, 0.0D, EnumRarity.EPIC)), false));
        // A potion entry holding a value of 1.0 is refused for disabled content.
        assertRefused(() -> ClientPresentationConfig.current(NONE, Collections.emptyMap(), Collections.singletonMap(ID,
                new PotionEffectPresentation(false, false, false, false, false, 1.0D, 0.0D)), false));
        // Enchantment level 2 is refused for disabled content.
        assertRefused(() -> ClientPresentationConfig.current(NONE, Collections.emptyMap(), Collections.emptyMap(),
                Collections.singletonMap(ID, new EnchantmentPresentation(2, Enchantment.Rarity.RARE)), false));
        // Once ID is enabled, enchantment level 0 is refused too.
        assertRefused(() -> ClientPresentationConfig.current(Collections.singletonList(ID), Collections.emptyMap(),
                Collections.emptyMap(), Collections.singletonMap(ID, new EnchantmentPresentation(0, Enchantment.Rarity.RARE)),
                false));
        // Enabled ids may contain neither duplicates nor nulls.
        assertRefused(() -> ClientPresentationConfig.current(Arrays.asList(ID, ID)));
        assertRefused(() -> ClientPresentationConfig.current(Arrays.asList(ID, null)));
    }

    @Test
    public void projectionSendsDisabledContentInItsNeutralFormKeepingRarity() {
        ClientPresentationConfig config = ClientPresentationProjection.from(TestConfigs.snapshot(
                "[content.baubles.jawmsadditions.mana_reservoir_ring]", "enabled=false", "rarity=EPIC",
                "[content.potion_effects.jawmsadditions.mana_expansion]", "enabled=false",
                "[content.enchantments.jawmsadditions.mana_ward]", "enabled=false", "rarity=COMMON"), ModContentCatalog.get());
        assertEquals(2, config.getEnabledContentIds().size());
        // The disabled ring is sent with its flag off and a value of 0.0 but keeps its configured
        // EPIC rarity.
        assertEquals(new ScalarModifierPresentation(false, 0.0D, EnumRarity.EPIC),
                config.getScalarModifiers().get(ManaReservoirRingDefinition.ID));
        assertTrue(config.getPotionEffects().get(ManaExpansionDefinition.ID).isDisabledSentinel());
        // The disabled enchantment is reduced to level 0 but keeps the COMMON rarity set in the
        // config.
        assertEquals(new EnchantmentPresentation(0, Enchantment.Rarity.COMMON),
                config.getEnchantments().get(ManaWardDefinition.ID));
        // Diagnostics are not enabled in this snapshot, so the projected flag is off.
        assertFalse(config.isSyncDiagnosticsEnabled());
    }

    @Test
    public void onlyTheCurrentSessionMayWriteAndRejectionsAreLoggedOncePerSession() {
        ClientPresentationState state = new ClientPresentationState();
        ClientPresentationConfig quiet = ClientPresentationConfig.current(Collections.singletonList(ID), false);
        // quiet and talkative differ only in the diagnostics flag.
        ClientPresentationConfig talkative = ClientPresentationConfig.current(Collections.singletonList(ID), true);
        long first = state.captureSessionGeneration();
        // Before any config is written, every id is UNAVAILABLE.
        assertEquals(ContentPresentationStatus.UNAVAILABLE, state.status(ID));
        assertTrue(state.replaceIfCurrent(first, quiet));
        // With the quiet config, no rejection diagnostic is allowed.
        assertFalse(state.consumeRejectionDiagnosticPermit(first));
        // Writing again in the same session replaces the config.
        assertTrue(state.replaceIfCurrent(first, talkative));
        assertEquals(ContentPresentationStatus.AUTHORITATIVE_ENABLED, state.status(ID));
        // Once a config is present, an id it does not list reads as authoritatively disabled
        // rather than unavailable.
        assertEquals(ContentPresentationStatus.AUTHORITATIVE_DISABLED, state.status(new ContentId("a", "c")));
        assertTrue(state.consumeRejectionDiagnosticPermit(first));
        // The permit is granted once and then used up for the rest of the session.
        assertFalse(state.consumeRejectionDiagnosticPermit(first));
        // Disconnecting makes the first generation stale, so both writing and invalidating with it
        // fail.
        state.disconnect();
        assertFalse(state.replaceIfCurrent(first, talkative));
        assertFalse(state.invalidateIfCurrent(first));
        long second = state.captureSessionGeneration();
        assertTrue(state.replaceIfCurrent(second, talkative));
        // A new session grants a fresh permit.
        assertTrue(state.consumeRejectionDiagnosticPermit(second));
        assertTrue(state.invalidateIfCurrent(second));
        // Invalidating in the current session returns the status to UNAVAILABLE.
        assertEquals(ContentPresentationStatus.UNAVAILABLE, state.status(ID));
    }

    private static void assertRefused(Runnable build) {
        assertThrows(IllegalArgumentException.class, build::run);
    }
}
