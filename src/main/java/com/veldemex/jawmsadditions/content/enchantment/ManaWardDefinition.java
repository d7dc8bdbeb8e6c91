/*
 * Declares the Mana Ward content: its id, sixteen config keys collected into one schema, and the
 * enchantment as its single registry object. The shared INSTANCE starts with disabled settings.
 * bindRuntime turns loaded config values into ManaWardSettings and pushes them into the
 * enchantment. registerGameplayHandlers hands the settings current at that moment to a new
 * ManaWardDamageHandler, so binding must come first for the handler to see configured values.
 * findActiveSources reads the live settings to describe a player's active ward, while
 * createEnchantmentPresentation builds settings from the values it is given.
 */
package com.veldemex.jawmsadditions.content.enchantment;

import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentFamily;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.RegistryObjects;
import com.veldemex.jawmsadditions.config.ConfigKey;
import com.veldemex.jawmsadditions.config.ConfigSchema;
import com.veldemex.jawmsadditions.config.ContentSettings;
import com.veldemex.jawmsadditions.diagnostic.ActiveAddonSource;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.lifecycle.GameplayHandlerRegistrar;
import com.veldemex.jawmsadditions.lifecycle.RuntimeContentModule;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.ManaProviderRegistrar;
import com.veldemex.jawmsadditions.presentation.EnchantmentPresentation;
import com.veldemex.jawmsadditions.presentation.EnchantmentPresentationDefinition;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayerMP;

/** Mana Ward content definition with its config keys and runtime binding. */
public final class ManaWardDefinition implements ContentDefinition, RuntimeContentModule, EnchantmentPresentationDefinition {
  public static final ContentId ID = new ContentId("jawmsadditions", "mana_ward");

  public static final ConfigKey<Double> PREVENTION_PERCENTAGE_PER_LEVEL = ConfigKey.doubleKey(
      "preventionPercentagePerLevel",
      4.0,
      0.0,
      100.0,
      "Final-damage percentage points targeted by each effective enchantment level.");
  public static final ConfigKey<Double> MAXIMUM_COMBINED_PREVENTION_PERCENTAGE = ConfigKey.doubleKey(
      "maximumCombinedPreventionPercentage",
      40.0,
      0.0,
      95.0,
      "Maximum combined final-damage percentage Mana Ward may target.");
  public static final ConfigKey<Double> MAXIMUM_PREVENTED_DAMAGE_PER_HIT = ConfigKey.doubleKey(
      "maximumPreventedDamagePerHit",
      10.0,
      0.0,
      1000.0,
      "Maximum damage Mana Ward may target from one hit.");
  public static final ConfigKey<Double> MANA_COST_PER_PREVENTED_DAMAGE = ConfigKey.doubleKey(
      "manaCostPerPreventedDamage",
      2.0,
      0.01,
      1000.0,
      "Mana requested per point of target prevention before upward integral rounding.");
  public static final ConfigKey<Double> MINIMUM_PREVENTED_DAMAGE = ConfigKey.doubleKey(
      "minimumPreventedDamage",
      0.5,
      0.0,
      1000.0,
      "Minimum target prevention required before Mana Ward requests payment.");
  public static final ConfigKey<Integer> MAXIMUM_LEVEL = ConfigKey.integerKey(
      "maximumLevel", 3, 1, 10, "Maximum generated and effective Mana Ward level.");
  /**
   * The four slot keys share one description template and all default to true through slot.
   */
  public static final ConfigKey<Boolean> ALLOW_HELMET = slot("allowHelmet", "helmet");
  public static final ConfigKey<Boolean> ALLOW_CHESTPLATE = slot("allowChestplate", "chestplate");
  public static final ConfigKey<Boolean> ALLOW_LEGGINGS = slot("allowLeggings", "leggings");
  public static final ConfigKey<Boolean> ALLOW_BOOTS = slot("allowBoots", "boots");
  public static final ConfigKey<Boolean> PROTECT_ARMOR_BYPASSING_DAMAGE = ConfigKey.booleanKey(
      "protectArmorBypassingDamage",
      true, "Whether armor-bypassing final damage is eligible for Mana Ward.");
  public static final ConfigKey<String> EXCLUDED_DAMAGE_TYPES = ConfigKey.stringListKey(
      "excludedDamageTypes",
      "outOfWorld",
      64,
      128,
      "[^\\p{Cntrl},]+",
      "Exact DamageSource type names Mana Ward must not protect; spaces, Unicode, and symbols are allowed, while control characters and the comma list separator are rejected; outOfWorld is always enforced.");
  public static final ConfigKey<Boolean> COMPATIBLE_WITH_PROTECTION = ConfigKey.booleanKey(
      "compatibleWithProtectionEnchantments", true,
      "Whether Mana Ward may coexist with vanilla Protection-family enchantments.");
  public static final ConfigKey<Boolean> AVAILABLE_IN_ENCHANTING_TABLE = ConfigKey.booleanKey(
      "availableInEnchantingTable", true,
      "Whether enabled Mana Ward may be generated for armor by ordinary enchanting.");
  public static final ConfigKey<Boolean> AVAILABLE_ON_BOOKS = ConfigKey.booleanKey(
      "availableOnBooks", true,
      "Whether enabled Mana Ward may be generated on enchanted books.");
  public static final ConfigKey<Enchantment.Rarity> RARITY = ConfigKey.enumKey(
      "rarity",
      Enchantment.Rarity.class,
      Enchantment.Rarity.RARE,
      "Vanilla enchantment generation weight.",
      Enchantment.Rarity.COMMON,
      Enchantment.Rarity.UNCOMMON,
      Enchantment.Rarity.RARE,
      Enchantment.Rarity.VERY_RARE);

