// Stand-in for the mana system's slot categories: where an item providing mana modifiers is worn.
package com.veldemex.jawms.api;

public enum ManaSlotCategory {
    BAUBLES
}
