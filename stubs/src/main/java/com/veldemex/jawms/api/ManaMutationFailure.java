// Stand-in for the mana system's mutation failures.
package com.veldemex.jawms.api;

public enum ManaMutationFailure {
    NONE, INSUFFICIENT_MANA
}
