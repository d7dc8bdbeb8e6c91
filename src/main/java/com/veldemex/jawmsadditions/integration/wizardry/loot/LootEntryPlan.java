/*
 * Describes how one piece of content joins loot tables: target groups, a weight from 1 to 1000 and
 * the stacks to choose between, each checked and copied into unmodifiable collections at
 * construction.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LootEntryPlan {
    private final ContentId contentId;
    private final Set<LootTableGroup> groups;
    private final int weight;
    private final List<LootStackDefinition> stacks;

    public LootEntryPlan(ContentId contentId, Set<LootTableGroup> groups, int weight,
                         List<LootStackDefinition> stacks) {
        if (weight < 1 || weight > 1000) {
            throw new IllegalArgumentException("Loot weight must be from 1 to 1000");
        }
        this.contentId = Objects.requireNonNull(contentId, "contentId");
        // EnumSet.copyOf throws on an empty collection that is not an EnumSet, so the empty case
        // is handled separately.
        this.groups = groups.isEmpty()
            ? Collections.<LootTableGroup>emptySet()
            : Collections.unmodifiableSet(EnumSet.copyOf(groups));
        this.weight = weight;
        Set<String> suffixes = new HashSet<String>();
        for (LootStackDefinition stack : stacks) {
            // Suffixes must be unique; two stacks with suffix "potion" throw at the second.
            if (!suffixes.add(stack.getSuffix())) {
                throw new IllegalArgumentException("Duplicate loot output suffix: " + stack.getSuffix());
            }
        }
        this.stacks = Collections.unmodifiableList(new ArrayList<LootStackDefinition>(stacks));
    }

    /**
     * A plan with no groups and no stacks; ConfiguredLootEntry rejects an empty stack list, so
     * this plan cannot become an entry.
     */
    public static LootEntryPlan empty(ContentId contentId) {
        return new LootEntryPlan(contentId, Collections.<LootTableGroup>emptySet(), 1,
            Collections.<LootStackDefinition>emptyList());
    }

    public ContentId getContentId() { return contentId; }
    public Set<LootTableGroup> getGroups() { return groups; }
    public int getWeight() { return weight; }
    public List<LootStackDefinition> getStacks() { return stacks; }
}
