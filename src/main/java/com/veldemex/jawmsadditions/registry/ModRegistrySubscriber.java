/*
 * Hooks the mod's content into Forge's registry events. For each of the four registry types
 * (items, potions, potion types, enchantments) it hands the event's registry and the shared
 * content catalog to StableRegistryRegistrar, then logs how many entries were registered alongside
 * the catalog's total size. Every handler fetches the catalog anew through
 * ModContentCatalog.get(), so all four work from whatever that method returns at event time.
 */
package com.veldemex.jawmsadditions.registry;

import com.veldemex.jawmsadditions.catalog.ContentCatalog;
import com.veldemex.jawmsadditions.catalog.ModContentCatalog;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionType;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Forge discovers this class through the annotation and registers its static handlers, which is
 * why every handler is static.
 */
@Mod.EventBusSubscriber(modid = "jawmsadditions")
public final class ModRegistrySubscriber {
    private static final Logger LOGGER = LogManager.getLogger("JAWMS Additions");

    private ModRegistrySubscriber() {
    }

    @SubscribeEvent
    public static void registerItems(final RegistryEvent.Register<Item> event) {
        // The returned count covers only item entries, while the log's catalogEntries is the size
        // of the whole catalog, so the two numbers normally differ.
        log("items", StableRegistryRegistrar.registerItems(event.getRegistry(), catalog()));
    }

    @SubscribeEvent
    public static void registerPotions(final RegistryEvent.Register<Potion> event) {
        log("potions", StableRegistryRegistrar.registerPotions(event.getRegistry(), catalog()));
    }

    @SubscribeEvent
    public static void registerPotionTypes(final RegistryEvent.Register<PotionType> event) {
        log("potion_types", StableRegistryRegistrar.registerPotionTypes(event.getRegistry(), catalog()));
    }

    @SubscribeEvent
    public static void registerEnchantments(final RegistryEvent.Register<Enchantment> event) {
        log("enchantments", StableRegistryRegistrar.registerEnchantments(event.getRegistry(), catalog()));
    }

    private static ContentCatalog catalog() {
        return ModContentCatalog.get();
    }

    /**
     * Logs a single info line per registry type; the bracketed prefix makes these lines easy to
     * filter.
     */
    private static void log(final String type, final int registered) {
        LOGGER.info("[JAWMS Additions][REGISTRY] type={} registered={} catalogEntries={}", type, registered,
                catalog().size());
    }
}
