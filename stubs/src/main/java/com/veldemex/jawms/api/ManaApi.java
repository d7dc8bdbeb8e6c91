// Stand-in for the mana system's public entry point: the service, provider registration and the
// per-player modifier cache.
package com.veldemex.jawms.api;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;

public final class ManaApi {
    private ManaApi() {
    }

    public static IManaService getManaService() {
        return ManaService.INSTANCE;
    }

    public static void registerItemProvider(ResourceLocation id, Item item, IItemManaModifierProvider provider) {
        ManaService.INSTANCE.registerItemProvider(id, item, provider);
    }

    public static void registerContextualProvider(ResourceLocation id, IContextualManaModifierProvider provider) {
        ManaService.INSTANCE.registerContextualProvider(id, provider);
    }

    public static void markModifierCacheDirty(EntityPlayer player) {
        ManaService.INSTANCE.clearModifierCache(player);
    }

    public static void invalidateModifierCache(EntityPlayer player) {
        ManaService.INSTANCE.clearModifierCache(player);
    }
}
