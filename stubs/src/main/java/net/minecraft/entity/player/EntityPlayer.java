// Stand-in for Minecraft's EntityPlayer: a named living entity.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase {
    private final String name;

    protected EntityPlayer(World world, String name, UUID uniqueId) {
        super(world, uniqueId);
        this.name = name;
    }

    public String func_70005_c_() {
        return name;
    }
}
