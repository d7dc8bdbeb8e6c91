// Stand-in for Minecraft's Potion: a status effect and its translation key.
package net.minecraft.potion;

import net.minecraftforge.registries.IForgeRegistryEntry;

public class Potion extends IForgeRegistryEntry.Impl<Potion> {
    private String name = "";

    protected Potion(boolean badEffect, int liquidColor) {
    }

    public Potion func_76390_b(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    /** Only the game's effect display reads this flag, so nothing is kept. */
    public Potion func_188413_j() {
        return this;
    }
}
