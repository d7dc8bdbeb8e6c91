// Stand-in for Minecraft's LootContext: the context of one loot roll.
package net.minecraft.world.storage.loot;

public class LootContext {
}
