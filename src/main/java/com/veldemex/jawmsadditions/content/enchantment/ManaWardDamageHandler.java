/*
 * Lowers final damage to server-side players by spending their mana. onLivingDamage collects the
 * damage type, the armor-bypass flag, the amount and the summed equipment levels, then passes them
 * to resolve. resolve runs a fixed chain of gates, builds a ManaWardFormula plan, requests payment
 * from ManaOperations and turns what was committed into prevented damage. Every exit from resolve,
 * refusals included, goes through record. The resolving set is shared state that stops one player
 * from being resolved twice at once.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import com.veldemex.jawmsadditions.diagnostic.DiagnosticCategory;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.diagnostic.ManaWardDiagnosticRecord;
import com.veldemex.jawmsadditions.mana.ManaOperationCause;
import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.ManaPaymentPolicy;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Objects;
import java.util.Set;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

final class ManaWardDamageHandler {
  private static final ManaOperationCause CAUSE =
      ManaOperationCause.of("mana_ward_damage");

  private final ManaWardEnchantment enchantment;
  private final ManaWardSettings settings;
  private final ManaOperations manaOperations;
  private final DiagnosticSink diagnostics;
  /**
   * Players currently past the reentrancy gate, compared by reference through the identity map
   * rather than by equals; every access is synchronized on the set itself.
   */
  private final Set<EntityPlayerMP> resolving =
      Collections.newSetFromMap(new IdentityHashMap<EntityPlayerMP, Boolean>());

  ManaWardDamageHandler(
      ManaWardEnchantment enchantment,
      ManaWardSettings settings,
      ManaOperations manaOperations,
      DiagnosticSink diagnostics) {
    // manaOperations is rejected with IllegalArgumentException and diagnostics with
    // NullPointerException; enchantment and settings are not checked here.
    if (manaOperations == null) {
      throw new IllegalArgumentException("Mana Ward requires Mana Operations");
    }
    this.enchantment = enchantment;
    this.settings = settings;
    this.manaOperations = manaOperations;
    this.diagnostics =
        Objects.requireNonNull(diagnostics, "diagnostics");
  }

  /**
   * LOWEST priority makes this run after handlers at higher priorities, so it reduces the amount
   * they have already adjusted.
   */
  @SubscribeEvent(priority = EventPriority.LOWEST)
  public void onLivingDamage(LivingDamageEvent event) {
    if (!(event.getEntityLiving() instanceof EntityPlayerMP)) {
      return;
    }
    EntityPlayerMP player = (EntityPlayerMP) event.getEntityLiving();
    // Returns with the damage untouched when field_70170_p is null or its field_72995_K flag is
    // set.
    if (player.field_70170_p == null || player.field_70170_p.field_72995_K) {
      return;
    }
    DamageSource source = event.getSource();
    String damageType =
        source == null ? null : source.func_76355_l();
    ManaWardEquipment.State equipment =
        ManaWardEquipment.inspect(player, enchantment, settings);
    double remaining = resolve(
        player,
        damageType,
        source != null && source.func_76363_c(),
        event.getAmount(),
        equipment);
    event.setAmount((float) remaining);
  }

  /** Applies the protection gates and mana payment to one observed final-damage event. */
  double resolve(
      EntityPlayerMP player,
      String damageType,
      boolean armorBypassing,
      double incoming,
      ManaWardEquipment.State equipment) {
    // Gates run in this order, and each one returns the incoming damage unchanged with its own
    // reason; none of them touch the resolving set, so no exit is needed before the try.
    if (damageType == null) {
      record(
          player, "unavailable", incoming, equipment, null, null, 0.0, incoming,
          "invalid_source");
      return incoming;
    }
    // NaN, infinite, zero and negative damage all count as invalid.
    if (!finitePositive(incoming)) {
      record(
          player, damageType, incoming, equipment, null, null, 0.0, incoming,
          "invalid_damage");
      return incoming;
    }
    if (!settings.isEnabled()) {
      record(player, damageType, incoming, equipment, null, null, 0.0, incoming, "disabled");
      return incoming;
    }
    if (settings.getExcludedDamageTypes().contains(damageType)) {
      record(
          player, damageType, incoming, equipment, null, null, 0.0, incoming,
          "excluded_damage_type");
      return incoming;
    }
    if (armorBypassing && !settings.protectsArmorBypassing()) {
      record(
          player, damageType, incoming, equipment, null, null, 0.0, incoming,
          "armor_bypassing_disabled");
      return incoming;
    }
    // enter fails when the same player object is already being resolved; that call keeps full
    // damage and is recorded as reentrant.
    if (!enter(player)) {
      record(player, damageType, incoming, equipment, null, null, 0.0, incoming, "reentrant");
      return incoming;
    }
    try {
      ManaWardFormula.Plan plan = ManaWardFormula.plan(
          incoming, equipment.getLevels(), settings);
      if (!plan.isActionable()) {
        record(
            player, damageType, incoming, equipment, plan, null, 0.0, incoming,
            plan.getReason());
        return incoming;
      }
      // The request uses ManaPaymentPolicy.partial(); whatever the outcome reports as committed,
      // even less than requested, is converted by appliedPrevention.
      ManaOperationOutcome outcome = manaOperations.pay(
          player, plan.getRequestedMana(), ManaPaymentPolicy.partial(), CAUSE);
      double applied = ManaWardFormula.appliedPrevention(plan, outcome);
      // With 4 percent per level, a 40 percent cap, a per-hit cap of 10 and cost 2, 9 levels
      // against 20 damage target 7.2 and request 15 mana; if 10 is committed, applied is 4.8 and
      // remaining is 15.2. The max keeps the result from going below zero.
      double remaining = Math.max(0.0, incoming - applied);
      record(
          player, damageType, incoming, equipment, plan, outcome, applied, remaining,
          applied > 0.0 ? "damage_reduced" : "payment_unusable");
      return remaining;
    } finally {
      // Runs on every path past enter, including an exception from pay, so the player is always
      // removed from the set.
      exit(player);
    }
  }

  private boolean enter(EntityPlayerMP player) {
    synchronized (resolving) {
      return resolving.add(player);
    }
  }

  private void exit(EntityPlayerMP player) {
    synchronized (resolving) {
      resolving.remove(player);
    }
  }

  private void record(
      EntityPlayerMP player,
      String damageType,
      double incoming,
      ManaWardEquipment.State equipment,
      ManaWardFormula.Plan plan,
      ManaOperationOutcome outcome,
      double applied,
      double remaining,
      String reason) {
    try {
      // The category check comes before the record is built, so nothing is allocated while
      // decision diagnostics are off.
      if (!diagnostics.isEnabled(DiagnosticCategory.CONTENT_DECISION)) {
        return;
      }
      diagnostics.record(new ManaWardDiagnosticRecord(
          player == null ? null : player.func_110124_au(),
          damageType,
          incoming,
          equipment.getPieces(),
          equipment.getLevels(),
          plan == null ? 0.0 : plan.getPercentage(),
          plan == null ? 0.0 : plan.getTargetPrevention(),
          plan == null ? 0 : plan.getRequestedMana(),
          outcome,
          applied,
          remaining,
          reason));
    } catch (RuntimeException suppressed) {
      // Diagnostic observation must never affect player combat.
    }
  }

  private static boolean finitePositive(double value) {
    return !Double.isNaN(value) && !Double.isInfinite(value) && value > 0.0;
  }
}
