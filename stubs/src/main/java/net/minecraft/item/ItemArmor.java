// Stand-in for Minecraft's ItemArmor: an armor piece for one equipment slot.
package net.minecraft.item;

import net.minecraft.inventory.EntityEquipmentSlot;

public class ItemArmor extends Item {
    public final EntityEquipmentSlot field_77881_a;

    public ItemArmor(EntityEquipmentSlot armorType) {
        this.field_77881_a = armorType;
        func_77625_d(1);
    }
}
