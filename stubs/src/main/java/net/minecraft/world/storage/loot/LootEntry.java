// Stand-in for Minecraft's LootEntry: a named, weighted entry of a loot pool.
package net.minecraft.world.storage.loot;

import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;

import java.util.Collection;
import java.util.Random;

import net.minecraft.item.ItemStack;
import net.minecraft.world.storage.loot.conditions.LootCondition;

/**
 * Quality and conditions are dropped; Minecraft keeps them for luck weighting and entry tests.
 */
public abstract class LootEntry {
    private final int weight;
    private final String entryName;

    protected LootEntry(int weight, int quality, LootCondition[] conditions, String entryName) {
        this.weight = weight;
        this.entryName = entryName;
    }

    public int getWeight() {
        return weight;
    }

    public String getEntryName() {
        return entryName;
    }

    public abstract void func_186363_a(Collection<ItemStack> stacks, Random random, LootContext context);

    protected abstract void func_186362_a(JsonObject json, JsonSerializationContext context);
}
