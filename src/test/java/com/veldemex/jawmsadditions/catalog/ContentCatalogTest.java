/*
 * Checks the rules ContentCatalog enforces on its definitions. The catalog sorts definitions by
 * id, rejects unknown ids on lookup, and refuses duplicate content ids and duplicate item registry
 * names. Schema ownership is checked before duplicates. Definitions come from a helper that builds
 * a minimal anonymous ContentDefinition with a given id, schema owner and registry objects.
 */
package com.veldemex.jawmsadditions.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.veldemex.jawmsadditions.config.ConfigSchema;

import java.util.Arrays;

import net.minecraft.item.Item;

import org.junit.Test;

public class ContentCatalogTest {
    @Test
    public void sortsByIdAndRefusesDuplicateIdsAndDuplicateRegistryNames() {
        // a:b sorts before a:c, so it must come first even though it is passed second.
        ContentId first = new ContentId("a", "b");
        ContentId second = new ContentId("a", "c");
        ContentCatalog catalog = new ContentCatalog(Arrays.asList(definition(second, second, RegistryObjects.empty()),
                definition(first, first, RegistryObjects.empty())));
        assertEquals(first, catalog.getDefinitions().get(0).getId());
        // Looking up an id that isn't in the catalog throws rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> catalog.get(new ContentId("a", "d")));
        IllegalArgumentException duplicate = assertThrows(IllegalArgumentException.class, () -> new ContentCatalog(
                Arrays.asList(definition(first, first, RegistryObjects.empty()), definition(first, first, RegistryObjects.empty()))));
        assertEquals("Duplicate content id: a:b", duplicate.getMessage());
        // The content ids differ, but both definitions register an item under a:b, and the catalog
        // rejects the clash.
        IllegalArgumentException registry = assertThrows(IllegalArgumentException.class, () -> new ContentCatalog(Arrays.asList(
                definition(first, first, RegistryObjects.builder().addItem(first, new Item()).build()),
                definition(second, second, RegistryObjects.builder().addItem(first, new Item()).build()))));
        assertEquals("Duplicate item registry id: a:b", registry.getMessage());
    }

    @Test
    public void refusesASchemaOwnedByAnotherIdBeforeCheckingDuplicates() {
        ContentId owner = new ContentId("a", "b");
        ContentDefinition foreign = definition(owner, new ContentId("a", "z"), RegistryObjects.empty());
        // The list holds the same definition twice, which would also fail the duplicate check. The
        // ownership message proves the schema check runs first.
        IllegalArgumentException refused = assertThrows(IllegalArgumentException.class,
                () -> new ContentCatalog(Arrays.asList(foreign, foreign)));
        assertEquals("Configuration schema ownership does not match content definition: a:b", refused.getMessage());
    }

    /**
     * The schema is built for schemaOwner rather than id, so a test can create a mismatch. The
     * family is always BAUBLE.
     */
    private static ContentDefinition definition(ContentId id, ContentId schemaOwner, RegistryObjects objects) {
        ConfigSchema schema = ConfigSchema.forContent(schemaOwner, ContentFamily.BAUBLE).build();
        return new ContentDefinition() {
            @Override
            public ContentId getId() {
                return id;
            }

            @Override
            public ContentFamily getFamily() {
                return ContentFamily.BAUBLE;
            }

            @Override
            public ConfigSchema getConfigSchema() {
                return schema;
            }

            @Override
            public RegistryObjects getRegistryObjects() {
                return objects;
            }
        };
    }
}
