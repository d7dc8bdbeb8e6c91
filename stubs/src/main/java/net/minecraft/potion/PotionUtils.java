// Stand-in for Minecraft's PotionUtils: a stack's potion type is stored under the "Potion" NBT key
// by its registry name.
package net.minecraft.potion;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionUtils {
    private PotionUtils() {
    }

    public static ItemStack func_185188_a(ItemStack stack, PotionType type) {
        NBTTagCompound tag = stack.getTagCompound() == null ? new NBTTagCompound() : stack.getTagCompound();
        tag.func_74778_a("Potion", type.getRegistryName().toString());
        stack.func_77982_d(tag);
        return stack;
    }

    /** The stack's registered potion type, or null when it has none. */
    public static PotionType func_185191_c(ItemStack stack) {
        String name = stack.getTagCompound() == null ? "" : stack.getTagCompound().getString("Potion");
        return name.isEmpty() ? null : ForgeRegistries.POTION_TYPES.getValue(new ResourceLocation(name));
    }
}
