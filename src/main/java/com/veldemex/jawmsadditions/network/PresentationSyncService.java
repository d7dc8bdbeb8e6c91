/*
 * Sends one fixed presentation config, supplied at construction, to individual players over the
 * presentation channel.
 */
package com.veldemex.jawmsadditions.network;

import com.veldemex.jawmsadditions.presentation.ClientPresentationConfig;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;

public final class PresentationSyncService
{
    private final SimpleNetworkWrapper channel;
    private final ClientPresentationConfig projection;

    PresentationSyncService(SimpleNetworkWrapper channel, ClientPresentationConfig projection)
    {
        this.channel = channel;
        this.projection = projection;
    }

    public void sendTo(EntityPlayerMP player)
    {
        // A new message is built for every send, so the constructor's size checks run each time
        // and can throw IllegalArgumentException here.
        channel.sendTo(new PresentationConfigMessage(projection), player);
    }
}
