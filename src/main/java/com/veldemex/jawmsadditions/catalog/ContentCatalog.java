/*
 * Builds an immutable catalog from content definitions. The constructor sorts a copy by ContentId,
 * so the input order never changes the result. It then checks that each definition owns its config
 * schema, indexes the definitions by id while rejecting duplicates, and finally checks that no
 * registry id repeats within one registry kind. Any failed check throws IllegalArgumentException,
 * so no catalog is built. Lookup by id throws for an unknown id instead of returning null.
 */
package com.veldemex.jawmsadditions.catalog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Immutable, registration-order-independent collection of runtime content definitions. */
public final class ContentCatalog {

    /**
     * Sorted by id and exposed only through an unmodifiable view.
     */
    private final List<ContentDefinition> definitions;
    /**
     * A LinkedHashMap keeps the same sorted order as the list.
     */
    private final Map<ContentId, ContentDefinition> byId;

    public ContentCatalog(final Collection<? extends ContentDefinition> definitions) {
        final List<ContentDefinition> ordered = new ArrayList<>(definitions);
        // For example, definitions with ids "a:b" and "a:a" end up as a:a then a:b whichever order
        // they arrive in, which also makes any duplicate error deterministic.
        Collections.sort(ordered, (first, second) -> first.getId().compareTo(second.getId()));
        final Map<ContentId, ContentDefinition> indexed = new LinkedHashMap<>();
        for (final ContentDefinition definition : ordered) {
            validateSchemaOwnership(definition);
            // put returns the earlier mapping, so a repeated id is caught with a single map
            // operation.
            final ContentDefinition previous = indexed.put(definition.getId(), definition);
            if (previous != null) {
                throw new IllegalArgumentException("Duplicate content id: " + definition.getId());
            }
        }
        // Each kind has its own set spanning all definitions, so one id may be both an item and a
        // potion, but two items with the same id throw.
        validateRegistryIds(ordered);
        // The wrapped list is the local sorted copy, so later changes to the caller's collection
        // never reach the catalog.
        this.definitions = Collections.unmodifiableList(ordered);
        this.byId = Collections.unmodifiableMap(indexed);
    }

    public static ContentCatalog empty() {
        return new ContentCatalog(Collections.<ContentDefinition>emptyList());
    }

    public List<ContentDefinition> getDefinitions() {
        return definitions;
    }

    /**
     * Callers get an exception rather than null, so an unknown id fails at the lookup itself.
     */
    public ContentDefinition get(final ContentId id) {
        final ContentDefinition definition = byId.get(id);
        if (definition == null) {
            throw new IllegalArgumentException("Unknown content id: " + id);
        }
        return definition;
    }

    public int size() {
        return definitions.size();
    }

    private void validateRegistryIds(final List<ContentDefinition> ordered) {
        final Set<ContentId> itemIds = new HashSet<>();
        final Set<ContentId> potionIds = new HashSet<>();
        final Set<ContentId> potionTypeIds = new HashSet<>();
        final Set<ContentId> enchantmentIds = new HashSet<>();
        for (final ContentDefinition definition : ordered) {
            definition.getRegistryObjects().getItems().forEach(entry -> addRegistryId("item", itemIds, entry.getId()));
            definition.getRegistryObjects().getPotions().forEach(entry -> addRegistryId("potion", potionIds, entry.getId()));
            definition.getRegistryObjects().getPotionTypes().forEach(entry -> addRegistryId("potion type", potionTypeIds, entry.getId()));
            definition.getRegistryObjects().getEnchantments().forEach(entry -> addRegistryId("enchantment", enchantmentIds, entry.getId()));
        }
    }

    /**
     * The schema must name both the same content id and the same family as the definition holding
     * it; either mismatch throws.
     */
    private void validateSchemaOwnership(final ContentDefinition definition) {
        if (!definition.getId().equals(definition.getConfigSchema().getContentId())
                || definition.getFamily() != definition.getConfigSchema().getContentFamily()) {
            throw new IllegalArgumentException(
                    "Configuration schema ownership does not match content definition: " + definition.getId());
        }
    }

    private void addRegistryId(final String registry, final Set<ContentId> ids, final ContentId id) {
        // Set.add returns false when the id is already present; for example, a second item entry
        // with the same id throws "Duplicate item registry id".
        if (!ids.add(id)) {
            throw new IllegalArgumentException("Duplicate " + registry + " registry id: " + id);
        }
    }
}
