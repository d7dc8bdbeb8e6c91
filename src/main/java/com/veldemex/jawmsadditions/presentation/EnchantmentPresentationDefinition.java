/*
 * Lets a content definition build enchantment values from its settings; the projection calls it
 * for enabled and disabled content.
 */
package com.veldemex.jawmsadditions.presentation;

import com.veldemex.jawmsadditions.config.ContentSettings;

/** Common-side enchantment presentation projection. */
public interface EnchantmentPresentationDefinition {
    EnchantmentPresentation createEnchantmentPresentation(ContentSettings settings);
}
