// Stand-in for Minecraft's client I18n: formats text from the loaded mods' en_us.lang files and
// returns the key itself when it has no entry.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class I18n {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();

    private I18n() {
    }

    /** Reads assets/(modId)/lang/en_us.lang from the classpath, if the mod has one. */
    public static void loadLanguage(String modId) {
        InputStream stream = I18n.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.lang");
        if (stream == null) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                int separator = line.indexOf('=');
                if (!line.startsWith("#") && separator > 0) {
                    // Values are stored exactly as written, unlike Minecraft, which rewrites %d
                    // and %f conversions in lang values to %s.
                    TRANSLATIONS.put(line.substring(0, separator), line.substring(separator + 1));
                }
            }
        } catch (IOException failure) {
            throw new UncheckedIOException(failure);
        }
    }

    public static String func_135052_a(String key, Object... parameters) {
        String format = TRANSLATIONS.get(key);
        if (format == null) {
            return key;
        }
        try {
            return String.format(format, parameters);
        } catch (IllegalFormatException failure) {
            return "Format error: " + format;
        }
    }
}
