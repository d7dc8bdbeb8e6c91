// Stand-in for Minecraft's EntityPlayerMP: a player on the server, with a permission level; its
// chat lines are printed by the server.
package net.minecraft.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer implements ICommandSender {
    private final MinecraftServer server;
    private final int permissionLevel;

    /** The UUID is derived from the name, as for an offline-mode player. */
    public EntityPlayerMP(MinecraftServer server, String name, int permissionLevel) {
        super(new World(server, false), name,
                UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public World func_71121_q() {
        return field_70170_p;
    }

    @Override
    public void func_145747_a(TextComponentString message) {
        server.printChat(func_70005_c_(), message.getText());
    }

    @Override
    public boolean canUseCommand(int level, String commandName) {
        return permissionLevel >= level;
    }
}
