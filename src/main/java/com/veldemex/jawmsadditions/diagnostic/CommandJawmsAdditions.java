/*
 * Server command that takes the word snapshot and a player argument, asks an OperatorSnapshotQuery
 * for that player's state and sends it back to the sender as one line of key=value text. Execution
 * checks permission first, then the argument shape, then resolves the player. A rejected sender
 * therefore never reaches argument parsing or the query.
 */
package com.veldemex.jawmsadditions.diagnostic;

import com.veldemex.jawmsadditions.mana.ManaStateSnapshot;

import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentString;

/** Operator-only command that emits a point-in-time gameplay-neutral snapshot. */
public final class CommandJawmsAdditions extends CommandBase {
    private final OperatorSnapshotQuery snapshots;

    public CommandJawmsAdditions(OperatorSnapshotQuery snapshots) {
        this.snapshots = Objects.requireNonNull(snapshots, "snapshots");
    }

    @Override
    public String func_71517_b() {
        return "jawmsadditions";
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/jawmsadditions snapshot <player>";
    }

    @Override
    public int func_82362_a() {
        return 2; // Required operator permission level.
    }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] arguments)
            throws CommandException {
        if (!func_184882_a(server, sender)) {
            throw new CommandException("commands.generic.permission");
        }
        // Accepts exactly two arguments, with the first literally "snapshot". "snapshot" alone, or
        // with extra words, throws WrongUsageException carrying the usage string.
        if (arguments.length != 2 || !"snapshot".equals(arguments[0])) {
            throw new WrongUsageException(func_71518_a(sender));
        }

        EntityPlayerMP player = func_184888_a(server, sender, arguments[1]);
        OperatorManaSnapshot snapshot = snapshots.capture(player);
        ManaStateSnapshot mana = snapshot.getMana();
        // Comma-joined content ids, or "none" when the list is empty.
        String sources = snapshot.getActiveSources().isEmpty() ? "none"
                : snapshot.getActiveSources().stream()
                .map(source -> source.getContentId().toString())
                .collect(Collectors.joining(","));
        // Renders each source as id[key:value,...] and separates sources with semicolons. For
        // example, two sources give a[k:v];b[] when the second has no configuration; no sources
        // gives "none".
        String relevantConfig = snapshot.getActiveSources().isEmpty() ? "none"
                : snapshot.getActiveSources().stream()
                .map(source -> source.getContentId() + "[" + source.getRelevantConfig().entrySet().stream()
                .map(entry -> entry.getKey() + ":" + entry.getValue())
                .collect(Collectors.joining(",")) + "]")
                .collect(Collectors.joining(";"));
        // All values go into a single chat message. lockoutTicks and eligible come straight from
        // the mana snapshot without formatting.
        sender.func_145747_a(new TextComponentString("JAWMS Additions snapshot player="
                + snapshot.getPlayerName() + " uuid=" + snapshot.getPlayerId() + " mana="
                + mana.getCurrentMana() + "/" + mana.getMaximumMana() + " regen="
                + mana.getRegeneration() + " lockoutTicks=" + mana.getRemainingLockoutTicks()
                + " eligible=" + mana.isRegenerationEligible() + " activeSources="
                + sources + " relevantConfig=" + relevantConfig));
    }
}
