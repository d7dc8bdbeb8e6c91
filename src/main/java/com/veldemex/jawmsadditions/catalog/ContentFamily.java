package com.veldemex.jawmsadditions.catalog;

/** Fixed set of first-class addon content families recognized by the runtime catalog. */
public enum ContentFamily {
    BAUBLE("baubles"),
    POTION_EFFECT("potion_effects"),
    ENCHANTMENT("enchantments"),
    SUPPORTING_ITEM("supporting_items");

    /**
     * Configuration segment for this family; each family has a distinct value.
     */
    private final String configSegment;

    ContentFamily(final String configSegment) {
        this.configSegment = configSegment;
    }

    public String getConfigSegment() {
        return configSegment;
    }
}
