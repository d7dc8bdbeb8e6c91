/*
 * Checks that StableRegistryRegistrar.prepareForRegistration names each unnamed value after its
 * ContentId, keeps a value already carrying that same name, and returns the values in entry order.
 * A value already named differently makes the whole call throw IllegalStateException, whose
 * message gives the existing name first and then the expected one.
 */
package com.veldemex.jawmsadditions.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.veldemex.jawmsadditions.catalog.ContentId;
import com.veldemex.jawmsadditions.catalog.StableRegistryEntry;

import java.util.Arrays;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

import org.junit.Test;

public class StableRegistryRegistrarTest {
    @Test
    public void namesEachValueAfterItsIdAndRefusesAValueNamedOtherwise() {
        Item unnamed = new Item();
        Item sameName = new Item().setRegistryName(new ResourceLocation("a:same"));
        List<Item> prepared = StableRegistryRegistrar.prepareForRegistration(Arrays.asList(
                new StableRegistryEntry<>(new ContentId("a", "fresh"), unnamed),
                new StableRegistryEntry<>(new ContentId("a", "same"), sameName)));
        assertEquals(Arrays.asList(unnamed, sameName), prepared);
        assertEquals(new ResourceLocation("a:fresh"), unnamed.getRegistryName());

        // The first entry is unnamed and valid; only the second, already named a:other, conflicts,
        // yet the whole call fails.
        Item later = new Item();
        Item conflicting = new Item().setRegistryName(new ResourceLocation("a:other"));
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> StableRegistryRegistrar.prepareForRegistration(Arrays.asList(
                        new StableRegistryEntry<>(new ContentId("a", "first"), later),
                        new StableRegistryEntry<>(new ContentId("a", "second"), conflicting))));
        assertEquals("Registry object has conflicting name: a:other expected a:second", refused.getMessage());
    }
}
