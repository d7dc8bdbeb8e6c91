/*
 * Checks what a client shows before, during and after a server session, by running the console
 * host in its own process through HostRun. Each test writes config lines into a fresh run
 * directory, plays a script of console actions, and searches the combined output for exact text.
 * The first test follows the presentation sync from login to disconnect. The second covers
 * disabled content and the potion forms. The third compares the creative tab and the enchanting
 * report before and after login. Every assertion passes the whole output as its message, so a
 * failure shows everything the host printed.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 11, 12 and 13: what the local client shows, played on the console host. */
public class ClientJobTest {
    private static final String QUALITATIVE_RESERVOIR = "  Mana Reservoir Ring\n  \u00a77Increases maximum mana\n";

    @Test
    public void theServersPresentationReachesTheClientAtLoginAndIsClearedAtDisconnect() throws Exception {
        String out = HostRun.play(HostRun.runDirectory("[diagnostics]", "enabled=true",
                "[content.baubles.jawmsadditions.mana_reservoir_ring]", "maximumManaIncreasePercent=25"),
                "tooltip mana_reservoir_ring", "login Steve", "tooltip mana_reservoir_ring", "login Alex", "logout Alex",
                "tooltip mana_reservoir_ring", "logout Steve", "tooltip mana_reservoir_ring");
        // The -1 limit keeps trailing empty pieces, so exactly two sync markers give three parts:
        // before login, between the accepted sync and the clear, and after the clear.
        String[] parts = out.split("\\[PRESENTATION_SYNC\\] ", -1);
        // Before login, the tooltip must be qualitative, and the accepted sync must follow
        // straight after the startup log line.
        assertTrue(out, parts.length == 3 && parts[0].endsWith("Server started; type actions, or stop\n"
                + QUALITATIVE_RESERVOIR + "[INFO] [jawmsadditions] [JAWMS Additions]"));
        // With maximumManaIncreasePercent=25 from the config, the synced tooltip shows the
        // server's exact number.
        String exact = "  Mana Reservoir Ring\n  \u00a77Maximum mana +25%\n";
        // Alex's login and logout must not change Steve's presentation. The exact tooltip must
        // still appear just before Alex joins and just after Alex leaves, and the three-part check
        // above rules out any extra sync marker.
        assertTrue(out, parts[1].startsWith("action=accepted entries=5\n") && parts[1].contains(exact + "Alex joined")
                && parts[1].contains("Alex left the game\n" + exact));
        // Only Steve's own logout clears the presentation, with reason disconnect, and the tooltip
        // then falls back to the qualitative text.
        assertTrue(out, parts[2].startsWith("action=cleared reason=disconnect\nSteve left the game\n" + QUALITATIVE_RESERVOIR));
    }

    @Test
    public void tooltipsShowTheServersExactValuesOrSayTheServerDisabledTheContent() throws Exception {
        String out = HostRun.play(HostRun.runDirectory("[content.baubles.jawmsadditions.mana_reservoir_ring]", "enabled=false",
                "[content.baubles.jawmsadditions.unbroken_flow_talisman]", "regenerateDuringContinuousCasting=false",
                "[content.potion_effects.jawmsadditions.mana_expansion]", "maximumManaIncreasePercentPerLevel=12.5"),
                "login Steve", "tooltip mana_reservoir_ring", "tooltip unbroken_flow_talisman", "tooltip mana_expansion drinkable",
                "tooltip long_mana_expansion splash", "tooltip strong_mana_expansion lingering");
        // A ring the server disables keeps its qualitative line and adds a red notice instead of
        // numbers.
        assertTrue(out, out.contains(QUALITATIVE_RESERVOIR + "  \u00a7cDisabled by the server\n"));
        // With continuous-cast regeneration switched off, the talisman still lists after-cast
        // regeneration and the -50% regeneration penalty.
        assertTrue(out, out.contains("  Unbroken Flow Talisman\n  \u00a77Mana regenerates after casting\n"
                + "  \u00a77Mana regeneration -50%\n"));
        // The normal form shows 12.5% for level 1.
        assertTrue(out, out.contains("  Potion of Mana Expansion\n  \u00a77Maximum mana +12.5%\n"));
        assertTrue(out, out.contains("  Splash Potion of Mana Expansion\n  \u00a77Maximum mana +12.5%\n"));
        // The strong lingering form is level 2, so 2 × 12.5 = 25%.
        assertTrue(out, out.contains("  Lingering Potion of Mana Expansion\n  \u00a77Maximum mana +25%\n"));
    }

    @Test
    public void creativeTabRarityGlintAndEnchantmentFollowThePresentedConfig() throws Exception {
        // Sets mana_ward to UNCOMMON with maximum level 4, hides the manaflow ring from the
        // creative tab, makes the talisman EPIC and disables splash potions. The creative tab and
        // the enchanting report are printed once before login and once after.
        String out = HostRun.play(HostRun.runDirectory("[content.enchantments.jawmsadditions.mana_ward]", "rarity=UNCOMMON",
                "maximumLevel=4", "[content.baubles.jawmsadditions.manaflow_ring]", "showInCreativeTab=false",
                "[content.baubles.jawmsadditions.unbroken_flow_talisman]", "rarity=EPIC",
                "[content.potion_effects.jawmsadditions.mana_expansion]", "splashEnabled=false"),
                "creative", "enchanting", "login Steve", "creative", "enchanting");
        // Before login the tab is empty and the ward keeps its RARE rarity, yet the report already
        // shows maximum level 4.
        assertTrue(out, out.contains("creative tab JAWMS Additions: 0 stacks\nMana Ward (jawmsadditions:mana_ward) rarity RARE"
                + " maximum level 4\n"));
        // After login the tab holds 8 stacks. The talisman follows the reservoir ring directly, so
        // the hidden manaflow ring sits nowhere between them, and no splash form appears among the
        // potion lines.
        assertTrue(out, out.contains("creative tab JAWMS Additions: 8 stacks\n"
                + "  jawmsadditions:mana_reservoir_ring rarity UNCOMMON glint false\n"
                + "  jawmsadditions:unbroken_flow_talisman rarity EPIC glint true\n"
                + "  minecraft:potion Potion=jawmsadditions:mana_expansion rarity COMMON glint false\n"
                + "  minecraft:potion Potion=jawmsadditions:long_mana_expansion rarity COMMON glint false\n"
                + "  minecraft:potion Potion=jawmsadditions:strong_mana_expansion rarity COMMON glint false\n"
                + "  minecraft:lingering_potion Potion=jawmsadditions:mana_expansion rarity COMMON glint false\n"));
        // After the sync the ward reports the configured UNCOMMON rarity.
        assertTrue(out, out.contains("Mana Ward (jawmsadditions:mana_ward) rarity UNCOMMON maximum level 4\n"));
    }
}
