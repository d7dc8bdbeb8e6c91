// Stand-in for Minecraft's Enchantment: rarity, levels, enchantability and applicability rules.
package net.minecraft.enchantment;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Enchantment extends IForgeRegistryEntry.Impl<Enchantment> {
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }

    private final Rarity rarity;
    private final EnumEnchantmentType type;
    private String name;

    /**
     * The slots are ignored, unlike Minecraft, which keeps them to find the equipment an
     * enchantment acts from.
     */
    protected Enchantment(Rarity rarity, EnumEnchantmentType type, EntityEquipmentSlot[] slots) {
        this.rarity = rarity;
        this.type = type;
    }

    public Enchantment func_77322_b(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return "enchantment." + name;
    }

    public Rarity func_77324_c() {
        return rarity;
    }

    public int func_77325_b() {
        return 1;
    }

    public int func_77321_a(int level) {
        return 1 + level * 10;
    }

    public int func_77317_b(int level) {
        return func_77321_a(level) + 5;
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return func_92089_a(stack);
    }

    public boolean func_92089_a(ItemStack stack) {
        return type.canEnchantItem(stack.func_77973_b());
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    protected boolean func_77326_a(Enchantment other) {
        return this != other;
    }

    /** Two enchantments combine when each accepts the other. */
    public final boolean isCompatibleWith(Enchantment other) {
        return func_77326_a(other) && other.func_77326_a(this);
    }
}
