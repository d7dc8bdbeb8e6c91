// Stand-in for Minecraft's CommandBase: the permission check against the required level and the
// lookup of an online player by name.
package net.minecraft.command;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public abstract class CommandBase implements ICommand {
    public int func_82362_a() {
        return 4;
    }

    @Override
    public boolean func_184882_a(MinecraftServer server, ICommandSender sender) {
        return sender.canUseCommand(func_82362_a(), func_71517_b());
    }

    public static EntityPlayerMP func_184888_a(MinecraftServer server, ICommandSender sender, String target)
            throws CommandException {
        EntityPlayerMP player = server.getPlayerByUsername(target);
        if (player == null) {
            throw new CommandException("commands.generic.player.notFound", target);
        }
        return player;
    }
}
