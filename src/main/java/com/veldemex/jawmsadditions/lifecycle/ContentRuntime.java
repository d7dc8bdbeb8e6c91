/*
 * Binds every catalog definition that is a RuntimeContentModule and merges them into one active
 * mana source query. For each such module, in catalog order, bind applies its config settings,
 * registers its mana providers and then its gameplay handlers. The returned query later asks each
 * bound module for a player's active sources and combines the answers.
 */
package com.veldemex.jawmsadditions.lifecycle;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ContentDefinition;
import com.veldemex.jawmsadditions.config.ServerConfigSnapshot;
import com.veldemex.jawmsadditions.diagnostic.ActiveAddonSource;
import com.veldemex.jawmsadditions.diagnostic.ActiveManaSourceQuery;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.ManaProviderRegistrar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import net.minecraft.entity.player.EntityPlayerMP;

/** Forge-free assembly point for active addon content. */
public final class ContentRuntime {
    private ContentRuntime() {}

    public static ActiveManaSourceQuery bind(
            ContentCatalog catalog,
            ServerConfigSnapshot config,
            ManaProviderRegistrar providerRegistrar,
            GameplayHandlerRegistrar gameplayHandlers,
            ManaOperations manaOperations,
            DiagnosticSink diagnostics) {
        Objects.requireNonNull(catalog, "catalog");
        Objects.requireNonNull(config, "config");
        Objects.requireNonNull(providerRegistrar, "providerRegistrar");
        Objects.requireNonNull(gameplayHandlers, "gameplayHandlers");
        Objects.requireNonNull(diagnostics, "diagnostics");
        // Modules collected here are the only ones the returned query consults; definitions of
        // other types are skipped entirely.
        List<RuntimeContentModule> modules = new ArrayList<>();
        for (ContentDefinition definition : catalog.getDefinitions()) {
            if (definition instanceof RuntimeContentModule) {
                RuntimeContentModule module = (RuntimeContentModule) definition;
                module.bindRuntime(config.get(definition.getId()));
                module.registerManaProviders(providerRegistrar);
                module.registerGameplayHandlers(
                        gameplayHandlers,
                        manaOperations,
                        diagnostics);
                modules.add(module);
            }
        }
        // With no modules the shared NONE query is returned instead of a lambda over an empty
        // list.
        if (modules.isEmpty()) {
            return ActiveManaSourceQuery.NONE;
        }
        List<RuntimeContentModule> bound = Collections.unmodifiableList(modules);
        // The lambda captures an unmodifiable view of the local list, so each call walks the same
        // modules and builds a fresh result.
        return player -> collectSources(bound, player);
    }

    private static List<ActiveAddonSource> collectSources(
            List<RuntimeContentModule> modules,
            EntityPlayerMP player) {
        // Sources are concatenated in module order; a module returning nothing contributes
        // nothing, and the caller receives an unmodifiable list.
        List<ActiveAddonSource> sources = new ArrayList<>();
        for (RuntimeContentModule module : modules) {
            sources.addAll(module.findActiveSources(player));
        }
        return Collections.unmodifiableList(sources);
    }
}
