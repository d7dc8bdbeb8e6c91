// Stand-in for Minecraft's CreativeTabs: a tab lists every registered item's creative stacks.
package net.minecraft.creativetab;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class CreativeTabs {
    private static final List<CreativeTabs> TABS = new ArrayList<>();
    private final String label;

    public CreativeTabs(String label) {
        this.label = label;
        // Tabs are added to a growing list in construction order, unlike Minecraft, which places
        // each tab at an index in a fixed-size array.
        TABS.add(this);
    }

    public static List<CreativeTabs> getTabs() {
        return Collections.unmodifiableList(TABS);
    }

    public String getTranslationKey() {
        return "itemGroup." + label;
    }

    public abstract ItemStack func_78016_d();

    public void func_78018_a(NonNullList<ItemStack> items) {
        for (Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
            item.func_150895_a(this, items);
        }
    }
}
