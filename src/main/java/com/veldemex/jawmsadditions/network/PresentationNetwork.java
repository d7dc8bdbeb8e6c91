/*
 * Creates the mod's network channel, registers the presentation message and its handler on it, and
 * returns a sync service bound to that channel and the given config.
 */
package com.veldemex.jawmsadditions.network;

import com.veldemex.jawmsadditions.presentation.ClientPresentationConfig;

import net.minecraftforge.fml.common.network.NetworkRegistry;
import net.minecraftforge.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import net.minecraftforge.fml.relauncher.Side;

public final class PresentationNetwork
{
    private PresentationNetwork()
    {
    }

    public static PresentationSyncService initialize(ClientPresentationConfig projection)
    {
        SimpleNetworkWrapper channel = NetworkRegistry.INSTANCE.newSimpleChannel("jawmsadditions");
        // Discriminator 0 identifies this message type on the channel; Side.CLIENT makes the
        // handler run where the message is received by the client.
        channel.registerMessage(
            PresentationConfigMessageHandler.class,
            PresentationConfigMessage.class,
            0,
            Side.CLIENT
        );
        return new PresentationSyncService(channel, projection);
    }
}
