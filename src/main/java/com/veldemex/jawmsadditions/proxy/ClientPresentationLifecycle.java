/*
 * Forwards client connect and disconnect network events to the presentation runtime's connected
 * and disconnected hooks. Each hook is handed to the Minecraft client instance as a method
 * reference instead of being run inside the event handler. The events only arrive here because
 * ClientProxy.configureClient registers an instance on the FML bus.
 */
package com.veldemex.jawmsadditions.proxy;

import com.veldemex.jawmsadditions.presentation.ClientPresentationRuntime;

import net.minecraft.client.Minecraft;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public final class ClientPresentationLifecycle {
    @SubscribeEvent
    public void onConnect(final FMLNetworkEvent.ClientConnectedToServerEvent event) {
        Minecraft.func_71410_x().func_152344_a(ClientPresentationRuntime::connected);
    }

    @SubscribeEvent
    public void onDisconnect(final FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        Minecraft.func_71410_x().func_152344_a(ClientPresentationRuntime::disconnected);
    }
}
