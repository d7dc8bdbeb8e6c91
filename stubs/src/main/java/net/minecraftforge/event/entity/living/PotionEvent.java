// Stand-in for Forge's PotionEvent: posted when an effect is added to, removed from or runs out on
// a living entity.
package net.minecraftforge.event.entity.living;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;

public class PotionEvent extends LivingEvent {
    private final PotionEffect effect;

    public PotionEvent(EntityLivingBase entity, PotionEffect effect) {
        super(entity);
        this.effect = effect;
    }

    public PotionEffect getPotionEffect() {
        return effect;
    }

    public static class PotionAddedEvent extends PotionEvent {
        public PotionAddedEvent(EntityLivingBase entity, PotionEffect added) {
            super(entity, added);
        }
    }

    public static class PotionRemoveEvent extends PotionEvent {
        private final Potion potion;

        /**
         * This needs a non-null effect; Forge can also build this event from a bare Potion,
         * leaving the effect null.
         */
        public PotionRemoveEvent(EntityLivingBase entity, PotionEffect effect) {
            super(entity, effect);
            this.potion = effect.func_188419_a();
        }

        public Potion getPotion() {
            return potion;
        }
    }

    public static class PotionExpiryEvent extends PotionEvent {
        public PotionExpiryEvent(EntityLivingBase entity, PotionEffect effect) {
            super(entity, effect);
        }
    }
}
