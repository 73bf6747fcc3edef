/*
 * Drives ServerSyncLoader through the Forge event bus and its serversync command. startMod builds
 * the mod once, setting the static SST, and posts RegisterCommandsEvent so the command lands in
 * the shared dispatcher. Commands run as op, whose player collects chat messages in got; run()
 * returns the result code plus those messages. Each test ends by stopping SST.
 */
package serversync.forge.loader;

import static org.junit.jupiter.api.Assertions.*;
import static serversync.forge.loader.ServerSyncLoader.SST;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.*;
import java.util.*;
import java.util.jar.JarOutputStream;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// Runs in the server folder that holds the ServerSync stand-in jar.
class ServerSyncLoaderTest {
    static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    static final List<String> got = new ArrayList<>();
    static final CommandSourceStack op = new CommandSourceStack(new Player() {
        // Records each message's toString, such as "[GREEN] Started ServerSync.", instead of
        // printing it.
        public void m_6352_(Component message, UUID sender) { got.add(message.toString()); }
    });

    @BeforeAll
    static void startMod() throws Exception {
        new ServerSyncLoader();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    @AfterEach
    void stopServerSync() {
        SST.Stop();
    }

    String run(String subcommand) {
        got.clear();
        // execute runs before got is read, so the messages of this command are included.
        return dispatcher.execute("serversync " + subcommand, op) + " " + got;
    }

    @Test
    void serverStartAndStop() throws Exception {
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent());
        assertTrue(SST.Check());
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        assertFalse(SST.Check());
        assertFalse(SST.Thread.isAlive());
    }

    @Test
    void start() {
        assertEquals("0 [[GREEN] Starting ServerSync ..., [GREEN] Started ServerSync.]", run("start"));
        assertTrue(SST.Check());
    }

    @Test
    void restart() {
        run("start");
        Thread old = SST.Thread;
        assertEquals("0 [[GREEN] Restarting ServerSync ..., [GREEN] Restarted ServerSync.]", run("restart"));
        assertTrue(SST.Check());
        assertNotSame(old, SST.Thread);
    }

    @Test
    void stop() {
        run("start");
        assertEquals("0 [[GREEN] Stopping ServerSync ..., [GREEN] Stopped ServerSync.]", run("stop"));
        assertFalse(SST.Check());
    }

    @Test
    void startWhileRunningFailsUnlessForced() {
        run("start");
        Thread first = SST.Thread;
        // An unforced start while running returns 1 and keeps the thread.
        assertEquals("1 [[GREEN] Starting ServerSync ..., [RED] Could not start ServerSync!]", run("start"));
        assertSame(first, SST.Thread);
        // Forcing swaps in a new thread and interrupts the old one.
        assertTrue(SST.Start(true));
        assertNotSame(first, SST.Thread);
        assertTrue(first.isInterrupted());
    }

    @Test
    void startFailsWithoutServerSyncJar(@TempDir Path dir) throws Exception {
        Path emptyJar = dir.resolve("serversync-4.0.0.jar");
        // Closed at once, this leaves a valid jar with no entries under a matching name.
        new JarOutputStream(Files.newOutputStream(emptyJar)).close();
        // A null path, a missing file and that empty jar must all fail without a thread.
        for (Path jar : Arrays.asList(null, dir.resolve("missing.jar"), emptyJar)) {
            ServerSyncThread sst = new ServerSyncThread(jar);
            assertFalse(sst.Start());
            assertNull(sst.Thread);
        }
    }

    @Test
    void severalJarsStartNone() throws Exception {
        ServerSyncThread found = SST;
        // A second matching jar makes findJar log an error and return null.
        Path second = Files.copy(Paths.get("serversync-4.0.0.jar"), Paths.get("serversync-4.0.1.jar"));
        try {
            new ServerSyncLoader();
            assertFalse(SST.Start());
        } finally {
            Files.delete(second);
            // Restores the working SST so later tests do not get the one built without a jar.
            ServerSyncLoader.SST = found;
        }
    }
}
