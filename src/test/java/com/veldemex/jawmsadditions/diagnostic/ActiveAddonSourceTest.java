/*
 * JUnit check that `ActiveAddonSource` sorts its config keys, rewrites unsafe characters in values
 * and bounds their length, and rejects bad keys and null values.
 */
package com.veldemex.jawmsadditions.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.veldemex.jawmsadditions.catalog.ContentId;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class ActiveAddonSourceTest {
    @Test
    public void keepsValidKeysSortedWithSanitizedBoundedValues() {
        Map<String, String> config = new LinkedHashMap<>();
        // The space, `;`, `[`, `]` and `=` each become `_`, giving `a_b_c_d__e`.
        config.put("zeta", "a b;c[d]=e");
        // A 200-character value is cut to 128.
        config.put("alpha", new String(new char[200]).replace('\0', 'x'));
        ActiveAddonSource source = new ActiveAddonSource(new ContentId("a", "b"), config);
        // Keys come out sorted even though they were inserted as zeta, then alpha.
        assertEquals("[alpha, zeta]", source.getRelevantConfig().keySet().toString());
        assertEquals("a_b_c_d__e", source.getRelevantConfig().get("zeta"));
        assertEquals(128, source.getRelevantConfig().get("alpha").length());
        // A capitalized key is refused, and a null value throws `NullPointerException`.
        assertThrows(IllegalArgumentException.class,
                () -> new ActiveAddonSource(new ContentId("a", "b"), Collections.singletonMap("Bad", "1")));
        assertThrows(NullPointerException.class,
                () -> new ActiveAddonSource(new ContentId("a", "b"), Collections.singletonMap("good", null)));
    }
}
