// Stand-in for Minecraft's ICommandSender: who runs a command, receives its chat lines and holds a
// permission level.
package net.minecraft.command;

import net.minecraft.util.text.TextComponentString;

public interface ICommandSender {
    String func_70005_c_();

    void func_145747_a(TextComponentString message);

    boolean canUseCommand(int permissionLevel, String commandName);
}
