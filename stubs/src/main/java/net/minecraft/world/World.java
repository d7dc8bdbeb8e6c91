// Stand-in for Minecraft's World: which side it lives on and its server.
package net.minecraft.world;

import net.minecraft.server.MinecraftServer;

public class World {
    public final boolean field_72995_K;
    private final MinecraftServer server;

    public World(MinecraftServer server, boolean remote) {
        this.server = server;
        this.field_72995_K = remote;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }
}
