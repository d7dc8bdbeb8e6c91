// Stand-in for Wizardry's PotionMagicEffect: a potion effect drawn with its own icon texture (the
// texture is only read by the game's renderer).
package electroblob.wizardry.potion;

import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;

public class PotionMagicEffect extends Potion {
    public PotionMagicEffect(boolean isBadEffect, int liquidColour, ResourceLocation texture) {
        super(isBadEffect, liquidColour);
    }
}
