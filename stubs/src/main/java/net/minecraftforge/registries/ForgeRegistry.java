// Stand-in for Forge's ForgeRegistry: keeps values by registry name in registration order and
// refuses an unnamed or already used name.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();

    @Override
    public synchronized void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) {
            throw new IllegalArgumentException("Cannot register an object without a registry name: " + value);
        }
        if (values.containsKey(name)) {
            throw new IllegalArgumentException("The name " + name + " has already been registered");
        }
        values.put(name, value);
    }

    @Override
    public synchronized V getValue(ResourceLocation name) {
        // Unknown names give null here; Forge returns the registry's default, such as air for
        // items.
        return values.get(name);
    }

    @Override
    public synchronized Collection<V> getValuesCollection() {
        return Collections.unmodifiableCollection(values.values());
    }
}
