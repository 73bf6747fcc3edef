/*
 * Registers a /serversync command whose start, restart and stop subcommands drive the shared
 * ServerSyncThread held by ServerSyncLoader. Each subcommand follows the same pattern: tell a
 * player source the action is under way, call the matching thread method, and report the outcome
 * with a colored message from a fixed table. Each returns 0 on success and 1 on failure.
 */
package serversync.forge.loader.commands;

import com.google.common.collect.ImmutableMap;
import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import serversync.forge.loader.ServerSyncLoader;

public class ServerSyncCommand {
    /**
     * Green components mark progress and success, red ones failure. Keys follow the pattern
     * action.state, and every key looked up below is present.
     */
    private static Map<String, Component> _messages = ImmutableMap.<String, Component>ofEntries(
        Map.entry("start.starting", new TextComponent("Starting ServerSync ...").m_130940_(ChatFormatting.GREEN)),
        Map.entry("start.started", new TextComponent("Started ServerSync.").m_130940_(ChatFormatting.GREEN)),
        Map.entry("start.error", new TextComponent("Could not start ServerSync!").m_130940_(ChatFormatting.RED)),

        Map.entry("restart.restarting", new TextComponent("Restarting ServerSync ...").m_130940_(ChatFormatting.GREEN)),
        Map.entry("restart.restarted", new TextComponent("Restarted ServerSync.").m_130940_(ChatFormatting.GREEN)),
        Map.entry("restart.error", new TextComponent("Could not restart ServerSync!").m_130940_(ChatFormatting.RED)),

        Map.entry("stop.stopping", new TextComponent("Stopping ServerSync ...").m_130940_(ChatFormatting.GREEN)),
        Map.entry("stop.stopped", new TextComponent("Stopped ServerSync.").m_130940_(ChatFormatting.GREEN)),
        Map.entry("stop.error", new TextComponent("Could not stop ServerSync!").m_130940_(ChatFormatting.RED))
    );

    /**
     * Registers the /serversync command and subcommands
     * @param dispatcher the command dispatcher to register with
     */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("serversync")
                .then(Commands.m_82127_("start")
                    .executes(ctx -> {
                        int result = 1;

                        // Only a source backed by a Player entity receives messages; any other
                        // source runs the action without feedback.
                        Entity e = ctx.getSource().m_81373_();
                        if (e instanceof Player p) p.m_6352_(_messages.get("start.starting"), Util.f_137441_);
                        // Passes the command class as sender. Because force is false, a ServerSync
                        // that is already running makes this fail with start.error.
                        result = ServerSyncLoader.SST.Start(ServerSyncCommand.class) ? 0 : 1;
                        e = ctx.getSource().m_81373_();
                        // The reply key follows the result: 0 picks the success text, 1 the error
                        // text.
                        if (e instanceof Player p) p.m_6352_(_messages.get(result == 0 ? "start.started" : "start.error"), Util.f_137441_);

                        return result;
                    })
                )
                .then(Commands.m_82127_("restart")
                    .executes(ctx -> {
                        int result = 1;

                        Entity e = ctx.getSource().m_81373_();
                        if (e instanceof Player p) p.m_6352_(_messages.get("restart.restarting"), Util.f_137441_);
                        // Restart stops first; if stopping fails, the start is skipped and
                        // restart.error is shown.
                        result = ServerSyncLoader.SST.Restart(ServerSyncCommand.class) ? 0 : 1;
                        e = ctx.getSource().m_81373_();
                        if (e instanceof Player p) p.m_6352_(_messages.get(result == 0 ? "restart.restarted" : "restart.error"), Util.f_137441_);

                        return result;
                    })
                )
                .then(Commands.m_82127_("stop")
                    .executes(ctx -> {
                        int result = 1;

                        Entity e = ctx.getSource().m_81373_();
                        if (e instanceof Player p) p.m_6352_(_messages.get("stop.stopping"), Util.f_137441_);
                        // Stop returns true even when nothing was running, so stop.stopped is
                        // shown in that case as well.
                        result = ServerSyncLoader.SST.Stop() ? 0 : 1;
                        e = ctx.getSource().m_81373_();
                        if (e instanceof Player p) p.m_6352_(_messages.get(result == 0 ? "stop.stopped" : "stop.error"), Util.f_137441_);

                        return result;
                    })
                )
		);
	}
}
