/*
 * JUnit check that Mana Expansion scales its percentage by amplifier level under a cap, and that
 * disabled settings give zero.
 */
package com.veldemex.jawmsadditions.content.potion;

import static org.junit.Assert.assertEquals;

import com.veldemex.jawmsadditions.TestConfigs;

import org.junit.Test;

public class ManaExpansionSettingsTest {
    @Test
    public void eachLevelAddsItsPercentageUpToTheCapAndNegativeAmplifiersCountAsLevelOne() {
        ManaExpansionSettings settings = ManaExpansionSettings.from(TestConfigs.settings(ManaExpansionDefinition.ID,
                "maximumManaIncreasePercentPerLevel=12.5", "maximumManaIncreasePercentCap=30"));
        // Negative amplifiers count like amplifier 0, which is level one: 12.5.
        assertEquals(12.5D, settings.effectivePercentage(-3), 0.0D);
        assertEquals(12.5D, settings.effectivePercentage(0), 0.0D);
        // Amplifier 1 is level two, so 2 × 12.5 = 25.
        assertEquals(25.0D, settings.effectivePercentage(1), 0.0D);
        // Three levels would give 37.5, capped at 30.
        assertEquals(30.0D, settings.effectivePercentage(2), 0.0D);
        assertEquals(0.0D, ManaExpansionSettings.disabled().effectivePercentage(1), 0.0D);
    }
}
