/*
 * Holds the addon's one creative tab. Its icon is the mana reservoir ring, and its listing is the
 * default one followed by potion sub-items from the proxy.
 */
package com.veldemex.jawmsadditions.content;

import com.veldemex.jawmsadditions.JawmsAdditionsMod;
import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

/** Shared creative tab for addon items. */
public final class ModCreativeTabs {
	public static final CreativeTabs JAWMS_ADDITIONS = new CreativeTabs("jawmsadditions") {
		@Override
		public ItemStack func_78016_d() {
			// Reaching the ring through its definition's INSTANCE creates that item, and so the
			// tab, in whichever class loads first.
			return new ItemStack(ManaReservoirRingDefinition.INSTANCE.getItem());
		}

		@Override
		public void func_78018_a(NonNullList<ItemStack> items) {
			super.func_78018_a(items);
			// With no proxy set, the tab lists only the default entries.
			if (JawmsAdditionsMod.proxy != null) {
				JawmsAdditionsMod.proxy.addPotionSubItems(items);
			}
		}
	};

	private ModCreativeTabs() {}
}
