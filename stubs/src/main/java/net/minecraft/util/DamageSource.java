// Stand-in for Minecraft's DamageSource: a damage type name and whether it bypasses armor.
package net.minecraft.util;

public class DamageSource {
    private final String damageType;
    private boolean unblockable;

    public DamageSource(String damageType) {
        this.damageType = damageType;
    }

    public DamageSource setDamageBypassesArmor() {
        unblockable = true;
        return this;
    }

    public String func_76355_l() {
        return damageType;
    }

    public boolean func_76363_c() {
        return unblockable;
    }
}
