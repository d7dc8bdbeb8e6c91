// Stand-in for Minecraft's PotionType: a named set of effects that a potion stack carries.
package net.minecraft.potion;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.registries.IForgeRegistryEntry;

public class PotionType extends IForgeRegistryEntry.Impl<PotionType> {
    private final String baseName;
    private final List<PotionEffect> effects;

    public PotionType(String baseName, PotionEffect... effects) {
        this.baseName = baseName;
        this.effects = Collections.unmodifiableList(Arrays.asList(effects));
    }

    public String getNamePrefixed(String prefix) {
        return prefix + baseName;
    }

    public List<PotionEffect> func_185170_a() {
        return effects;
    }
}
