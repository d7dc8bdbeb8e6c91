// Stand-in for Minecraft's Protection enchantment family.
package net.minecraft.enchantment;

import net.minecraft.inventory.EntityEquipmentSlot;

public class EnchantmentProtection extends Enchantment {
    /**
     * Takes no protection type and keeps the base max level of 1, unlike Minecraft's 4.
     */
    public EnchantmentProtection(Rarity rarity, EntityEquipmentSlot... slots) {
        super(rarity, EnumEnchantmentType.ARMOR, slots);
    }
}
