/*
 * A named configuration category and the ordered keys read from it.
 */
package com.veldemex.jawmsadditions.config;

import java.util.List;

public interface ConfigSection {
    String getCategory();

    List<ConfigKey<?>> getKeys();
}
