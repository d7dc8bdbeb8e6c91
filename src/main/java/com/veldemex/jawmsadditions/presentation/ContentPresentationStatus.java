/*
 * Result of ClientPresentationState.status: no snapshot, or the snapshot's enabled verdict.
 */
package com.veldemex.jawmsadditions.presentation;

public enum ContentPresentationStatus { UNAVAILABLE, AUTHORITATIVE_DISABLED, AUTHORITATIVE_ENABLED }
