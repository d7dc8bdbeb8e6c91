/*
 * Checks the config file lifecycle across two runs in the same run directory. The first run finds
 * no file and writes one, and the test checks that every category and a documented key with its
 * default are present. The test then edits the reservoir ring's section, with one valid value and
 * one invalid value, and plays a second run. That run must apply the valid edit, warn exactly once
 * about the invalid one and fall back to its default, and leave the edited file unchanged on disk.
 */
package com.veldemex.jawmsadditions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Job 1: the config file is written at the first start, and edits apply after a restart. */
public class ConfigurationJobTest {
    @Test
    public void firstStartWritesEveryKeyAndARestartAppliesEditsWithOneWarningPerInvalidValue() throws Exception {
        File runDir = HostRun.runDirectory();
        File config = new File(runDir, "config/jawmsadditions.cfg");
        String first = HostRun.play(runDir);
        // The host reports the config file's absolute path, 5 catalog entries, and that changes
        // need a restart.
        assertTrue(first, first.contains("[CONFIG] file=" + config.getAbsolutePath() + " entries=5 restartRequired=true"));
        String written = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        for (String category : new String[] {"content.baubles.jawmsadditions.mana_reservoir_ring",
                "content.baubles.jawmsadditions.manaflow_ring", "content.baubles.jawmsadditions.unbroken_flow_talisman",
                "content.potion_effects.jawmsadditions.mana_expansion", "content.enchantments.jawmsadditions.mana_ward",
                "diagnostics", "loot"}) {
            assertTrue(category, written.contains("[" + category + "]"));
        }
        assertTrue(written, written.contains("# Maximum-mana percentage points contributed by each effective equipped copy."
                + " Valid range: 0.0 to 1000.0. Requires a full Minecraft restart.\nmaximumManaIncreasePercent=10.0\n"));
        assertTrue(written, written.contains("\nmaxTrackedRateLimitKeys=256\n"));

        // The replacements start at the ring's own section header, so replaceFirst hits that
        // section's keys rather than a same-named key in an earlier category.
        int ringSection = written.indexOf("[content.baubles.jawmsadditions.mana_reservoir_ring]");
        String edited = written.substring(0, ringSection) + written.substring(ringSection)
                .replaceFirst("maximumManaIncreasePercent=10.0", "maximumManaIncreasePercent=25")
                .replaceFirst("lootWeight=1", "lootWeight=abc");
        Files.write(config.toPath(), edited.getBytes(StandardCharsets.UTF_8));

        String second = HostRun.play(runDir, "login Steve", "equip Steve 1 mana_reservoir_ring",
                "/jawmsadditions snapshot Steve");
        // One ring in slot 1 at the edited 25%: 100 × 1.25 = 125 maximum mana.
        assertTrue(second, second.contains("mana=100/125 "));
        // Splitting with limit -1 and subtracting one counts occurrences, so there is exactly one
        // warning.
        assertEquals(second, 1, second.split("Invalid configuration", -1).length - 1);
        assertTrue(second, second.contains("Invalid configuration 'content.baubles.jawmsadditions.mana_reservoir_ring"
                + ".lootWeight' value 'abc': expected a whole number from 1 to 1000. Using documented default '1'."));
        // The host must not rewrite the file: the invalid text stays as the user typed it.
        assertEquals(edited, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
    }
}
