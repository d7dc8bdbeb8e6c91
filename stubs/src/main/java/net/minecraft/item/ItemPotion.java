// Stand-in for Minecraft's potion items (drinkable, splash, lingering): named after the stack's
// potion type under the form's translation prefix.
package net.minecraft.item;

import net.minecraft.client.resources.I18n;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;

public class ItemPotion extends Item {
    private final String translationPrefix;

    public ItemPotion(String translationPrefix) {
        this.translationPrefix = translationPrefix;
        func_77625_d(1);
    }

    @Override
    public String getItemStackDisplayName(ItemStack stack) {
        PotionType type = PotionUtils.func_185191_c(stack);
        return I18n.func_135052_a(type == null ? translationPrefix + "empty" : type.getNamePrefixed(translationPrefix));
    }
}
