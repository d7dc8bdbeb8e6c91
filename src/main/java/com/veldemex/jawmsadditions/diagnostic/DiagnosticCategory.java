/*
 * Categories that diagnostic records declare and that sinks filter on.
 */
package com.veldemex.jawmsadditions.diagnostic;

public enum DiagnosticCategory { MANA_OPERATION, CONTENT_DECISION }
