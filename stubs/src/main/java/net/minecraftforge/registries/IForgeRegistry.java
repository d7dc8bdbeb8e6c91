// Stand-in for Forge's IForgeRegistry: the registry handed to RegistryEvent.Register handlers.
package net.minecraftforge.registries;

import java.util.Collection;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> {
    void register(V value);

    V getValue(ResourceLocation name);

    Collection<V> getValuesCollection();
}
