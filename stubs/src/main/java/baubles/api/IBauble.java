// Stand-in for Baubles' IBauble: an item worn in bauble slots of its type.
package baubles.api;

import net.minecraft.item.ItemStack;

public interface IBauble {
    BaubleType getBaubleType(ItemStack stack);
}
