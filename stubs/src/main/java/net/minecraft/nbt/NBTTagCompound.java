// Stand-in for Minecraft's NBTTagCompound: named string values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound {
    private final Map<String, String> strings = new LinkedHashMap<>();

    public void func_74778_a(String key, String value) {
        strings.put(key, value);
    }

    /** The stored text, or "" when the key is absent. */
    public String getString(String key) {
        String value = strings.get(key);
        return value == null ? "" : value;
    }
}
