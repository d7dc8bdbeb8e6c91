/*
 * Injects addon loot entries into Wizardry loot tables when Forge fires a loot table load event.
 * The constructor runs buildPlans once, turning each loot-capable catalog definition and its
 * config into named entries per table group, frozen into unmodifiable lists. onLootTableLoad
 * matches the loaded table to a group, finds the group's pool and calls addIfMissing for each
 * planned entry. Outcomes go to the diagnostic sink as decisions such as added, already_present,
 * entry_failure or missing_pool. Warnings are deduplicated by key through the shared warned set,
 * and failures while adding, recording or warning are caught so the rest of the load goes on.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.config.LootSettings;
import com.veldemex.jawmsadditions.config.ServerConfigSnapshot;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.diagnostic.LootDiagnosticRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.Logger;

/** Adds configured addon loot entries to matching Wizardry loot tables as they load. */
public final class WizardryLootAdapter {

    /**
     * Plans per group, computed once in the constructor; a group may map to an empty list when its
     * content had no stacks, and the whole map is empty when loot is disabled globally.
     */
    private final Map<LootTableGroup, List<PlannedEntry>> entriesByGroup;
    private final DiagnosticSink diagnostics;
    private final LootWarningOutput warningOutput;
    /**
     * Keys of warnings already emitted, shared across all events and guarded by synchronizing on
     * the set itself.
     */
    private final Set<String> warned = new HashSet<>();

    public WizardryLootAdapter(
            ContentCatalog catalog,
            ServerConfigSnapshot config,
            DiagnosticSink diagnostics,
            Logger logger) {
        // Routes warnings to the logger's warn method; the package-private constructor below
        // accepts any LootWarningOutput instead.
        this(catalog, config, diagnostics, logger::warn);
    }

    WizardryLootAdapter(
            ContentCatalog catalog,
            ServerConfigSnapshot config,
            DiagnosticSink diagnostics,
            LootWarningOutput warningOutput) {
        Objects.requireNonNull(catalog, "catalog");
        Objects.requireNonNull(config, "config");
        this.diagnostics = Objects.requireNonNull(diagnostics, "diagnostics");
        this.warningOutput = Objects.requireNonNull(warningOutput, "warningOutput");
        // Plans are fixed here, so config read after construction has no effect, and a duplicate
        // planned entry throws IllegalArgumentException out of this constructor.
        this.entriesByGroup = buildPlans(catalog, config);
    }

    @SubscribeEvent
    public void onLootTableLoad(LootTableLoadEvent event) {
        // Only the first group whose table id equals the loaded name is handled, since every path
        // inside returns after it; tables matching no group are left unchanged.
        for (LootTableGroup group : LootTableGroup.values()) {
            if (!group.getTableId().equals(event.getName())) {
                continue;
            }
            List<PlannedEntry> entries = entriesByGroup.get(group);
            // Null or empty plans mean nothing to add, so there is no pool lookup, warning or
            // diagnostic.
            if (entries == null || entries.isEmpty()) {
                return;
            }
            LootPool pool = event.getTable().getPool(group.getPoolName());
            // A missing pool skips the whole group; the warning fires once per group config name
            // however often the table loads, while the diagnostic is recorded every time.
            if (pool == null) {
                warnOnce(
                        "missing_pool/" + group.getConfigName(),
                        "[JAWMS Additions][LOOT] Wizardry table {} lacks expected pool {}; "
                                + "configured addon loot for group {} was skipped",
                        event.getName(),
                        group.getPoolName(),
                        group.getConfigName());
                record(group, "unavailable", "missing_pool");
                return;
            }
            for (PlannedEntry entry : entries) {
                addIfMissing(event, group, pool, entry);
            }
            return;
        }
    }

    Map<LootTableGroup, List<PlannedEntry>> getEntriesByGroup() {
        return entriesByGroup;
    }

    private void addIfMissing(
            LootTableLoadEvent event,
            LootTableGroup group,
            LootPool pool,
            PlannedEntry entry) {
        try {
            // An entry with the same name already in the pool is left alone, so loading a table
            // twice does not add the entry twice.
            if (pool.getEntry(entry.name) != null) {
                record(group, entry.name, "already_present");
                return;
            }
            pool.addEntry(entry.toLootEntry());
            record(group, entry.name, "added");
        } catch (RuntimeException exception) {
            warnOnce(
                    "entry_failure/" + group.getConfigName() + "/" + entry.name,
                    "[JAWMS Additions][LOOT] Could not add entry {} to Wizardry table {} pool {}; "
                            + "other addon content remains active",
                    entry.name,
                    event.getName(),
                    group.getPoolName());
            record(group, entry.name, "entry_failure");
        }
    }

