/*
 * JUnit checks for the configuration rules: how typed `ConfigKey`s parse raw text and reject bad
 * definitions, how content schemas build escaped category names, and how `ConfigLoader` falls back
 * to defaults. The loader case feeds every key through a reader lambda and collects warnings
 * through a callback, then inspects the resulting snapshot.
 */
package com.veldemex.jawmsadditions.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.veldemex.jawmsadditions.catalog.ContentFamily;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.ModContentCatalog;
import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.EnumRarity;

import org.junit.Test;

public class ConfigRulesTest {
    @Test
    public void keysParseTrimmedTextWithinTheirBoundsAndReportEverythingElse() {
        // Whole-number key: default 5, valid range 0 to 10.
        ConfigKey<Integer> count = ConfigKey.integerKey("count", 5, 0, 10, "Count.");
        // Surrounding spaces are trimmed before parsing.
        assertEquals(Integer.valueOf(7), count.parse(" 7 ").getValue());
        assertFalse(count.parse("11").isValid());
        // Non-numeric text gets the same range message as out-of-range text.
        assertEquals("expected a whole number from 0 to 10", count.parse("abc").getProblem());
        ConfigKey<Double> share = ConfigKey.doubleKey("share", 1.0D, 0.0D, 2.0D, "Share.");
        assertEquals(Double.valueOf(1.5D), share.parse("1.5").getValue());
        // NaN and Infinity are refused even though Java's double parsing accepts them.
        assertFalse(share.parse("NaN").isValid());
        assertFalse(share.parse("Infinity").isValid());
        ConfigKey<Boolean> flag = ConfigKey.booleanKey("flag", true, "Flag.");
        // Boolean parsing ignores case, but the next case shows it does not trim.
        assertEquals(Boolean.FALSE, flag.parse("FALSE").getValue());
        assertFalse(flag.parse(" true").isValid());
        // Enum key restricted to RARE and EPIC; parsing trims and ignores case.
        ConfigKey<EnumRarity> rarity = ConfigKey.enumKey("rarity", EnumRarity.class, EnumRarity.RARE, "Rarity.",
                EnumRarity.RARE, EnumRarity.EPIC);
        assertEquals(EnumRarity.EPIC, rarity.parse(" epic ").getValue());
        // COMMON is a real constant but not allowed, and the message lists the allowed values in
        // the order given.
        assertEquals("expected one of: RARE, EPIC", rarity.parse("COMMON").getProblem());
        // List key with default `a`, at most 2 entries, each up to 3 characters matching `[a-z]+`,
        // normalized to comma-joined text.
        ConfigKey<String> list = ConfigKey.stringListKey("list", "a", 2, 3, "[a-z]+", "List.");
        assertEquals("a,b", list.parse(" a , b ").getValue());
        // Blank text is a valid empty list.
        assertEquals("", list.parse("  ").getValue());
        // The cases in turn refuse an empty entry, a duplicate, a third entry and an entry 4
        // characters long.
        assertFalse(list.parse("a,").isValid());
        assertFalse(list.parse("a,a").isValid());
        assertFalse(list.parse("a,b,c").isValid());
        assertFalse(list.parse("abcd").isValid());
        // The generated comment appends the range and the restart notice to the description.
        assertEquals("Count. Valid range: 0 to 10. Requires a full Minecraft restart.", count.getComment());
    }

    @Test
    public void keysRefuseBadNamesAndDefaultsOutsideTheirRules() {
        // Names starting with a capital or containing a hyphen are refused.
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.booleanKey("Enabled", true, "x"));
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.booleanKey("max-count", true, "x"));
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.integerKey("count", 11, 0, 10, "x"));
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.integerKey("count", 5, 10, 0, "x"));
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.doubleKey("share", 1.0D, Double.NaN, 2.0D, "x"));
        // `a, b` would parse to `a,b`, yet is refused as a default, so defaults must already be in
        // normalized form.
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.stringListKey("list", "a, b", 2, 3, "[a-z]+", "x"));
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.stringListKey("list", "a", 0, 3, "[a-z]+", "x"));
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.enumKey("rarity", EnumRarity.class, EnumRarity.COMMON, "x", EnumRarity.RARE));
        // Listing the same allowed value twice is refused.
        assertThrows(IllegalArgumentException.class, () -> ConfigKey.enumKey("rarity", EnumRarity.class, EnumRarity.RARE, "x", EnumRarity.RARE,
                EnumRarity.RARE));
    }

    @Test
    public void schemaCategoriesEscapeEverythingButLowercaseLettersDigitsUnderscoresAndHyphens() {
        // Escaping turns `.` into `~2e` and `~` into `~7e` (their hex character codes), while `-`
        // and `_` stay.
        ConfigSchema schema = ConfigSchema.forContent(new ContentId("my-mod", "a.b~c_1"), ContentFamily.SUPPORTING_ITEM)
                .build();
        assertEquals("content.supporting_items.my-mod.a~2eb~7ec_1", schema.getCategory());
        // Every schema starts with the `enabled` key, so adding it again below throws.
        assertEquals("enabled", schema.getKeys().get(0).getName());
        assertThrows(IllegalArgumentException.class, () -> ConfigSchema.forContent(new ContentId("a", "b"), ContentFamily.BAUBLE).add(ConfigKeys.ENABLED));
    }

    @Test
    public void invalidTextFallsBackToTheDefaultWithOneWarningPerCategoryKey() {
        List<InvalidConfigWarning> warnings = new ArrayList<>();
        // The reader returns `abc` for every `lootWeight` key and each key's default text
        // otherwise.
        ServerConfigSnapshot snapshot = ConfigLoader.load(ModContentCatalog.get(),
                (section, key) -> key.getName().equals("lootWeight") ? "abc" : key.getDefaultText(), warnings::add);
        // Four categories have a `lootWeight` key, so four warnings are reported; the ring's
        // warning is second, following catalog order.
        assertEquals(4, warnings.size());
        InvalidConfigWarning ring = warnings.get(1);
        assertEquals("content.baubles.jawmsadditions.mana_reservoir_ring", ring.getCategory());
        assertEquals("lootWeight", ring.getKey());
        assertEquals("abc", ring.getRawValue());
        // The fallback is the key's default text, and the snapshot holds the parsed default 1.
        assertEquals("1", ring.getFallback());
        assertEquals(Integer.valueOf(1), snapshot.get(ManaReservoirRingDefinition.ID).get(ManaReservoirRingDefinition.LOOT_WEIGHT));
        assertEquals(5, snapshot.size());
    }
}
