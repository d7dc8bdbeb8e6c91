/*
 * Contract for one piece of addon content; ContentCatalog reads its id, family, schema and
 * registry objects during validation.
 */
package com.veldemex.jawmsadditions.catalog;

import com.veldemex.jawmsadditions.config.ConfigSchema;

public interface ContentDefinition {

    ContentId getId();

    ContentFamily getFamily();

    ConfigSchema getConfigSchema();

    RegistryObjects getRegistryObjects();
}
