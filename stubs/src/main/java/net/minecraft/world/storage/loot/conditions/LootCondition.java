// Stand-in for Minecraft's LootCondition: a condition on a loot entry.
package net.minecraft.world.storage.loot.conditions;

public interface LootCondition {
}
