/*
 * Lets a content definition build its scalar modifier presentation from content settings.
 */
package com.veldemex.jawmsadditions.presentation;

import com.veldemex.jawmsadditions.config.ContentSettings;

public interface ScalarPresentationDefinition {
    ScalarModifierPresentation createScalarPresentation(ContentSettings settings);
}
