/*
 * Exercises the Wizardry loot integration: WizardryLootAdapter builds loot entries from the
 * content catalog and a config snapshot and adds them to loot tables as they load, while
 * LootEntryPlan, LootStackDefinition and LootTableGroup check their inputs and ConfiguredLootEntry
 * rolls stacks. The load helper wraps a single pool in a LootTable and hands it to onLootTableLoad
 * under the group's table id, so the adapter sees the same event a real table load would raise.
 * CopyingDefinition adds a second catalog definition whose plan reuses the reservoir ring's id,
 * which the adapter must refuse when it is constructed.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.veldemex.jawmsadditions.TestConfigs;
import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentFamily;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.ModContentCatalog;
import com.veldemex.jawmsadditions.catalog.RegistryObjects;
import com.veldemex.jawmsadditions.config.ConfigLoader;
import com.veldemex.jawmsadditions.config.ConfigSchema;
import com.veldemex.jawmsadditions.config.ContentSettings;
import com.veldemex.jawmsadditions.config.ServerConfigSnapshot;
import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;
import com.veldemex.jawmsadditions.diagnostic.NoOpDiagnosticSink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.event.LootTableLoadEvent;

import org.junit.Test;

public class LootRulesTest {
    /**
     * One shared Item backs every stack definition, so the rolled stack can be checked by identity
     * rather than by name.
     */
    private static final Item ITEM = new Item();

    @Test
    public void adapterAddsMissingEntriesOnlyAndWarnsOnceAboutAMissingPool() {
        // Only the format string of each warning is kept, so the list size counts warnings
        // whatever their arguments.
        List<String> warnings = new ArrayList<>();
        WizardryLootAdapter adapter = new WizardryLootAdapter(ModContentCatalog.get(), TestConfigs.snapshot(),
                NoOpDiagnosticSink.INSTANCE, (format, args) -> warnings.add(format));
        LootPool pool = new LootPool("uncommon_artefacts");
        // The pool already holds a manaflow ring entry with weight 9; the adapter must leave it
        // and its weight alone and add only the reservoir ring at weight 1, giving 2 entries.
        pool.addEntry(new ConfiguredLootEntry("jawmsadditions:manaflow_ring", 9, Collections.singletonList(
                LootStackDefinition.item("item", ITEM))));
        load(adapter, LootTableGroup.UNCOMMON_ARTEFACTS, pool);
        assertEquals(2, pool.getEntries().size());
        assertEquals(9, pool.getEntry("jawmsadditions:manaflow_ring").getWeight());
        assertEquals(1, pool.getEntry("jawmsadditions:mana_reservoir_ring").getWeight());
        // A wizard tower table whose only pool is named "other" gives the adapter nowhere to add
        // its entries; across all three loads exactly one warning is recorded, so loading the
        // table twice does not warn a second time.
        load(adapter, LootTableGroup.WIZARD_TOWER, new LootPool("other"));
        load(adapter, LootTableGroup.WIZARD_TOWER, new LootPool("other"));
        assertEquals(1, warnings.size());
    }

    @Test
    public void entriesNeedBothTheGlobalAndTheirOwnGroupsAndDuplicatePlansAreRefused() {
        // The global list enables rare_artefacts and wizard_tower, and the talisman asks for
        // rare_artefacts and uncommon_artefacts, so the talisman lands only in rare_artefacts,
        // where both lists agree.
        ServerConfigSnapshot config = TestConfigs.snapshot("[loot]", "tableGroups=rare_artefacts,wizard_tower",
                "[content.baubles.jawmsadditions.unbroken_flow_talisman]", "lootTableGroups=rare_artefacts,uncommon_artefacts");
        WizardryLootAdapter adapter = new WizardryLootAdapter(ModContentCatalog.get(), config, NoOpDiagnosticSink.INSTANCE,
                (format, args) -> { });
        // uncommon_artefacts is absent even though the talisman and the reservoir ring both name
        // it, because the global list leaves it out.
        assertEquals(EnumSet.of(LootTableGroup.RARE_ARTEFACTS, LootTableGroup.WIZARD_TOWER), adapter.getEntriesByGroup().keySet());
        assertEquals("jawmsadditions:unbroken_flow_talisman",
                adapter.getEntriesByGroup().get(LootTableGroup.RARE_ARTEFACTS).get(0).getName());
        assertEquals(9, adapter.getEntriesByGroup().get(LootTableGroup.WIZARD_TOWER).get(0).getVariantCount());

        List<ContentDefinition> definitions = new ArrayList<>(ModContentCatalog.get().getDefinitions());
        definitions.add(new CopyingDefinition());
        ContentCatalog catalog = new ContentCatalog(definitions);
        // Every key takes its default text and warnings are dropped, so the only thing that
        // differs from the mod's own content is the extra definition.
        ServerConfigSnapshot all = ConfigLoader.load(catalog, (section, key) -> key.getDefaultText(), warning -> { });
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> new WizardryLootAdapter(catalog, all, NoOpDiagnosticSink.INSTANCE, (format, args) -> { }));
        // The reservoir ring is planned twice, once by its own definition and once by
        // CopyingDefinition, and construction fails naming the repeated id.
        assertEquals("Duplicate planned loot entry: jawmsadditions:mana_reservoir_ring", refused.getMessage());
    }

    @Test
    public void plansAndStacksCheckWeightsSuffixesAndGroupNames() {
        // Weights 0 and 1001 are both refused, and weight 1 is accepted elsewhere in this test.
        assertThrows(IllegalArgumentException.class, () -> plan(0, LootStackDefinition.item("item", ITEM)));
        assertThrows(IllegalArgumentException.class, () -> plan(1001, LootStackDefinition.item("item", ITEM)));
        // Two stacks in one plan may not share the suffix "item".
        assertThrows(IllegalArgumentException.class,
                () -> plan(1, LootStackDefinition.item("item", ITEM), LootStackDefinition.item("item", ITEM)));
        // An upper-case suffix is refused.
        assertThrows(IllegalArgumentException.class, () -> LootStackDefinition.item("Item", ITEM));
        assertThrows(NullPointerException.class, () -> LootStackDefinition.item("item", null));
        assertThrows(NullPointerException.class, () -> LootStackDefinition.potion("item", ITEM, null));
        // An empty string yields an empty set instead of an error.
        assertEquals(Collections.emptySet(), LootTableGroup.parseCanonicalList(""));
        // Order is ignored and the repeated wizard_tower collapses to a single member.
        assertEquals(EnumSet.of(LootTableGroup.RARE_ARTEFACTS, LootTableGroup.WIZARD_TOWER),
                LootTableGroup.parseCanonicalList("wizard_tower,rare_artefacts,wizard_tower"));
        // Names are not trimmed, so a leading space is refused, and so is a name that is not a
        // group.
        assertThrows(IllegalArgumentException.class, () -> LootTableGroup.parseCanonicalList(" rare_artefacts"));
        assertThrows(IllegalArgumentException.class, () -> LootTableGroup.parseCanonicalList("chests"));
    }

    @Test
    public void configuredEntriesRollOneOfTheirStacksAndRefuseToBeSerialized() {
        ConfiguredLootEntry potion = new ConfiguredLootEntry("a:b", 1, Collections.singletonList(
                LootStackDefinition.potion("drinkable", ITEM, new ContentId("a", "c"))));
        List<ItemStack> stacks = new ArrayList<>();
        // With a single potion definition, the rolled stack carries the potion id "a:c" in its
        // Potion NBT tag.
        potion.func_186363_a(stacks, new Random(1L), new LootContext());
        assertEquals("a:c", stacks.get(0).getTagCompound().getString("Potion"));
        // The item stack is appended after the potion, so it is read at index 1.
        new ConfiguredLootEntry("a:b", 1, Collections.singletonList(LootStackDefinition.item("item", ITEM)))
                .func_186363_a(stacks, new Random(1L), new LootContext());
        assertTrue(stacks.get(1).func_77973_b() == ITEM);
        // An item definition adds no NBT tag.
        assertNull(stacks.get(1).getTagCompound());
        // Even with null arguments this call throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> potion.func_186362_a(null, null));
        // An entry needs at least one stack definition to roll from.
        assertThrows(IllegalArgumentException.class, () -> new ConfiguredLootEntry("a:b", 1, Collections.emptyList()));
    }

    private static void load(WizardryLootAdapter adapter, LootTableGroup group, LootPool pool) {
        adapter.onLootTableLoad(new LootTableLoadEvent(group.getTableId(), new LootTable(pool)));
    }

    /**
     * Fixes the id a:b and the rare_artefacts group so that only the weight and the stacks vary
     * between cases.
     */
    private static LootEntryPlan plan(int weight, LootStackDefinition... stacks) {
        return new LootEntryPlan(new ContentId("a", "b"), EnumSet.of(LootTableGroup.RARE_ARTEFACTS), weight,
                Arrays.asList(stacks));
    }

    /** A second definition planning the reservoir ring's entry in the same group. */
    private static final class CopyingDefinition implements ContentDefinition, LootContentDefinition {
        /**
         * The test namespace keeps this definition's own id clear of the mod's ids; only its loot
         * plan collides.
         */
        private final ContentId id = new ContentId("test", "copy");
        private final ConfigSchema schema = ConfigSchema.forContent(id, ContentFamily.SUPPORTING_ITEM).build();

        @Override
        public ContentId getId() {
            return id;
        }

        @Override
        public ContentFamily getFamily() {
            return ContentFamily.SUPPORTING_ITEM;
        }

        @Override
        public ConfigSchema getConfigSchema() {
            return schema;
        }

        @Override
        public RegistryObjects getRegistryObjects() {
            return RegistryObjects.empty();
        }

        @Override
        public LootEntryPlan createLootPlan(ContentSettings settings) {
            // Ignores the settings and reuses ManaReservoirRingDefinition.ID in
            // uncommon_artefacts, where the real ring's entry is also planned (see the first
            // test), which triggers the duplicate refusal.
            return new LootEntryPlan(ManaReservoirRingDefinition.ID, EnumSet.of(LootTableGroup.UNCOMMON_ARTEFACTS), 1,
                    Collections.singletonList(LootStackDefinition.item("item", ITEM)));
        }
    }
}
