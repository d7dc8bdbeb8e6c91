// Stand-in for the Minecraft client: runs scheduled client work on the calling (single) thread and
// knows which player is the local client's.
package net.minecraft.client;

import java.util.UUID;

import net.minecraft.util.IThreadListener;

public class Minecraft implements IThreadListener {
    private static final Minecraft INSTANCE = new Minecraft();
    private volatile UUID localPlayerId;

    public static Minecraft func_71410_x() {
        return INSTANCE;
    }

    @Override
    public void func_152344_a(Runnable task) {
        task.run();
    }

    public UUID getLocalPlayerId() {
        return localPlayerId;
    }

    public void setLocalPlayerId(UUID localPlayerId) {
        this.localPlayerId = localPlayerId;
    }
}
