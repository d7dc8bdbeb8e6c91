/*
 * Capability a catalog definition implements to take part in runtime binding. ContentRuntime calls
 * bindRuntime, registerManaProviders and registerGameplayHandlers once each, in that order, and
 * later queries the module for a player's active sources. Registering gameplay handlers is
 * optional and does nothing by default.
 */
package com.veldemex.jawmsadditions.lifecycle;

import com.veldemex.jawmsadditions.config.ContentSettings;
import com.veldemex.jawmsadditions.diagnostic.ActiveManaSourceQuery;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.ManaProviderRegistrar;

/** Optional runtime-policy capability for addon-owned content modules. */
public interface RuntimeContentModule extends ActiveManaSourceQuery {
    void bindRuntime(ContentSettings settings);
    void registerManaProviders(ManaProviderRegistrar registrar);
    default void registerGameplayHandlers(GameplayHandlerRegistrar registrar,
                                          ManaOperations manaOperations,
                                          DiagnosticSink diagnostics) {}
}
