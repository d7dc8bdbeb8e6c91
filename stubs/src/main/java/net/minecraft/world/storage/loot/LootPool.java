// Stand-in for Minecraft's LootPool: named entries (a name may be used once) and a weighted roll.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

/**
 * One roll picks by raw weight alone, unlike Minecraft, which first drops entries that fail their
 * conditions and adjusts each weight by luck.
 */
public class LootPool {
    private final String name;
    private final List<LootEntry> entries = new ArrayList<>();

    public LootPool(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LootEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public LootEntry getEntry(String entryName) {
        for (LootEntry entry : entries) {
            if (entry.getEntryName().equals(entryName)) {
                return entry;
            }
        }
        return null;
    }

    public void addEntry(LootEntry entry) {
        if (getEntry(entry.getEntryName()) != null) {
            throw new RuntimeException("Attempted to add a duplicate entry to pool: " + entry.getEntryName());
        }
        entries.add(entry);
    }

    /** Picks one entry with chance proportional to its weight and lets it add its loot. */
    public void createLootRoll(Collection<ItemStack> stacks, Random random, LootContext context) {
        int total = 0;
        for (LootEntry entry : entries) {
            total += entry.getWeight();
        }
        if (total <= 0) {
            return;
        }
        int pick = random.nextInt(total);
        for (LootEntry entry : entries) {
            pick -= entry.getWeight();
            if (pick < 0) {
                entry.func_186363_a(stacks, random, context);
                return;
            }
        }
    }
}
