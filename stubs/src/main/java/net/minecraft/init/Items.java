// Stand-in for Minecraft's Items: the three vanilla potion containers.
package net.minecraft.init;

import net.minecraft.item.Item;
import net.minecraft.item.ItemPotion;
import net.minecraft.util.ResourceLocation;

public class Items {
    public static final Item field_151068_bn =
            new ItemPotion("potion.effect.").setRegistryName(new ResourceLocation("potion"));
    /**
     * A plain ItemPotion, unlike Minecraft, whose splash and lingering potions are separate
     * subclasses.
     */
    public static final Item field_185155_bH =
            new ItemPotion("splash_potion.effect.").setRegistryName(new ResourceLocation("splash_potion"));
    public static final Item field_185156_bI =
            new ItemPotion("lingering_potion.effect.").setRegistryName(new ResourceLocation("lingering_potion"));

    private Items() {
    }
}
