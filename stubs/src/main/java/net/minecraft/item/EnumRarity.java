// Stand-in for Minecraft's EnumRarity: the colour of an item's name.
package net.minecraft.item;

public enum EnumRarity {
    COMMON, UNCOMMON, RARE, EPIC
}
