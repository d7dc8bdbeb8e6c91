/*
 * Builds the addon's runtime services once during pre-initialization and holds them for later
 * lifecycle calls. preInitialize loads the config snapshot, derives the diagnostic sink from it,
 * wires mana operations through the JAWMS mana service, binds runtime content modules and
 * registers the Wizardry loot adapter on the Forge event bus. It then feeds the resulting
 * active-source query into operator snapshots and starts the presentation network. The instance
 * exposes these services, sends presentation data to a player through synchronizePresentation, and
 * clears the diagnostic sink on stop.
 */
package com.veldemex.jawmsadditions.lifecycle;

import com.veldemex.jawms.api.IManaService;
import com.veldemex.jawms.api.ManaApi;
import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.config.DiagnosticSettings;
import com.veldemex.jawmsadditions.config.ForgeConfigurationLoader;
import com.veldemex.jawmsadditions.config.LogConfigWarningSink;
import com.veldemex.jawmsadditions.config.ServerConfigSnapshot;
import com.veldemex.jawmsadditions.diagnostic.ActiveManaSourceQuery;
import com.veldemex.jawmsadditions.diagnostic.CategoryDiagnosticSink;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticCategory;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticManaOperationListener;
import com.veldemex.jawmsadditions.diagnostic.DiagnosticSink;
import com.veldemex.jawmsadditions.diagnostic.JawmsOperatorSnapshotQuery;
import com.veldemex.jawmsadditions.diagnostic.LoggerDiagnosticOutput;
import com.veldemex.jawmsadditions.diagnostic.NoOpDiagnosticSink;
import com.veldemex.jawmsadditions.diagnostic.OperatorSnapshotQuery;
import com.veldemex.jawmsadditions.diagnostic.RateLimitedDiagnosticSink;
import com.veldemex.jawmsadditions.integration.wizardry.loot.WizardryLootAdapter;
import com.veldemex.jawmsadditions.mana.JawmsManaMutationPort;
import com.veldemex.jawmsadditions.mana.ManaOperationListener;
import com.veldemex.jawmsadditions.mana.ManaOperations;
import com.veldemex.jawmsadditions.mana.PublicJawmsProviderRegistrar;
import com.veldemex.jawmsadditions.mana.ServerThreadManaExecutionGuard;
import com.veldemex.jawmsadditions.network.PresentationNetwork;
import com.veldemex.jawmsadditions.network.PresentationSyncService;
import com.veldemex.jawmsadditions.presentation.ClientPresentationProjection;

import java.io.File;
import java.util.EnumSet;

import net.minecraft.entity.player.EntityPlayerMP;

import org.apache.logging.log4j.Logger;

/** Lifecycle owner for addon-wide runtime services. */
public final class ModBootstrap {
    private final ContentCatalog catalog;
    private final ServerConfigSnapshot serverConfig;
    private final ManaOperations manaOperations;
    private final DiagnosticSink diagnosticSink;
    private final OperatorSnapshotQuery operatorSnapshots;
    private final PresentationSyncService presentationSync;

    private ModBootstrap(
            ContentCatalog catalog,
            ServerConfigSnapshot serverConfig,
            ManaOperations manaOperations,
            DiagnosticSink diagnosticSink,
            OperatorSnapshotQuery operatorSnapshots,
            PresentationSyncService presentationSync) {
        this.catalog = catalog;
        this.serverConfig = serverConfig;
        this.manaOperations = manaOperations;
        this.diagnosticSink = diagnosticSink;
        this.operatorSnapshots = operatorSnapshots;
        this.presentationSync = presentationSync;
    }

