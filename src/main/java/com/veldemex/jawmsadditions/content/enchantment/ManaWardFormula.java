/*
 * plan turns incoming damage and effective levels into a Plan in three steps: a percentage from
 * the levels capped by the combined cap, a target capped per hit, then a whole-number mana request
 * rounded up. Each rejection returns Plan.none with a reason and zeroed amounts, so callers check
 * isActionable before paying. appliedPrevention then scales the target by the share of the request
 * that was committed.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import com.veldemex.jawmsadditions.mana.ManaOperationOutcome;

/** Pure fail-closed target-prevention calculations shared by combat and diagnostics. */
final class ManaWardFormula {
  private ManaWardFormula() {
  }

  static Plan plan(double incomingDamage, int effectiveLevels, ManaWardSettings settings) {
    if (!finitePositive(incomingDamage)) {
      return Plan.none("invalid_damage");
    }
    if (effectiveLevels <= 0) {
      return Plan.none("no_effective_levels");
    }
    // With 4 percent per level and a 40 percent cap, 9 levels give 36 percent and 12 levels are
    // held at 40.
    double percentage = Math.min(
        effectiveLevels * settings.getPercentagePerLevel(),
        settings.getCombinedCap());
    if (percentage <= 0.0 || settings.getPerHitCap() <= 0.0) {
      return Plan.none("zero_prevention");
    }
    double target = Math.min(
        incomingDamage * percentage / 100.0, settings.getPerHitCap());
    if (target < settings.getMinimumPrevention()) {
      return Plan.none("below_minimum_prevention");
    }
    // A 7.2 target at cost 2 is 14.4, rounded up to 15, so a fractional cost is always charged in
    // full.
    int requested = (int) Math.ceil(target * settings.getManaCostPerDamage());
    if (requested <= 0) {
      return Plan.none("zero_mana_request");
    }
    return new Plan(true, "payment_requested", percentage, target, requested);
  }

  static double appliedPrevention(Plan plan, ManaOperationOutcome outcome) {
    // No plan, no outcome, or nothing committed each yield zero prevention.
    if (!plan.isActionable() || outcome == null || !outcome.committedAny()) {
      return 0.0;
    }
    // Actionable plans request at least 1 mana, so the divisor is never zero, and committing more
    // than requested still caps the share at 1. For example, 10 of 15 committed gives 4.8 of a 7.2
    // target.
    double paidFraction = Math.min(
        1.0, (double) outcome.getCommittedAmount() / plan.getRequestedMana());
    return plan.getTargetPrevention() * paidFraction;
  }

  private static boolean finitePositive(double value) {
    return !Double.isNaN(value) && !Double.isInfinite(value) && value > 0.0;
  }

  static final class Plan {
    private final boolean actionable;
    private final String reason;
    private final double percentage;
    private final double targetPrevention;
    private final int requestedMana;

    private Plan(
        boolean actionable,
        String reason,
        double percentage,
        double targetPrevention,
        int requestedMana) {
      this.actionable = actionable;
      this.reason = reason;
      this.percentage = percentage;
      this.targetPrevention = targetPrevention;
      this.requestedMana = requestedMana;
    }

    static Plan none(String reason) {
      return new Plan(false, reason, 0.0, 0.0, 0);
    }

    boolean isActionable() {
      return actionable;
    }

    String getReason() {
      return reason;
    }

    double getPercentage() {
      return percentage;
    }

    double getTargetPrevention() {
      return targetPrevention;
    }

    int getRequestedMana() {
      return requestedMana;
    }
  }
}
