// Stand-in for the mana system's item context: the slot and stack an item provider is asked about.
package com.veldemex.jawms.api;

import net.minecraft.item.ItemStack;

public final class ManaItemContext {
    private final ManaSlotCategory slotCategory;
    private final int slotIndex;
    private final ItemStack stack;

    public ManaItemContext(ManaSlotCategory slotCategory, int slotIndex, ItemStack stack) {
        this.slotCategory = slotCategory;
        this.slotIndex = slotIndex;
        this.stack = stack;
    }

    public ManaSlotCategory getSlotCategory() {
        return slotCategory;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public ItemStack getStack() {
        return stack;
    }
}
