/*
 * Builds the client payload by walking every catalog definition once. Ids the server config
 * reports as enabled are collected in catalog order. Each definition that implements a
 * presentation interface builds its values from the server settings for its id. For disabled
 * content those values are swapped for the neutral forms ClientPresentationConfig requires,
 * keeping only the rarity for scalars and enchantments. The collected list and maps, plus the
 * server's diagnostics flag, go to the full current overload, which sorts and validates them.
 */
package com.veldemex.jawmsadditions.presentation;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.config.ServerConfigSnapshot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** Projects the server's config snapshot to the complete client payload. */
public final class ClientPresentationProjection {
    private ClientPresentationProjection() {}

    public static ClientPresentationConfig from(
        ServerConfigSnapshot serverConfig,
        ContentCatalog catalog) {
        Objects.requireNonNull(serverConfig, "serverConfig");
        Objects.requireNonNull(catalog, "catalog");
        List<ContentId> enabled = new ArrayList<ContentId>();
        Map<ContentId, ScalarModifierPresentation> scalars =
            new LinkedHashMap<ContentId, ScalarModifierPresentation>();
        Map<ContentId, PotionEffectPresentation> potions =
            new LinkedHashMap<ContentId, PotionEffectPresentation>();
        Map<ContentId, EnchantmentPresentation> enchantments =
            new LinkedHashMap<ContentId, EnchantmentPresentation>();
        for (ContentDefinition definition : catalog.getDefinitions()) {
            // If the catalog yields the same enabled id twice, this list holds it twice and the
            // config constructor throws.
            boolean contentEnabled = serverConfig.isEnabled(definition.getId());
            if (contentEnabled) {
                enabled.add(definition.getId());
            }
            // The create method runs even for disabled content, since its rarity survives into the
            // neutral entry; a definition implementing several interfaces gets an entry in each
            // map.
            if (definition instanceof ScalarPresentationDefinition) {
                ScalarModifierPresentation values =
                    ((ScalarPresentationDefinition) definition)
                    .createScalarPresentation(serverConfig.get(definition.getId()));
                // The three-argument constructor sets both regeneration flags to false, so (false,
                // 0.0, rarity) is the only shape the config accepts for a disabled id.
                scalars.put(definition.getId(), contentEnabled
                    ? values
                    : new ScalarModifierPresentation(
                        false, 0.0D, values.getRarity()));
            }
            if (definition instanceof PotionPresentationDefinition) {
                PotionEffectPresentation values =
                    ((PotionPresentationDefinition) definition)
                    .createPotionPresentation(serverConfig.get(definition.getId()));
                // All five flags false with both percentages 0.0 is exactly what
                // isDisabledSentinel checks.
                potions.put(definition.getId(), contentEnabled
                    ? values
                    : new PotionEffectPresentation(
                        false, false, false, false, false, 0.0D, 0.0D));
            }
            if (definition instanceof EnchantmentPresentationDefinition) {
                EnchantmentPresentation values =
                    ((EnchantmentPresentationDefinition) definition)
                    .createEnchantmentPresentation(serverConfig.get(definition.getId()));
                // Level 0 marks the entry disabled; the rarity from the computed values is kept.
                enchantments.put(definition.getId(), contentEnabled
                    ? values
                    : new EnchantmentPresentation(0, values.getRarity()));
            }
        }
        // Insertion order of these maps is lost, because the config copies them into sorted maps.
        return ClientPresentationConfig.current(
            enabled, scalars, potions, enchantments,
            serverConfig.getDiagnostics().isEnabled());
    }
}
