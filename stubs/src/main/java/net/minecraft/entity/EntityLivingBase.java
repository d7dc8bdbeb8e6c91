// Stand-in for Minecraft's EntityLivingBase: equipment and active potion effects. Adding an effect
// posts PotionAddedEvent, removing one posts PotionRemoveEvent and one that runs out posts
// PotionExpiryEvent, as in the game.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.PotionEvent;

public abstract class EntityLivingBase extends Entity {
    private final Map<Potion, PotionEffect> activePotions = new LinkedHashMap<>();
    private final Map<EntityEquipmentSlot, ItemStack> equipment = new EnumMap<>(EntityEquipmentSlot.class);

    protected EntityLivingBase(World world, UUID uniqueId) {
        super(world, uniqueId);
    }

    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        ItemStack stack = equipment.get(slot);
        return stack == null ? ItemStack.EMPTY : stack;
    }

    public void setItemStackToSlot(EntityEquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public PotionEffect func_70660_b(Potion potion) {
        return activePotions.get(potion);
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(activePotions.values());
    }

    public void addPotionEffect(PotionEffect effect) {
        // Replaces any effect of the same potion, unlike Minecraft, which merges it into the
        // current one and first checks that the entity accepts it.
        activePotions.put(effect.func_188419_a(), effect);
        MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionAddedEvent(this, effect));
    }

    public void removePotionEffect(Potion potion) {
        PotionEffect removed = activePotions.remove(potion);
        if (removed != null) {
            // Forge posts this before removing and lets cancelling it keep the effect; here it
            // comes after, and only when an effect was removed.
            MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionRemoveEvent(this, removed));
        }
    }

    /** One game tick of every active effect. */
    public void updatePotionEffects() {
        List<PotionEffect> expired = new ArrayList<>();
        for (Iterator<PotionEffect> effects = activePotions.values().iterator(); effects.hasNext(); ) {
            PotionEffect effect = effects.next();
            if (!effect.onUpdate()) {
                effects.remove();
                expired.add(effect);
            }
        }
        for (PotionEffect effect : expired) {
            MinecraftForge.EVENT_BUS.post(new PotionEvent.PotionExpiryEvent(this, effect));
        }
    }
}
