/*
 * Builds the configuration section for one content entry: a category name made from the family's
 * config segment and the encoded namespace and path of its id, plus an ordered list of keys with
 * no repeated names. Callers get a Builder from forContent, which already holds the enabled key,
 * then add more keys and call build. build copies the keys in insertion order into an unmodifiable
 * list.
 */
package com.veldemex.jawmsadditions.config;

import com.veldemex.jawmsadditions.catalog.ContentFamily;
import com.veldemex.jawmsadditions.catalog.ContentId;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ConfigSchema implements ConfigSection {
    private final String category;
    private final ContentId contentId;
    private final ContentFamily contentFamily;
    private final List<ConfigKey<?>> keys;

    private ConfigSchema(Builder builder) {
        this.category = builder.category;
        this.contentId = builder.contentId;
        this.contentFamily = builder.contentFamily;
        // The values are copied, so add calls made on the builder after build do not change this
        // schema.
        this.keys = Collections.unmodifiableList(new ArrayList<>(builder.keys.values()));
    }

    public static Builder forContent(ContentId id, ContentFamily family) {
        // The id parts are encoded, so dots or capitals in them cannot add category levels: a path
        // such as "fire.bolt" becomes "fire~2ebolt".
        String category = "content." + family.getConfigSegment()
                + "." + encode(id.getNamespace())
                + "." + encode(id.getPath());
        return new Builder(category, id, family);
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public List<ConfigKey<?>> getKeys() {
        return keys;
    }

    public ContentId getContentId() {
        return contentId;
    }

    public ContentFamily getContentFamily() {
        return contentFamily;
    }

    private static String encode(String value) {
        StringBuilder encoded = new StringBuilder();
        for (byte current : value.getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed, so any byte of a multi-byte UTF-8 character would be negative
            // without the mask, and the hex digits below would come out wrong.
            int unsigned = current & 0xff;
            if ((unsigned >= 'a' && unsigned <= 'z') || (unsigned >= '0' && unsigned <= '9')
                    || unsigned == '_' || unsigned == '-') {
                encoded.append((char) unsigned);
            } else {
                // The escape is always a tilde and two lowercase hex digits, because the masked
                // value is below 256.
                encoded.append('~').append(Character.forDigit(unsigned >>> 4, 16))
                        .append(Character.forDigit(unsigned & 0x0f, 16));
            }
        }
        return encoded.toString();
    }

    public static final class Builder {
        private final String category;
        private final ContentId contentId;
        private final ContentFamily contentFamily;
        private final Map<String, ConfigKey<?>> keys = new LinkedHashMap<>();

        private Builder(String category, ContentId contentId, ContentFamily contentFamily) {
            this.category = category;
            this.contentId = contentId;
            this.contentFamily = contentFamily;
            // Every schema starts with the enabled key, which ContentSettings.isEnabled relies on;
            // adding ENABLED again throws.
            add(ConfigKeys.ENABLED);
        }

        public Builder add(ConfigKey<?> key) {
            // Names alone decide duplicates, so two different keys that share a name are rejected
            // with the category in the message.
            if (keys.put(key.getName(), key) != null) {
                throw new IllegalArgumentException("Duplicate configuration key: "
                        + category + "." + key.getName());
            }
            return this;
        }

        public ConfigSchema build() {
            return new ConfigSchema(this);
        }
    }
}
