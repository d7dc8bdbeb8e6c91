/*
 * Immutable bundle of one definition's Forge registry entries, held in four separate lists: items,
 * potions, potion types and enchantments. A mutable Builder assembles the bundle and build freezes
 * it. Each entry pairs a ContentId with its value, and ContentCatalog reads the four lists to
 * reject an id repeated within one kind. Builder calls append in call order. Build copies the
 * lists, so later builder calls never change a bundle that is already built.
 */
package com.veldemex.jawmsadditions.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionType;

/** Named, type-specific registrations owned by one content definition. */
public final class RegistryObjects {

    private final List<StableRegistryEntry<Item>> items;
    private final List<StableRegistryEntry<Potion>> potions;
    private final List<StableRegistryEntry<PotionType>> potionTypes;
    private final List<StableRegistryEntry<Enchantment>> enchantments;

    /**
     * Each builder list is copied, so reusing the builder after build leaves earlier results
     * untouched.
     */
    private RegistryObjects(final Builder builder) {
        this.items = immutableCopy(builder.items);
        this.potions = immutableCopy(builder.potions);
        this.potionTypes = immutableCopy(builder.potionTypes);
        this.enchantments = immutableCopy(builder.enchantments);
    }

    /**
     * Copying first and then wrapping means callers cannot change the list and do not see later
     * changes to the source.
     */
    private static <T> List<T> immutableCopy(final List<T> source) {
        return Collections.unmodifiableList(new ArrayList<T>(source));
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * All four lists are empty.
     */
    public static RegistryObjects empty() {
        return builder().build();
    }

    public List<StableRegistryEntry<Item>> getItems() {
        return items;
    }

    public List<StableRegistryEntry<Potion>> getPotions() {
        return potions;
    }

    public List<StableRegistryEntry<PotionType>> getPotionTypes() {
        return potionTypes;
    }

    public List<StableRegistryEntry<Enchantment>> getEnchantments() {
        return enchantments;
    }

    public static final class Builder {
        private final List<StableRegistryEntry<Item>> items = new ArrayList<>();
        private final List<StableRegistryEntry<Potion>> potions = new ArrayList<>();
        private final List<StableRegistryEntry<PotionType>> potionTypes = new ArrayList<>();
        private final List<StableRegistryEntry<Enchantment>> enchantments = new ArrayList<>();

        /**
         * Nothing here checks for duplicates; a repeated id is only rejected when a ContentCatalog
         * is built.
         */
        public Builder addItem(final ContentId id, final Item item) {
            items.add(new StableRegistryEntry<>(id, item));
            return this;
        }

        public Builder addPotion(final ContentId id, final Potion potion) {
            potions.add(new StableRegistryEntry<>(id, potion));
            return this;
        }

        public Builder addPotionType(final ContentId id, final PotionType potionType) {
            potionTypes.add(new StableRegistryEntry<>(id, potionType));
            return this;
        }

        /**
         * The supplier overload defers creating the value until StableRegistryEntry.getValue is
         * first called.
         */
        public Builder addPotionType(final ContentId id, final Supplier<PotionType> potionType) {
            potionTypes.add(new StableRegistryEntry<>(id, potionType));
            return this;
        }

        public Builder addEnchantment(final ContentId id, final Enchantment enchantment) {
            enchantments.add(new StableRegistryEntry<>(id, enchantment));
            return this;
        }

        /**
         * Can be called more than once; each call takes a separate snapshot of the current lists.
         */
        public RegistryObjects build() {
            return new RegistryObjects(this);
        }
    }
}
