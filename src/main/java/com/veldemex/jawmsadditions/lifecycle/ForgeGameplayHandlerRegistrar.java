package com.veldemex.jawmsadditions.lifecycle;

import net.minecraftforge.common.MinecraftForge;

/** Registrar backed by the singleton Forge event bus. */
public enum ForgeGameplayHandlerRegistrar implements GameplayHandlerRegistrar {
    INSTANCE;

    @Override
    public void register(Object handler) {
        MinecraftForge.EVENT_BUS.register(handler);
    }
}
