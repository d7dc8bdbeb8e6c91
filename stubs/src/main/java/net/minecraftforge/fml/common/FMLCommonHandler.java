// Stand-in for FML's FMLCommonHandler: the FML event bus (the same bus as MinecraftForge.EVENT_BUS,
// as in 1.12.2) and the thread that handles a network handler's work (the client here).
package net.minecraftforge.fml.common;

import net.minecraft.client.Minecraft;
import net.minecraft.util.IThreadListener;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.EventBus;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public EventBus bus() {
        return MinecraftForge.EVENT_BUS;
    }

    public IThreadListener getWorldThread(Object netHandler) {
        return Minecraft.func_71410_x();
    }
}
