package com.veldemex.jawmsadditions.diagnostic;

/** Destination for structured diagnostic messages. */
public interface DiagnosticOutput { void emit(String structuredMessage); }
