/*
 * Builds the shared ServerSyncThread from the serversync jar found in the working directory and
 * registers on the Forge event bus, whose events then start it before the server starts, add the
 * serversync command and stop it on shutdown.
 */
package serversync.forge.loader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import serversync.forge.loader.commands.ServerSyncCommand;
import serversync.generated.Reference;

@Mod(Reference.MODID)
public class ServerSyncLoader {
    // Runtime
    public static ServerSyncThread SST;

    // Variables
    private static final Logger _LOGGER = LogManager.getLogger();

    // Construction
    public ServerSyncLoader() {
        // Each construction overwrites the static SST, even when findJar gave null; the tests
        // expect Start() to fail in that case.
        SST = new ServerSyncThread(findJar(), _LOGGER);
        MinecraftForge.EVENT_BUS.register(this);
    }

    // Events
    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) { SST.Start(this); }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) { ServerSyncCommand.register(event.getDispatcher()); }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) { SST.Stop(); }

    // Helper functions
    private static Path findJar() {
        // Paths.get("") is the working directory; subfolders are not searched.
        try (Stream<Path> files = Files.list(Paths.get(""))) {
            // matches needs the whole name, so serversync-4.0.0.jar and serversync-4.0.1-beta.jar
            // count but serversync-4.0.jar does not.
            List<Path> jars = files.filter(f -> f.getFileName().toString().matches("serversync-\\d+\\.\\d+\\.\\d+(-.+)?\\.jar")).toList();
            if (jars.size() == 1) return jars.get(0);
            _LOGGER.error(jars.isEmpty() ? "ServerSync jar is missing!" : "Several ServerSync jars: " + jars);
        } catch (IOException e) {
            _LOGGER.error("Could not list the server folder!");
        }
        return null;
    }
}
