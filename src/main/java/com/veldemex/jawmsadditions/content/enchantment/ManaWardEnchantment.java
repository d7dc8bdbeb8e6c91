/*
 * An armor enchantment whose availability, level range, rarity and compatibility all come from the
 * ManaWardSettings last bound through bindRuntime. Until that bind, the disabled settings make
 * every applicability check false. Rarity and maximum level go through the mod proxy when one is
 * present.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import com.veldemex.jawmsadditions.JawmsAdditionsMod;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.enchantment.EnchantmentProtection;
import net.minecraft.enchantment.EnumEnchantmentType;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;

public final class ManaWardEnchantment extends Enchantment {
  private static final EntityEquipmentSlot[] ARMOR_SLOTS = {
      EntityEquipmentSlot.HEAD,
      EntityEquipmentSlot.CHEST,
      EntityEquipmentSlot.LEGS,
      EntityEquipmentSlot.FEET
  };

  private volatile ManaWardSettings settings = ManaWardSettings.disabled();

  ManaWardEnchantment() {
    // The RARE passed here is superseded by the func_77324_c override, which reads the settings.
    super(Enchantment.Rarity.RARE, EnumEnchantmentType.ARMOR, ARMOR_SLOTS);
    func_77322_b("jawmsadditions.mana_ward");
  }

  void bindRuntime(ManaWardSettings settings) {
    this.settings = settings;
  }

  @Override
  public Enchantment.Rarity func_77324_c() {
    // With no proxy, the settings value is returned directly; otherwise the proxy receives the
    // content id and that value.
    return JawmsAdditionsMod.proxy == null
        ? settings.getRarity()
        : JawmsAdditionsMod.proxy.enchantmentRarity(
            ManaWardDefinition.ID, settings.getRarity());
  }

  @Override
  public int func_77325_b() {
    return JawmsAdditionsMod.proxy == null
        ? settings.getMaximumLevel()
        : JawmsAdditionsMod.proxy.enchantmentMaximumLevel(
            ManaWardDefinition.ID, settings.getMaximumLevel());
  }

  @Override
  public int func_77321_a(int level) {
    // Level 1 gives 10 and level 3 gives 30; levels below 1 are treated as 1.
    return 10 + Math.max(0, level - 1) * 10;
  }

  @Override
  public int func_77317_b(int level) {
    // Always 20 above func_77321_a, so level 3 gives 50.
    return func_77321_a(level) + 20;
  }

  @Override
  public boolean canApplyAtEnchantingTable(ItemStack stack) {
    return settings.isEnabled()
        && settings.isAvailableInEnchantingTable()
        && isApplicableArmor(stack);
  }

  @Override
  public boolean func_92089_a(ItemStack stack) {
    // Unlike canApplyAtEnchantingTable, this ignores the enchanting-table availability setting.
    return settings.isEnabled() && isApplicableArmor(stack);
  }

  @Override
  public boolean isAllowedOnBooks() {
    return settings.isEnabled() && settings.isAvailableOnBooks();
  }

  @Override
  protected boolean func_77326_a(Enchantment other) {
    // Protection-family enchantments are refused only when compatibility is off; the superclass
    // check applies in every case.
    return (settings.isCompatibleWithProtection()
            || !(other instanceof EnchantmentProtection))
        && super.func_77326_a(other);
  }

  private boolean isApplicableArmor(ItemStack stack) {
    // Non-armor items are rejected before the ItemArmor's field_77881_a slot is checked against
    // the allowed slots.
    if (stack.func_190926_b() || !(stack.func_77973_b() instanceof ItemArmor)) {
      return false;
    }
    return settings.allows(((ItemArmor) stack.func_77973_b()).field_77881_a);
  }
}
