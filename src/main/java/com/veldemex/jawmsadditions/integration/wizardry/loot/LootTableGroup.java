/*
 * Maps each loot-table group's config name to the ebwizardry table it targets and the pool inside
 * it, and converts between sets of groups and comma-separated config text. Two groups target
 * different tables but share the pool name wizardry.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.util.ResourceLocation;

public enum LootTableGroup {
    UNCOMMON_ARTEFACTS("uncommon_artefacts", "subsets/uncommon_artefacts", "uncommon_artefacts"),
    RARE_ARTEFACTS("rare_artefacts", "subsets/rare_artefacts", "rare_artefacts"),
    EPIC_ARTEFACTS("epic_artefacts", "subsets/epic_artefacts", "epic_artefacts"),
    WIZARD_TOWER("wizard_tower", "chests/wizard_tower", "wizardry"),
    DUNGEON_ADDITIONS("dungeon_additions", "chests/dungeon_additions", "wizardry");

    private final String configName;
    private final ResourceLocation tableId;
    private final String poolName;

    LootTableGroup(String configName, String tablePath, String poolName) {
        this.configName = configName;
        this.tableId = new ResourceLocation("ebwizardry", tablePath);
        this.poolName = poolName;
    }

    public String getConfigName() { return configName; }
    public ResourceLocation getTableId() { return tableId; }
    public String getPoolName() { return poolName; }

    /**
     * No trimming and exact, case-sensitive matching: "rare_artefacts, epic_artefacts" throws on
     * the leading space, while a trailing comma is ignored because split drops trailing empty
     * strings. Duplicates collapse and the set follows declaration order.
     */
    public static Set<LootTableGroup> parseCanonicalList(String value) {
        if (value.isEmpty()) {
            return Collections.emptySet();
        }
        EnumSet<LootTableGroup> groups = EnumSet.noneOf(LootTableGroup.class);
        for (String name : value.split(",")) {
            groups.add(forConfigName(name));
        }
        return Collections.unmodifiableSet(groups);
    }

    public static String allCanonicalNames() {
        return Stream.of(values()).map(LootTableGroup::getConfigName).collect(Collectors.joining(","));
    }

    public static String configPattern() {
        // Gives a non-capturing alternation such as (?:uncommon_artefacts|rare_artefacts|...),
        // needing no escaping since the names hold only lowercase letters and underscores.
        return Stream.of(values()).map(LootTableGroup::getConfigName)
            .collect(Collectors.joining("|", "(?:", ")"));
    }

    /**
     * Drops duplicates but keeps argument order, unlike parseCanonicalList, which returns
     * declaration order.
     */
    public static String canonicalNames(LootTableGroup... groups) {
        Set<String> names = new LinkedHashSet<String>();
        for (LootTableGroup group : groups) {
            names.add(group.getConfigName());
        }
        return String.join(",", names);
    }

    private static LootTableGroup forConfigName(String name) {
        for (LootTableGroup group : values()) {
            if (group.configName.equals(name)) {
                return group;
            }
        }
        throw new IllegalArgumentException("Unsupported loot-table group: " + name);
    }
}
