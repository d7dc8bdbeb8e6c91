/*
 * One possible loot output: an item plus an optional potion type, keyed by a suffix that
 * LootEntryPlan requires to be unique; the item() and potion() factories are the only way to build
 * one.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.Objects;

import net.minecraft.item.Item;

public final class LootStackDefinition {
    private final String suffix;
    private final Item item;
    private final ContentId potionTypeId;

    private LootStackDefinition(String suffix, Item item, ContentId potionTypeId) {
        // The suffix must start with a lowercase letter and hold only lowercase letters, digits
        // and underscores; a null suffix throws NullPointerException.
        if (!suffix.matches("[a-z][a-z0-9_]*")) {
            throw new IllegalArgumentException("Invalid loot entry suffix: " + suffix);
        }
        this.suffix = suffix;
        this.item = Objects.requireNonNull(item, "item");
        this.potionTypeId = potionTypeId;
    }

    public static LootStackDefinition item(String suffix, Item item) {
        return new LootStackDefinition(suffix, item, null);
    }

    public static LootStackDefinition potion(String suffix, Item item, ContentId potionTypeId) {
        return new LootStackDefinition(suffix, item,
            Objects.requireNonNull(potionTypeId, "potionTypeId"));
    }

    public String getSuffix() { return suffix; }
    public Item getItem() { return item; }
    public ContentId getPotionTypeId() { return potionTypeId; }
}
