/*
 * Checks how the mod's entries join Electroblob's Wizardry loot tables, using console "loot
 * <table> <pool> <rolls>" actions. Each action prints the pool's entries and then one line per
 * roll. The first test uses the default config and checks which tables and pools gain entries,
 * which stacks roll, the missing-pool warning and the diagnostic. The second test reshapes the
 * result with table groups, per-entry switches, weights and potion forms. The third turns loot off
 * entirely.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 8: Wizardry loot tables on the console host. */
public class WizardryLootJobTest {
    @Test
    public void configuredEntriesJoinTheirWizardryTablesAndRollTheirStacks() throws Exception {
        // Diagnostics are enabled so that loot decisions are logged.
        String out = HostRun.play(HostRun.runDirectory("[diagnostics]", "enabled=true"),
                "loot ebwizardry:subsets/uncommon_artefacts uncommon_artefacts 5", "loot ebwizardry:subsets/rare_artefacts rare_artefacts 3",
                "loot ebwizardry:chests/wizard_tower wizardry 6", "loot ebwizardry:chests/wizard_tower other 1",
                "loot ebwizardry:chests/wizard_tower other 1", "loot minecraft:chests/simple_dungeon main 1");
        // By default both rings join the uncommon artefacts pool at weight 1.
        assertTrue(out, out.contains("pool uncommon_artefacts: 2 entries\n  entry jawmsadditions:mana_reservoir_ring weight 1\n"
                + "  entry jawmsadditions:manaflow_ring weight 1\n"));
        // Across 5 rolls, both rings must come up.
        assertTrue(out, out.contains("roll 5: jawmsadditions:mana_reservoir_ring") && out.contains(": jawmsadditions:manaflow_ring\n"));
        // The talisman alone joins rare artefacts, so its only roll is the talisman.
        assertTrue(out, out.contains("pool rare_artefacts: 1 entries\n  entry jawmsadditions:unbroken_flow_talisman weight 1\n"
                + "  roll 1: jawmsadditions:unbroken_flow_talisman\n"));
        // Mana expansion is a single entry, yet its rolls below produce different strengths and
        // bottle forms.
        assertTrue(out, out.contains("pool wizardry: 1 entries\n  entry jawmsadditions:mana_expansion weight 1\n"));
        assertTrue(out, out.contains(": minecraft:splash_potion Potion=jawmsadditions:strong_mana_expansion\n"));
        assertTrue(out, out.contains(": minecraft:lingering_potion Potion=jawmsadditions:long_mana_expansion\n"));
        assertTrue(out, out.contains(": minecraft:potion Potion=jawmsadditions:mana_expansion\n"));
        // Asking twice for the missing pool "other" gives only one warning.
        assertEquals(out, 1, out.split("Wizardry table ebwizardry:chests/wizard_tower lacks expected pool wizardry;", -1).length - 1);
        // Pools the mod doesn't target stay empty.
        assertTrue(out, out.contains("pool other: 0 entries") && out.contains("pool main: 0 entries"));
        // Loot is added at table load with no player, so the diagnostic reports
        // player=unavailable.
        assertTrue(out, out.contains("[DIAGNOSTIC] event=content_decision player=unavailable content=wizardry_loot"
                + " trigger=loot_table_load table=ebwizardry:subsets/rare_artefacts pool=rare_artefacts group=rare_artefacts"
                + " entry=jawmsadditions:unbroken_flow_talisman decision=added"));
    }

    @Test
    public void switchesGroupsFormsAndWeightsShapeWhatIsAdded() throws Exception {
        // The table groups omit rare_artefacts. The reservoir ring's weight is 7. Manaflow loot is
        // off. Mana expansion only goes to dungeon_additions, with splash and lingering forms off.
        String out = HostRun.play(HostRun.runDirectory("[loot]", "tableGroups=uncommon_artefacts,wizard_tower,dungeon_additions",
                "[content.baubles.jawmsadditions.mana_reservoir_ring]", "lootWeight=7",
                "[content.baubles.jawmsadditions.manaflow_ring]", "lootEnabled=false",
                "[content.potion_effects.jawmsadditions.mana_expansion]", "splashEnabled=false", "lingeringEnabled=false",
                "lootTableGroups=dungeon_additions"),
                "loot ebwizardry:subsets/uncommon_artefacts uncommon_artefacts 1", "loot ebwizardry:subsets/rare_artefacts rare_artefacts 1",
                "loot ebwizardry:chests/wizard_tower wizardry 1", "loot ebwizardry:chests/dungeon_additions wizardry 8");
        assertTrue(out, out.contains("pool uncommon_artefacts: 1 entries\n  entry jawmsadditions:mana_reservoir_ring weight 7\n"));
        // The rare pool is empty because its group is not listed in tableGroups.
        assertTrue(out, out.contains("pool rare_artefacts: 0 entries"));
        // The potion left wizard_tower because its own lootTableGroups names only
        // dungeon_additions.
        assertTrue(out, out.contains("chests/wizard_tower pool wizardry: 0 entries"));
        assertTrue(out, out.contains("chests/dungeon_additions pool wizardry: 1 entries"));
        assertTrue(out, out.contains(": minecraft:potion Potion=jawmsadditions:"));
        // With both forms disabled, all 8 rolls are plain potions.
        assertFalse(out, out.contains("splash_potion") || out.contains("lingering_potion"));
    }

    @Test
    public void switchedOffLootAddsNothing() throws Exception {
        // The loot master switch overrides every per-entry setting.
        String out = HostRun.play(HostRun.runDirectory("[loot]", "enabled=false"),
                "loot ebwizardry:subsets/uncommon_artefacts uncommon_artefacts 1");
        assertTrue(out, out.contains("pool uncommon_artefacts: 0 entries"));
    }
}
