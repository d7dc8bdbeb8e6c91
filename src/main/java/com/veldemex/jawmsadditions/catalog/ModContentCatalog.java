/*
 * Holds one process-wide catalog, built at class initialization from the five definition
 * singletons. Because ContentCatalog sorts by id, the order of this list does not matter. A
 * duplicate id or a schema mismatch makes that class initialization throw, which surfaces on the
 * first call to get.
 */
package com.veldemex.jawmsadditions.catalog;

import com.veldemex.jawmsadditions.content.bauble.ManaReservoirRingDefinition;
import com.veldemex.jawmsadditions.content.bauble.ManaflowRingDefinition;
import com.veldemex.jawmsadditions.content.bauble.UnbrokenFlowTalismanDefinition;
import com.veldemex.jawmsadditions.content.enchantment.ManaWardDefinition;
import com.veldemex.jawmsadditions.content.potion.ManaExpansionDefinition;

import java.util.Arrays;

/** Process-lifetime catalog with deterministic ordering independent of definition order. */
public final class ModContentCatalog {

    private static final ContentCatalog INSTANCE = new ContentCatalog(Arrays.<ContentDefinition>asList(
            ManaReservoirRingDefinition.INSTANCE,
            ManaflowRingDefinition.INSTANCE,
            UnbrokenFlowTalismanDefinition.INSTANCE,
            ManaExpansionDefinition.INSTANCE,
            ManaWardDefinition.INSTANCE));

    private ModContentCatalog() {}

    public static ContentCatalog get() {
        return INSTANCE;
    }
}
