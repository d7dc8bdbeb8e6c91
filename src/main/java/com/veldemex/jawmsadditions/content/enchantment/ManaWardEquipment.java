/*
 * Turns a player's worn armor into a State holding the enchanted-piece count and the capped level
 * total. The player overload only adapts equipment lookup to LevelLookup, so the counting logic
 * can be fed any level source.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.EntityEquipmentSlot;

/** Sums the effective Mana Ward levels over the allowed armor slots. */
final class ManaWardEquipment {
  private static final EntityEquipmentSlot[] ORDERED_SLOTS = {
      EntityEquipmentSlot.HEAD,
      EntityEquipmentSlot.CHEST,
      EntityEquipmentSlot.LEGS,
      EntityEquipmentSlot.FEET
  };

  private ManaWardEquipment() {
  }

  static State inspect(
      EntityPlayer player, ManaWardEnchantment enchantment, ManaWardSettings settings) {
    return inspect(slot -> EnchantmentHelper.func_77506_a(
        enchantment, player.func_184582_a(slot)), settings);
  }

  static State inspect(LevelLookup levels, ManaWardSettings settings) {
    int pieces = 0;
    int totalLevels = 0;
    for (EntityEquipmentSlot slot : ORDERED_SLOTS) {
      // Disallowed slots contribute nothing, even when enchanted.
      if (!settings.allows(slot)) {
        continue;
      }
      int level = levels.level(slot);
      if (level > 0) {
        pieces++;
        // With maximum level 3, a helmet at 5 and boots at 2 give 2 pieces and 5 levels.
        totalLevels += Math.min(level, settings.getMaximumLevel());
      }
    }
    return new State(pieces, totalLevels);
  }

  interface LevelLookup {
    int level(EntityEquipmentSlot slot);
  }

  static final class State {
    private final int pieces;
    private final int levels;

    State(int pieces, int levels) {
      this.pieces = pieces;
      this.levels = levels;
    }

    int getPieces() {
      return pieces;
    }

    int getLevels() {
      return levels;
    }
  }
}