  /**
   * Static fields initialize in textual order, so INSTANCE must stay below every ConfigKey
   * constant; if it were declared earlier, the schema builder would receive null keys.
   */
  public static final ManaWardDefinition INSTANCE = new ManaWardDefinition();

  private final ManaWardEnchantment enchantment = new ManaWardEnchantment();
  /**
   * Volatile, so a settings object swapped in by bindRuntime is visible to other threads; it stays
   * disabled until the first bind.
   */
  private volatile ManaWardSettings settings = ManaWardSettings.disabled();
  /**
   * Keys are added in declaration order, and with the private constructor the schema is built
   * exactly once.
   */
  private final ConfigSchema schema = ConfigSchema.forContent(ID, ContentFamily.ENCHANTMENT)
      .add(PREVENTION_PERCENTAGE_PER_LEVEL)
      .add(MAXIMUM_COMBINED_PREVENTION_PERCENTAGE)
      .add(MAXIMUM_PREVENTED_DAMAGE_PER_HIT)
      .add(MANA_COST_PER_PREVENTED_DAMAGE)
      .add(MINIMUM_PREVENTED_DAMAGE)
      .add(MAXIMUM_LEVEL)
      .add(ALLOW_HELMET)
      .add(ALLOW_CHESTPLATE)
      .add(ALLOW_LEGGINGS)
      .add(ALLOW_BOOTS)
      .add(PROTECT_ARMOR_BYPASSING_DAMAGE)
      .add(EXCLUDED_DAMAGE_TYPES)
      .add(COMPATIBLE_WITH_PROTECTION)
      .add(AVAILABLE_IN_ENCHANTING_TABLE)
      .add(AVAILABLE_ON_BOOKS)
      .add(RARITY)
      .build();
  /**
   * The enchantment registered here is the same object that getEnchantment returns and bindRuntime
   * configures.
   */
  private final RegistryObjects registryObjects = RegistryObjects.builder()
      .addEnchantment(ID, enchantment)
      .build();

  /**
   * Private, so INSTANCE is the only definition and owns the only enchantment.
   */
  private ManaWardDefinition() {
  }

  @Override
  public ContentId getId() {
    return ID;
  }

  @Override
  public ContentFamily getFamily() {
    return ContentFamily.ENCHANTMENT;
  }

  @Override
  public ConfigSchema getConfigSchema() {
    return schema;
  }

  @Override
  public RegistryObjects getRegistryObjects() {
    return registryObjects;
  }

  public ManaWardEnchantment getEnchantment() {
    return enchantment;
  }

  @Override
  public void bindRuntime(ContentSettings values) {
    // The field is assigned first, so the next line passes the newly built settings to the
    // enchantment.
    this.settings = ManaWardSettings.from(values);
    enchantment.bindRuntime(settings);
  }

  @Override
  public void registerManaProviders(ManaProviderRegistrar registrar) {
    // Mana Ward requests mana but has no standalone provider identity.
  }

  @Override
  public void registerGameplayHandlers(
      GameplayHandlerRegistrar registrar,
      ManaOperations manaOperations,
      DiagnosticSink diagnostics) {
    // Captures the settings bound right now; a later bindRuntime replaces the field but not the
    // handler's reference.
    registrar.register(new ManaWardDamageHandler(
        enchantment, settings, manaOperations, diagnostics));
  }

  @Override
  public List<ActiveAddonSource> findActiveSources(EntityPlayerMP player) {
    // One read of the volatile field, so the enabled check and the equipment scan below use the
    // same settings even if bindRuntime runs meanwhile.
    ManaWardSettings current = this.settings;
    if (!current.isEnabled()) {
      return Collections.emptyList();
    }
    ManaWardEquipment.State equipment =
        ManaWardEquipment.inspect(player, enchantment, current);
    // Disabled settings or zero effective levels yield an empty list rather than a source with
    // zeros.
    if (equipment.getLevels() <= 0) {
      return Collections.emptyList();
    }
    // LinkedHashMap keeps the values in insertion order for whoever reads them.
    Map<String, String> values = new LinkedHashMap<>();
    values.put("effectivePieces", Integer.toString(equipment.getPieces()));
    values.put("effectiveLevels", Integer.toString(equipment.getLevels()));
    values.put(
        "preventionPercentagePerLevel", decimal(current.getPercentagePerLevel()));
    values.put(
        "maximumCombinedPreventionPercentage", decimal(current.getCombinedCap()));
    values.put(
        "manaCostPerPreventedDamage", decimal(current.getManaCostPerDamage()));
    return Collections.singletonList(new ActiveAddonSource(ID, values));
  }

  @Override
  public EnchantmentPresentation createEnchantmentPresentation(ContentSettings values) {
    // Built from the passed values, not the bound field, so the presentation follows whatever
    // config is supplied, even before bindRuntime.
    ManaWardSettings current = ManaWardSettings.from(values);
    return new EnchantmentPresentation(
        current.getMaximumLevel(), current.getRarity());
  }

  private static ConfigKey<Boolean> slot(String key, String slot) {
    return ConfigKey.booleanKey(key, true,
        "Whether Mana Ward may be applied to and function from the " + slot + " slot.");
  }

  /**
   * BigDecimal.valueOf uses the double's shortest text, so 4.0 gives 4 and 2.5 stays 2.5;
   * toPlainString turns the 4E+1 that stripping leaves for 40.0 back into 40.
   */
  private static String decimal(double value) {
    return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }
}
