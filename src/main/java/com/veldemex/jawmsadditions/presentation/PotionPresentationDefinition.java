/*
 * Lets a content definition build potion values from its settings, enabled or not.
 */
package com.veldemex.jawmsadditions.presentation;

import com.veldemex.jawmsadditions.config.ContentSettings;

/** Common-side potion presentation projection. */
public interface PotionPresentationDefinition {
    PotionEffectPresentation createPotionPresentation(ContentSettings settings);
}
