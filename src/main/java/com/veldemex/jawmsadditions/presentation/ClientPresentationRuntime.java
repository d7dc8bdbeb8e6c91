/*
 * Static entry point to one shared ClientPresentationState and an optional logger set through
 * configureLogger. connected and disconnected both clear the state and advance its session
 * generation. accepted and the disconnect message log only when the relevant config has
 * diagnostics enabled; rejected logs whenever a logger is set. Nothing is logged before a logger
 * is configured, and runtime exceptions thrown by the logger are swallowed.
 */
package com.veldemex.jawmsadditions.presentation;

import org.apache.logging.log4j.Logger;

/** Facade giving access to the singleton client presentation state. */
public final class ClientPresentationRuntime {
    private static final ClientPresentationState STATE = new ClientPresentationState();
    /**
     * Volatile, so a logger set on one thread is seen by others. Each use reads it into a local
     * once, so it cannot become null between the check and the call.
     */
    private static volatile Logger logger;

    private ClientPresentationRuntime() {}

    public static ClientPresentationState getState() { return STATE; }

    public static void configureLogger(Logger configuredLogger) {
        logger = configuredLogger;
    }

    public static void accepted(ClientPresentationConfig config) {
        if (config.isSyncDiagnosticsEnabled()) {
            // The count covers enabled ids only, not entries in the presentation maps.
            info("accepted", "entries=" + config.getEnabledContentIds().size());
        }
    }

    /**
     * No diagnostics flag is checked here, unlike accepted and disconnected.
     */
    public static void rejected(String reason) {
        Logger activeLogger = logger;
        if (activeLogger != null) {
            try {
                activeLogger.warn(
                    "[JAWMS Additions][PRESENTATION_SYNC] action=rejected reason={}", reason);
            } catch (RuntimeException ignored) {
            }
        }
    }

    /**
     * Connecting clears any previous snapshot and bumps the generation, so a config captured under
     * the old session cannot be installed.
     */
    public static void connected() { STATE.disconnect(); }

    public static void disconnected() {
        // Read before disconnect clears it, so the cleared config's own flag decides whether the
        // clear is logged.
        ClientPresentationConfig previous = STATE.snapshot().orElse(null);
        STATE.disconnect();
        if (previous != null && previous.isSyncDiagnosticsEnabled()) {
            info("cleared", "reason=disconnect");
        }
    }

    private static void info(String action, String detail) {
        Logger activeLogger = logger;
        if (activeLogger != null) {
            try {
                activeLogger.info(
                    "[JAWMS Additions][PRESENTATION_SYNC] action={} {}", action, detail);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
