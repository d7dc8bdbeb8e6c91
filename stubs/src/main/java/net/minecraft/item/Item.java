// Stand-in for Minecraft's Item: stack size, creative tab, name, rarity, glint and creative stacks.
package net.minecraft.item;

import net.minecraft.client.resources.I18n;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.util.NonNullList;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Item extends IForgeRegistryEntry.Impl<Item> {
    private CreativeTabs tab;
    private String unlocalizedName = "null";

    /** Only the game's inventories read the stack size, so nothing is kept. */
    public Item func_77625_d(int maxStackSize) {
        return this;
    }

    public Item func_77637_a(CreativeTabs tab) {
        this.tab = tab;
        return this;
    }

    public Item func_77655_b(String unlocalizedName) {
        this.unlocalizedName = unlocalizedName;
        return this;
    }

    public String getUnlocalizedName() {
        return "item." + unlocalizedName;
    }

    public String getItemStackDisplayName(ItemStack stack) {
        return I18n.func_135052_a(getUnlocalizedName() + ".name");
    }

    public EnumRarity func_77613_e(ItemStack stack) {
        // Always COMMON here; Minecraft gives RARE for an enchanted stack.
        return EnumRarity.COMMON;
    }

    public boolean func_77636_d(ItemStack stack) {
        // Always false here; Minecraft shows the glint on enchanted stacks.
        return false;
    }

    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (func_194125_a(tab)) {
            items.add(new ItemStack(this));
        }
    }

    protected boolean func_194125_a(CreativeTabs targetTab) {
        return targetTab != null && targetTab == tab;
    }
}
