// Stand-in for Minecraft's EnumEnchantmentType: which items an enchantment type fits.
package net.minecraft.enchantment;

import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;

public enum EnumEnchantmentType {
    ARMOR;

    public boolean canEnchantItem(Item item) {
        return item instanceof ItemArmor;
    }
}
