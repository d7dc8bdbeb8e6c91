/*
 * Typed configuration key definitions. Each factory validates its bounds or allow-list eagerly,
 * then builds a ConfigKey holding a name, value class, storage type, default, comment text and a
 * parser closure. parse turns raw text into a ParseResult carrying either a value or a problem
 * message, and malformed text is reported as a problem rather than thrown. Bad declarations throw
 * IllegalArgumentException when the key is created, before any file is read.
 */
package com.veldemex.jawmsadditions.config;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public final class ConfigKey<T> {
    private final String name;
    private final Class<T> valueClass;
    private final ConfigValueType valueType;
    private final T defaultValue;
    private final String comment;
    private final Parser<T> parser;

    private ConfigKey(
            String name,
            Class<T> valueClass,
            ConfigValueType valueType,
            T defaultValue,
            String comment,
            Parser<T> parser) {
        // Names must start with a lowercase letter and continue with letters, digits or
        // underscores. For example, "enabled" passes, while "Enabled", "max-size" and the empty
        // name throw.
        if (!name.matches("[a-z][a-zA-Z0-9_]*")) {
            throw new IllegalArgumentException("Invalid configuration key: " + name);
        }
        this.name = name;
        this.valueClass = valueClass;
        this.valueType = valueType;
        // Default and comment must be non-null; the parser is stored as given.
        this.defaultValue = Objects.requireNonNull(defaultValue, "defaultValue");
        this.comment = Objects.requireNonNull(comment, "comment");
        this.parser = parser;
    }

    public static ConfigKey<Boolean> booleanKey(
            String name, boolean defaultValue, String description) {
        return new ConfigKey<>(
                name,
                Boolean.class,
                ConfigValueType.BOOLEAN,
                defaultValue,
                description,
                ConfigKey::parseBoolean);
    }

    public static ConfigKey<Integer> integerKey(
            String name, int defaultValue, int min, int max, String description) {
        // Rejects inverted bounds or a default outside them, e.g. min 5 with max 1, or default 0
        // with min 1.
        if (min > max || defaultValue < min || defaultValue > max) {
            throw new IllegalArgumentException("Invalid integer bounds/default for " + name);
        }

        return new ConfigKey<>(
                name,
                Integer.class,
                ConfigValueType.INTEGER,
                defaultValue,
                description + " Valid range: " + min + " to " + max + ".",
                input -> {
                    try {
                        // Surrounding whitespace is trimmed first. Out-of-range numbers are
                        // reported, not clamped; non-integers like "1.5" and values past int range
                        // throw NumberFormatException and land in the catch.
                        int parsed = Integer.parseInt(input.trim());
                        return parsed >= min && parsed <= max
                                ? ParseResult.valid(parsed)
                                : ParseResult.invalid(
                                        "expected a value from " + min + " to " + max);
                    } catch (NumberFormatException exception) {
                        return ParseResult.invalid(
                                "expected a whole number from " + min + " to " + max);
                    }
                });
    }

    public static ConfigKey<Double> doubleKey(
            String name, double defaultValue, double min, double max, String description) {
        // NaN or infinite bounds and defaults are rejected here, before any parser is built.
        if (!isFinite(defaultValue)
                || !isFinite(min)
                || !isFinite(max)
                || min > max
                || defaultValue < min
                || defaultValue > max) {
            throw new IllegalArgumentException("Invalid decimal bounds/default for " + name);
        }

        return new ConfigKey<>(
                name,
                Double.class,
                ConfigValueType.DOUBLE,
                defaultValue,
                description + " Valid range: " + min + " to " + max + ".",
                input -> {
                    try {
                        double parsed = Double.parseDouble(input.trim());
                        // Double.parseDouble accepts text like "NaN" and "Infinity", and this
                        // check reports such values as invalid. For example, "2.5" in range 0 to 5
                        // is valid.
                        return !Double.isNaN(parsed)
                                        && !Double.isInfinite(parsed)
                                        && parsed >= min
                                        && parsed <= max
                                ? ParseResult.valid(parsed)
                                : ParseResult.invalid(
                                        "expected a finite value from " + min + " to " + max);
                    } catch (NumberFormatException exception) {
                        return ParseResult.invalid(
                                "expected a decimal value from " + min + " to " + max);
                    }
                });
    }

    public static ConfigKey<String> stringListKey(
            String name,
            String defaultValue,
            int maximumEntries,
            int maximumEntryLength,
            String pattern,
            String description) {
        // Limits of zero or less throw.
        if (maximumEntries <= 0 || maximumEntryLength <= 0) {
            throw new IllegalArgumentException("String-list bounds must be positive for " + name);
        }
        Parser<String> parser =
                input -> parseStringList(input, maximumEntries, maximumEntryLength, pattern);
        // The default is run through the same parser and must come back unchanged. This makes "a,
        // b" (spaced) throw because it parses to "a,b", and a default with duplicates throws
        // because it fails to parse.
        ParseResult<String> defaultParse = parser.parse(defaultValue);
        if (!defaultParse.isValid() || !defaultParse.getValue().equals(defaultValue)) {
            throw new IllegalArgumentException(
                    "String-list default must already be canonical for " + name);
        }

        return new ConfigKey<>(
                name,
                String.class,
                ConfigValueType.STRING,
                defaultValue,
                description
                        + " Comma-separated; maximum "
                        + maximumEntries
                        + " distinct entries of at most "
                        + maximumEntryLength
                        + " characters.",
                parser);
    }

    @SafeVarargs
    public static <E extends Enum<E>> ConfigKey<E> enumKey(
            String name,
            Class<E> enumClass,
            E defaultValue,
            String description,
            E... allowedValues) {
        Objects.requireNonNull(enumClass, "enumClass");
        // An empty allow-list throws.
        if (allowedValues.length == 0) {
            throw new IllegalArgumentException("Enum configuration requires allowed values");
        }
        Map<String, E> allowed = new LinkedHashMap<>();
        // Each allowed value must be non-null, belong to enumClass and appear once. A non-null
        // return from put means the name was already present.
        for (E value : allowedValues) {
            if (value == null
                    || value.getDeclaringClass() != enumClass
                    || allowed.put(value.name(), value) != null) {
                throw new IllegalArgumentException("Invalid enum allow-list for " + name);
            }
        }
        // A default missing from the allow-list throws, including null and constants of enumClass
        // that were not listed.
        if (!allowed.containsValue(defaultValue)) {
            throw new IllegalArgumentException("Enum default is not allowed for " + name);
        }
        String allowedText = Arrays.stream(allowedValues)
                .map(Enum::name)
                .collect(Collectors.joining(", "));
        // Enums are stored with the STRING value type, while the value class stays enumClass.
        return new ConfigKey<>(
                name,
                enumClass,
                ConfigValueType.STRING,
                defaultValue,
                description + " Allowed values: " + allowedText + ".",
                raw -> {
                    try {
                        // Matching trims and uppercases the text with Locale.ROOT before looking
                        // up the constant name, so " low " finds a listed LOW.
                        E value = allowed.get(raw.trim().toUpperCase(Locale.ROOT));
                        return value == null
                                ? ParseResult.invalid("expected one of: " + allowedText)
                                : ParseResult.valid(value);
                    } catch (RuntimeException exception) {
                        return ParseResult.invalid("expected one of: " + allowedText);
                    }
                });
    }

    private static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    private static ParseResult<String> parseStringList(
            String raw, int maximumEntries, int maximumEntryLength, String pattern) {
        String trimmed = raw.trim();
        // Blank input is a valid empty list, stored as "".
        if (trimmed.isEmpty()) {
            return ParseResult.valid("");
        }

        // Limit -1 keeps trailing empty fields, so "a," yields an empty second field that fails
        // the entry check instead of being dropped.
        String[] fields = trimmed.split(",", -1);
        // The count is checked before entries are examined, so four fields against a maximum of
        // three is invalid even when some are duplicates.
        if (fields.length > maximumEntries) {
            return ParseResult.invalid("expected no more than " + maximumEntries + " entries");
        }

        Set<String> entries = new LinkedHashSet<>();
        for (String field : fields) {
            String entry = field.trim();
            // String.matches requires the pattern to match the whole trimmed entry, not just a
            // part of it.
            if (entry.isEmpty()
                    || entry.length() > maximumEntryLength
                    || !entry.matches(pattern)) {
                return ParseResult.invalid("invalid list entry: " + entry);
            }
            if (!entries.add(entry)) {
                return ParseResult.invalid("duplicate list entry: " + entry);
            }
        }
        // Produces the canonical form: entries trimmed, joined by commas without spaces, in input
        // order, so " a , b " becomes "a,b".
        return ParseResult.valid(String.join(",", entries));
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    public ConfigValueType getValueType() {
        return valueType;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /**
     * Text used in warnings for the fallback; it comes from the default's toString.
     */
    public String getDefaultText() {
        return String.valueOf(defaultValue);
    }

    public String getComment() {
        // Every comment carries the restart notice, which is appended when the comment is read
        // rather than stored.
        return comment + " Requires a full Minecraft restart.";
    }

    ParseResult<T> parse(String raw) {
        return parser.parse(raw);
    }

    private static ParseResult<Boolean> parseBoolean(String raw) {
        // Case-insensitive but not trimmed, unlike the other key types: "TRUE" is valid, while "
        // true" is invalid.
        if ("true".equalsIgnoreCase(raw)) {
            return ParseResult.valid(Boolean.TRUE);
        }
        if ("false".equalsIgnoreCase(raw)) {
            return ParseResult.valid(Boolean.FALSE);
        }
        return ParseResult.invalid("expected true or false");
    }

    /**
     * Validity depends only on problem being null, so valid(null) still counts as valid. An
     * invalid result carries a null value.
     */
    static final class ParseResult<T> {
        private final T value;
        private final String problem;

        private ParseResult(T value, String problem) {
            this.value = value;
            this.problem = problem;
        }

        static <T> ParseResult<T> valid(T value) {
            return new ParseResult<>(value, null);
        }

        static <T> ParseResult<T> invalid(String problem) {
            return new ParseResult<>(null, problem);
        }

        boolean isValid() {
            return problem == null;
        }

        T getValue() {
            return value;
        }

        String getProblem() {
            return problem;
        }
    }

    private interface Parser<T> {
        ParseResult<T> parse(String raw);
    }
}
