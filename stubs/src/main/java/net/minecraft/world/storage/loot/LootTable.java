// Stand-in for Minecraft's LootTable: pools found by name.
package net.minecraft.world.storage.loot;

public class LootTable {
    private final LootPool[] pools;

    public LootTable(LootPool... pools) {
        this.pools = pools;
    }

    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (pool.getName().equals(name)) {
                return pool;
            }
        }
        return null;
    }
}