    public static ModBootstrap preInitialize(
            ContentCatalog catalog,
            File configFile,
            Logger logger) {
        ServerConfigSnapshot snapshot = ForgeConfigurationLoader.load(
                configFile, catalog, new LogConfigWarningSink(logger));
        // The snapshot is loaded once here and never reloaded by this class, matching the
        // restartRequired=true in the log line.
        logger.info(
                "[JAWMS Additions][CONFIG] file={} entries={} restartRequired=true",
                configFile.getAbsolutePath(),
                snapshot.size());

        DiagnosticSettings diagnosticSettings = snapshot.getDiagnostics();
        // The sink is built before content binding and the loot adapter because both record into
        // it.
        DiagnosticSink sink = createDiagnosticSink(diagnosticSettings, logger);
        // Mana operations report to diagnostics only when the MANA_OPERATION category passes the
        // sink; otherwise the NONE listener is used.
        ManaOperationListener listener =
                sink.isEnabled(DiagnosticCategory.MANA_OPERATION)
                        ? new DiagnosticManaOperationListener(sink)
                        : ManaOperationListener.NONE;
        IManaService jawms = ManaApi.getManaService();
        ManaOperations operations = new ManaOperations(
                new JawmsManaMutationPort(jawms),
                new ServerThreadManaExecutionGuard(),
                listener);
        // Binding must come before the operator snapshot query, which is built from the
        // active-source query it returns; it also registers module handlers on the Forge bus.
        ActiveManaSourceQuery activeSources = ContentRuntime.bind(
                catalog,
                snapshot,
                PublicJawmsProviderRegistrar.INSTANCE,
                ForgeGameplayHandlerRegistrar.INSTANCE,
                operations,
                sink);
        // The adapter builds its loot plans in its constructor from this same snapshot, so it sees
        // the same config as the content modules.
        ForgeGameplayHandlerRegistrar.INSTANCE.register(
                new WizardryLootAdapter(catalog, snapshot, sink, logger));
        OperatorSnapshotQuery operatorSnapshots =
                new JawmsOperatorSnapshotQuery(jawms, activeSources);
        PresentationSyncService presentationSync =
                PresentationNetwork.initialize(
                        ClientPresentationProjection.from(snapshot, catalog));
        return new ModBootstrap(
                catalog,
                snapshot,
                operations,
                sink,
                operatorSnapshots,
                presentationSync);
    }

    public ContentCatalog getCatalog() { return catalog; }
    public ServerConfigSnapshot getServerConfig() { return serverConfig; }
    public ManaOperations getManaOperations() { return manaOperations; }
    public DiagnosticSink getDiagnosticSink() { return diagnosticSink; }
    public OperatorSnapshotQuery getOperatorSnapshots() { return operatorSnapshots; }
    public void synchronizePresentation(EntityPlayerMP player) {
        presentationSync.sendTo(player);
    }

    /**
     * Stopping only clears diagnostic state; registered handlers and providers stay registered.
     */
    public void stop() {
        diagnosticSink.clear();
    }

    private static DiagnosticSink createDiagnosticSink(
            DiagnosticSettings settings, Logger logger) {
        // Turning diagnostics off globally yields the no-op sink regardless of the per-category
        // flags.
        if (!settings.isEnabled()) {
            return NoOpDiagnosticSink.INSTANCE;
        }
        // Categories start empty and are enabled one by one; with mana operations on and content
        // decisions off, only MANA_OPERATION records get through.
        EnumSet<DiagnosticCategory> enabled =
                EnumSet.noneOf(DiagnosticCategory.class);
        if (settings.isManaOperationsEnabled()) {
            enabled.add(DiagnosticCategory.MANA_OPERATION);
        }
        if (settings.isContentDecisionsEnabled()) {
            enabled.add(DiagnosticCategory.CONTENT_DECISION);
        }
        // Records that pass the category filter are then rate limited by wall-clock time before
        // reaching the logger: at most the configured number of equivalent records per window,
        // tracking at most the configured number of keys.
        DiagnosticSink rateLimited = new RateLimitedDiagnosticSink(
                new LoggerDiagnosticOutput(logger),
                System::currentTimeMillis,
                settings.getWindowMillis(),
                settings.getMaxEquivalentRecordsPerWindow(),
                settings.getMaxTrackedKeys());
        return new CategoryDiagnosticSink(enabled, rateLimited);
    }
}
