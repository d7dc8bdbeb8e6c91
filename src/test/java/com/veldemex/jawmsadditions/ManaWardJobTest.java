/*
 * Checks the Mana Ward enchantment on the console host: damage reduction paid in mana, its
 * exclusions, and the enchanting rules report under default, restricted and disabled configs.
 * Damage results are matched from the "took" lines, and the enchanting report's lines are matched
 * in order.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: Mana Ward on the console host. */
public class ManaWardJobTest {
    @Test
    public void wardedArmorPaysManaToPreventPartOfTheDamage() throws Exception {
        // With defaults and chest level 3, outOfWorld is not reduced, but bypassing magic damage
        // is cut by 12% to 17.6. At chest level 5 mob damage is also 17.6, the same as level 3.
        // Two reductions cost 5 mana each, leaving 90. Casting 87 leaves 3 of the 5 needed: the
        // partial policy prevents 3/5 of 2.4 = 1.44, giving 18.56. With no mana left, the last hit
        // is the full 20.
        String out = HostRun.play(HostRun.runDirectory(), "login Steve", "armor Steve chest 3", "damage Steve outOfWorld 20",
                "damage Steve magic 20 bypass", "armor Steve chest 5", "damage Steve mob 20", "/jawmsadditions snapshot Steve",
                "cast Steve 87 0", "damage Steve mob 20", "damage Steve mob 20", "enchanting");
        assertTrue(out, out.contains("Steve took 20.0 outOfWorld damage"));
        assertTrue(out, out.contains("Steve took 17.6 magic damage"));
        assertTrue(out, out.contains("Steve took 17.6 mob damage"));
        assertTrue(out, out.contains(" mana=90/100 "));
        assertTrue(out, out.contains("Steve took 18.56 mob damage"));
        assertTrue(out, out.contains("Steve took 20.0 mob damage"));
        // Default enchanting rules: RARE, 3 levels whose enchantability windows rise by 10, all
        // four armor slots on the table, available on books, and compatible with Protection.
        assertTrue(out, out.contains("Mana Ward (jawmsadditions:mana_ward) rarity RARE maximum level 3\n"
                + "  level 1 enchantability 10 to 30\n  level 2 enchantability 20 to 40\n  level 3 enchantability 30 to 50\n"
                + "  enchanting table: head=true chest=true legs=true feet=true\n  books true\n  combines with Protection true\n"));
        // Diagnostics are off by default, so nothing is logged.
        assertFalse(out, out.contains("[DIAGNOSTIC]"));
    }

    @Test
    public void exclusionsSlotsLevelsAndEnchantingRulesFollowTheConfig() throws Exception {
        // Lava is excluded, bypassing damage is no longer protected, and chestplates are not
        // allowed. Only the legs count: 20 → 18.4 is 8%, two levels at the 4% per level seen
        // above. So the legs' level 3 is held to the maximum of 2.
        String out = HostRun.play(HostRun.runDirectory("[content.enchantments.jawmsadditions.mana_ward]",
                "excludedDamageTypes=lava", "protectArmorBypassingDamage=false", "allowChestplate=false", "maximumLevel=2",
                "availableOnBooks=false", "compatibleWithProtectionEnchantments=false", "rarity=COMMON"),
                "login Steve", "armor Steve chest 3", "armor Steve legs 3", "damage Steve lava 20", "damage Steve outOfWorld 20",
                "damage Steve magic 20 bypass", "damage Steve mob 20", "enchanting");
        assertTrue(out, out.contains("Steve took 20.0 lava damage"));
        assertTrue(out, out.contains("Steve took 20.0 outOfWorld damage"));
        assertTrue(out, out.contains("Steve took 20.0 magic damage"));
        assertTrue(out, out.contains("Steve took 18.4 mob damage"));
        assertTrue(out, out.contains("rarity COMMON maximum level 2\n  level 1 enchantability 10 to 30\n"
                + "  level 2 enchantability 20 to 40\n  enchanting table: head=true chest=false legs=true feet=true\n"
                + "  books false\n  combines with Protection false\n"));
    }

    @Test
    public void disabledManaWardProtectsNothingAndIsNeverGenerated() throws Exception {
        // A disabled ward reduces nothing, and the report lists it for no table slot and not on
        // books.
        String out = HostRun.play(HostRun.runDirectory("[content.enchantments.jawmsadditions.mana_ward]", "enabled=false"),
                "login Steve", "armor Steve chest 3", "damage Steve mob 20", "enchanting");
        assertTrue(out, out.contains("Steve took 20.0 mob damage"));
        assertTrue(out, out.contains("  enchanting table: head=false chest=false legs=false feet=false\n  books false\n"));
    }
}
