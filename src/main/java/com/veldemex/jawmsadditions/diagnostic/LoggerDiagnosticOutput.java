/*
 * Writes each structured diagnostic message to a Log4j logger at info level, behind a fixed
 * diagnostic prefix.
 */
package com.veldemex.jawmsadditions.diagnostic;

import java.util.Objects;

import org.apache.logging.log4j.Logger;

public final class LoggerDiagnosticOutput implements DiagnosticOutput {
    private final Logger logger;

    public LoggerDiagnosticOutput(Logger logger) {
        this.logger = Objects.requireNonNull(logger, "logger");
    }

    @Override
    public void emit(String structuredMessage) {
        logger.info("[JAWMS Additions][DIAGNOSTIC] {}", structuredMessage);
    }
}
