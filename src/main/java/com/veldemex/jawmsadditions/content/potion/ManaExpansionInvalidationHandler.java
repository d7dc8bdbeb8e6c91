/*
 * Forge event subscriber that keeps the mana modifier cache in step with this potion: when the
 * bound effect is added, removed or expires on a server player, it marks that player dirty through
 * the injected marker. ManaExpansionDefinition registers it in registerGameplayHandlers.
 */
package com.veldemex.jawmsadditions.content.potion;

import com.veldemex.jawmsadditions.mana.ManaModifierCacheDirtyMarker;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Marks a server player dirty when one of this potion's active states changes.
 *
 * <p>This handler does not store maximum-mana values itself.</p>
 */
final class ManaExpansionInvalidationHandler {

    private final ManaExpansionEffect effect;
    private final ManaModifierCacheDirtyMarker dirtyMarker;

    ManaExpansionInvalidationHandler(ManaExpansionEffect effect,
            ManaModifierCacheDirtyMarker dirtyMarker) {
        this.effect = effect;
        this.dirtyMarker = dirtyMarker;
    }

    @SubscribeEvent
    public void onAdded(PotionEvent.PotionAddedEvent event) {
        markIfTarget(event.getEntityLiving(), event.getPotionEffect());
    }

    /**
     * The removal event is matched on its potion directly, while added and expired events go
     * through markIfTarget, which also tolerates a null effect instance.
     */
    @SubscribeEvent
    public void onRemoved(PotionEvent.PotionRemoveEvent event) {
        if (event.getPotion() == effect) {
            markServerPlayerDirty(event.getEntityLiving());
        }
    }

    @SubscribeEvent
    public void onExpired(PotionEvent.PotionExpiryEvent event) {
        markIfTarget(event.getEntityLiving(), event.getPotionEffect());
    }

    private void markIfTarget(EntityLivingBase entity, PotionEffect changed) {
        if (changed != null && changed.func_188419_a() == effect) {
            markServerPlayerDirty(entity);
        }
    }

    /**
     * Only EntityPlayerMP entities are marked; every other entity type is ignored.
     */
    private void markServerPlayerDirty(EntityLivingBase entity) {
        if (entity instanceof EntityPlayerMP) {
            dirtyMarker.markDirty((EntityPlayerMP) entity);
        }
    }
}
