/*
 * An immutable record of one rejected value: its category and key, the raw text that was found,
 * the fallback text used in its place, and the problem. Only package code can create one; sinks
 * read it through the getters.
 */
package com.veldemex.jawmsadditions.config;

public final class InvalidConfigWarning {
    private final String category;
    private final String key;
    private final String rawValue;
    private final String fallback;
    private final String problem;

    InvalidConfigWarning(String category, String key, String rawValue, String fallback, String problem) {
        this.category = category;
        this.key = key;
        this.rawValue = rawValue;
        this.fallback = fallback;
        this.problem = problem;
    }

    public String getCategory() {
        return category;
    }

    public String getKey() {
        return key;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getFallback() {
        return fallback;
    }

    public String getProblem() {
        return problem;
    }
}
