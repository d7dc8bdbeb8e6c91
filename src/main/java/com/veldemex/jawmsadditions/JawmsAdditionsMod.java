/*
 * Forge mod entry point: pre-initialization builds a ModBootstrap from the static content catalog,
 * the suggested config file and the mod log, lets the sided proxy configure itself with that log,
 * then registers this instance on the Forge event bus so the player login and logout handlers
 * start firing. The bootstrap is the shared state every later handler reads: server start passes
 * its operator snapshots to the command, server stop calls stop on it, and login and logout sync
 * presentation or clear per-player diagnostics. The null checks make those handlers do nothing if
 * pre-initialization never assigned it.
 */
package com.veldemex.jawmsadditions;

import com.veldemex.jawmsadditions.catalog.ModContentCatalog;
import com.veldemex.jawmsadditions.diagnostic.CommandJawmsAdditions;
import com.veldemex.jawmsadditions.lifecycle.ModBootstrap;
import com.veldemex.jawmsadditions.proxy.CommonProxy;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.SidedProxy;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.event.FMLServerStoppedEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;

@Mod(
        modid = Tags.MOD_ID,
        name = Tags.MOD_NAME,
        version = Tags.VERSION,
        acceptedMinecraftVersions = "[1.12.2]",
        dependencies = "required-after:jawms@[1.0.0,);required-after:ebwizardry@[4.3.19,);required-after:baubles@[1.5.2,);required-after:mixinbooter@[11.8,)")
public final class JawmsAdditionsMod {

    /**
     * Forge fills this field before pre-initialization with an instance of the client or server
     * class named here, chosen by the physical side.
     */
    @SidedProxy(
            clientSide = "com.veldemex.jawmsadditions.proxy.ClientProxy",
            serverSide = "com.veldemex.jawmsadditions.proxy.CommonProxy")
    public static CommonProxy proxy;

    private ModBootstrap bootstrap;

    @Mod.EventHandler
    public void preInitialize(final FMLPreInitializationEvent event) {
        bootstrap = ModBootstrap.preInitialize(
                ModContentCatalog.get(),
                event.getSuggestedConfigurationFile(),
                event.getModLog());
        proxy.configureClient(event.getModLog());
        // Registering comes after bootstrap is assigned, and it is what routes player events to
        // the two SubscribeEvent instance methods below.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Mod.EventHandler
    public void serverStarting(final FMLServerStartingEvent event) {
        // Unlike the other handlers this one does not check bootstrap for null, so it needs
        // preInitialize to have run first.
        event.registerServerCommand(new CommandJawmsAdditions(bootstrap.getOperatorSnapshots()));
    }

    @Mod.EventHandler
    public void serverStopped(final FMLServerStoppedEvent event) {
        if (bootstrap != null) {
            bootstrap.stop();
        }
    }

    @SubscribeEvent
    public void playerLoggedIn(final PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side player entities are synchronized; any other player instance is skipped.
        if (bootstrap != null && event.player instanceof EntityPlayerMP) {
            bootstrap.synchronizePresentation((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void playerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (bootstrap != null) {
            // Removes this player's entries from the bootstrap's diagnostic sink, keyed by the
            // value the player returns.
            bootstrap.getDiagnosticSink().clearPlayer(event.player.func_110124_au());
        }
    }
}
