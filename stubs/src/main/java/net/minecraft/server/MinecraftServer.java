// Stand-in for Minecraft's integrated server: its thread, online players and commands. It is the
// server console command sender, with every permission.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.TextComponentString;

/**
 * Keeps players by exact name and commands by their primary name only, unlike Minecraft, whose
 * player lookup ignores case and whose command handler also maps each alias.
 */
public class MinecraftServer implements ICommandSender {
    private final Thread serverThread = Thread.currentThread();
    private final PrintStream chat;
    private final Map<String, EntityPlayerMP> players = new LinkedHashMap<>();
    private final Map<String, ICommand> commands = new LinkedHashMap<>();

    /** The thread that creates the server is its thread. */
    public MinecraftServer(PrintStream chat) {
        this.chat = chat;
    }

    public boolean func_152345_ab() {
        return Thread.currentThread() == serverThread;
    }

    public void addPlayer(EntityPlayerMP player) {
        players.put(player.func_70005_c_(), player);
    }

    public void removePlayer(EntityPlayerMP player) {
        players.remove(player.func_70005_c_());
    }

    public EntityPlayerMP getPlayerByUsername(String name) {
        return players.get(name);
    }

    public void registerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
    }

    public ICommand getCommand(String name) {
        return commands.get(name);
    }

    public void printChat(String receiver, String text) {
        chat.println("[chat to " + receiver + "] " + text);
    }

    @Override
    public String func_70005_c_() {
        return "Server";
    }

    @Override
    public void func_145747_a(TextComponentString message) {
        chat.println(message.getText());
    }

    @Override
    public boolean canUseCommand(int permissionLevel, String commandName) {
        return true;
    }
}
