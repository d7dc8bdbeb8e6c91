// Stand-in for Minecraft's Entity: its world and UUID.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.world.World;

public abstract class Entity {
    public World field_70170_p;
    private final UUID uniqueId;

    protected Entity(World world, UUID uniqueId) {
        this.field_70170_p = world;
        this.uniqueId = uniqueId;
    }

    public UUID func_110124_au() {
        return uniqueId;
    }
}