    private Map<LootTableGroup, List<PlannedEntry>> buildPlans(
            ContentCatalog catalog,
            ServerConfigSnapshot config) {
        EnumMap<LootTableGroup, List<PlannedEntry>> mutable = new EnumMap<>(LootTableGroup.class);
        LootSettings global = config.getLoot();
        if (!global.isEnabled()) {
            return Collections.emptyMap();
        }
        Set<String> names = new HashSet<>();
        for (ContentDefinition definition : catalog.getDefinitions()) {
            if (!(definition instanceof LootContentDefinition)) {
                continue;
            }
            LootEntryPlan plan = ((LootContentDefinition) definition).createLootPlan(
                    config.get(definition.getId()));
            for (LootTableGroup group : plan.getGroups()) {
                if (!global.getTableGroups().contains(group)) {
                    continue;
                }
                // The group's list is created before the empty-stacks check, so a plan without
                // stacks still leaves its group with an empty list.
                List<PlannedEntry> groupEntries = mutable.computeIfAbsent(group, ignored ->
                        new ArrayList<>());
                if (plan.getStacks().isEmpty()) {
                    continue;
                }
                String name = stableName(plan);
                // Uniqueness is per group: content id X in group G gives the key G/X, so the same
                // content may appear in several groups, but twice in one group throws.
                if (!names.add(group.getConfigName() + "/" + name)) {
                    throw new IllegalArgumentException("Duplicate planned loot entry: " + name);
                }
                groupEntries.add(new PlannedEntry(name, plan.getWeight(), plan.getStacks()));
            }
        }
        // Copies into a fresh EnumMap with unmodifiable lists, so callers of getEntriesByGroup
        // cannot modify the plans.
        EnumMap<LootTableGroup, List<PlannedEntry>> frozen = new EnumMap<>(LootTableGroup.class);
        for (Map.Entry<LootTableGroup, List<PlannedEntry>> entry : mutable.entrySet()) {
            frozen.put(entry.getKey(), Collections.unmodifiableList(entry.getValue()));
        }
        return Collections.unmodifiableMap(frozen);
    }

    /**
     * The entry name is the content id's string form; addIfMissing looks it up in the pool and the
     * duplicate check keys on it.
     */
    private String stableName(LootEntryPlan plan) {
        return plan.getContentId().toString();
    }

    private void record(LootTableGroup group, String entry, String decision) {
        // A failing sink is ignored so diagnostics never interrupt table loading.
        try {
            diagnostics.record(new LootDiagnosticRecord(
                    group.getTableId().toString(),
                    group.getPoolName(),
                    group.getConfigName(),
                    entry,
                    decision));
        } catch (RuntimeException ignored) {
            // Diagnostics cannot influence handled Wizardry generation.
        }
    }

    private void warnOnce(String key, String message, Object... arguments) {
        // Only the key check runs under the lock; the output call happens outside it, and a key
        // counts as warned even if that output then throws.
        synchronized (warned) {
            if (!warned.add(key)) {
                return;
            }
        }
        try {
            warningOutput.warn(message, arguments);
        } catch (RuntimeException ignored) {
            // Logging support cannot influence handled Wizardry generation.
        }
    }

    /**
     * Immutable planned entry holding the name, weight and the plan's stack list as passed in,
     * without copying; each toLootEntry call builds a new ConfiguredLootEntry from them.
     */
    static final class PlannedEntry {
        private final String name;
        private final int weight;
        private final List<LootStackDefinition> stacks;

        private PlannedEntry(
                String name,
                int weight,
                List<LootStackDefinition> stacks) {
            this.name = name;
            this.weight = weight;
            this.stacks = stacks;
        }
        String getName() { return name; }
        int getWeight() { return weight; }
        int getVariantCount() { return stacks.size(); }

        LootEntry toLootEntry() {
            return new ConfiguredLootEntry(name, weight, stacks);
        }
    }
}
