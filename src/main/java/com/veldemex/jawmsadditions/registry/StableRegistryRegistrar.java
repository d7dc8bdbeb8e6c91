/*
 * Collects the registry objects that each content definition declares for one registry type and
 * registers them with Forge. Each public method walks the catalog's definitions in order,
 * concatenating that type's entries, then passes the list to register. Before anything is
 * registered, prepareForRegistration checks every entry in full: an object that already has a
 * registry name must match its entry's content id, and one without a name receives that id.
 * Because the check finishes before the first registry.register call, a conflicting name throws
 * IllegalStateException and none of that batch is registered.
 */
package com.veldemex.jawmsadditions.registry;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.StableRegistryEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionType;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public final class StableRegistryRegistrar {
    private StableRegistryRegistrar() {
    }

    /**
     * Entries are registered in catalog order and, within a definition, in the order its registry
     * objects list them.
     */
    public static int registerItems(final IForgeRegistry<Item> registry, final ContentCatalog catalog) {
        final List<StableRegistryEntry<Item>> entries = new ArrayList<StableRegistryEntry<Item>>();
        for (final ContentDefinition definition : catalog.getDefinitions()) {
            entries.addAll(definition.getRegistryObjects().getItems());
        }
        return register(registry, entries);
    }

    public static int registerPotions(final IForgeRegistry<Potion> registry, final ContentCatalog catalog) {
        final List<StableRegistryEntry<Potion>> entries = new ArrayList<StableRegistryEntry<Potion>>();
        for (final ContentDefinition definition : catalog.getDefinitions()) {
            entries.addAll(definition.getRegistryObjects().getPotions());
        }
        return register(registry, entries);
    }

    public static int registerPotionTypes(final IForgeRegistry<PotionType> registry, final ContentCatalog catalog) {
        final List<StableRegistryEntry<PotionType>> entries = new ArrayList<StableRegistryEntry<PotionType>>();
        for (final ContentDefinition definition : catalog.getDefinitions()) {
            entries.addAll(definition.getRegistryObjects().getPotionTypes());
        }
        return register(registry, entries);
    }

    public static int registerEnchantments(final IForgeRegistry<Enchantment> registry, final ContentCatalog catalog) {
        final List<StableRegistryEntry<Enchantment>> entries = new ArrayList<StableRegistryEntry<Enchantment>>();
        for (final ContentDefinition definition : catalog.getDefinitions()) {
            entries.addAll(definition.getRegistryObjects().getEnchantments());
        }
        return register(registry, entries);
    }

    /**
     * The count returned is the number of entries passed in, which equals the number registered
     * because a conflict throws instead of skipping an entry.
     */
    private static <T extends IForgeRegistryEntry<T>> int register(final IForgeRegistry<T> registry,
            final List<StableRegistryEntry<T>> entries) {
        for (final T value : prepareForRegistration(entries)) {
            registry.register(value);
        }
        return entries.size();
    }

    /**
     * Package-private so the naming rules can be checked without a Forge registry. The result
     * keeps the input order and has one value per entry.
     */
    static <T extends IForgeRegistryEntry<T>> List<T> prepareForRegistration(
            final List<StableRegistryEntry<T>> entries) {
        final List<T> prepared = new ArrayList<T>();
        for (final StableRegistryEntry<T> entry : entries) {
            // A value already named differently from its id is rejected; for example, a value
            // named with the mod's namespace but a different path than its ContentId fails here.
            if (entry.getValue().getRegistryName() != null
                    && !entry.getId().asResourceLocation().equals(entry.getValue().getRegistryName())) {
                throw new IllegalStateException("Registry object has conflicting name: "
                        + entry.getValue().getRegistryName() + " expected " + entry.getId());
            }
            // Unnamed values get their id as registry name, so after this loop every prepared
            // value is named after its entry's id.
            if (entry.getValue().getRegistryName() == null) {
                entry.getValue().setRegistryName(entry.getId().asResourceLocation());
            }
            // A value already carrying the matching name passes through unchanged.
            prepared.add(entry.getValue());
        }
        return prepared;
    }
}
