// Stand-in for the Forge dedicated server: runs the mod named by the first argument and console lines as an op's commands.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public class Main {
    public static void main(String[] args) throws Exception {
        // Forge finds @Mod classes by scanning mod jars; here only the class named by args[0] is
        // built.
        Class.forName(args[0]).getConstructor().newInstance();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent());

        CommandSourceStack op = new CommandSourceStack(new Player());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            try {
                System.out.println("Command result: " + dispatcher.execute(line, op));
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }
}
