/*
 * A loot entry built at runtime from a list of stack definitions that, when rolled, adds one item
 * chosen from the list, with an optional potion tag. It has no conditions and cannot be written
 * back to JSON.
 */
package com.veldemex.jawmsadditions.integration.wizardry.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.storage.loot.LootContext;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.conditions.LootCondition;

final class ConfiguredLootEntry extends LootEntry {
    private final List<LootStackDefinition> stacks;

    ConfiguredLootEntry(String name, int weight, List<LootStackDefinition> stacks) {
        // Quality 0 and no conditions leave weight as the only factor in how often the pool picks
        // it; an empty list throws, since nothing could be chosen.
        super(weight, 0, new LootCondition[0], name);
        if (stacks.isEmpty()) {
            throw new IllegalArgumentException("Configured loot entry requires an output");
        }
        this.stacks = Collections.unmodifiableList(new ArrayList<LootStackDefinition>(stacks));
    }

    public void func_186363_a(Collection<ItemStack> generated, Random random, LootContext context) {
        // Every definition is equally likely; with three stacks nextInt(3) picks index 0, 1 or 2.
        LootStackDefinition selected = stacks.get(random.nextInt(stacks.size()));
        ItemStack stack = new ItemStack(selected.getItem());
        if (selected.getPotionTypeId() != null) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Potion", selected.getPotionTypeId().toString());
            stack.func_77982_d(tag);
        }
        generated.add(stack);
    }

    @Override
    protected void func_186362_a(JsonObject json, JsonSerializationContext context) {
        throw new UnsupportedOperationException("Runtime-configured loot entries are not serialized");
    }
}
