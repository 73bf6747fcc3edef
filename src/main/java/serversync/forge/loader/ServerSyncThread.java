/*
 * Starts, stops and restarts a ServerSync server packaged in a separate jar, reaching it only
 * through reflection. Start checks the jar file, loads it with a new URLClassLoader, builds the
 * main class with its no-argument constructor, sets its static root directory and calls its
 * server-mode method, which returns the thread the server runs on. Check, Stop and Restart all act
 * on that one stored thread.
 */
package serversync.forge.loader;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.NoSuchElementException;

import org.apache.logging.log4j.Logger;

import serversync.generated.Reference;

public class ServerSyncThread {
	// Reflection
	public final String SERVERSYNC_CLASS = "com.superzanti.serversync.ServerSync";
	public final String SERVERSYNC_SERVERMODE_METHOD = "runInServerMode";
	public final String SERVERSYNC_ROOT_DIR_FIELD = "rootDir";

	// Runtime
	public Thread Thread;

    // Variables
	private final Logger _LOGGER;
	private Path _jarPath;

	// Construction
    public ServerSyncThread(Path jarPath) {
        _jarPath = jarPath;
        _LOGGER = null;
    }
    public ServerSyncThread(Path jarPath, Logger logger) {
        _jarPath = jarPath;
        _LOGGER = logger;
    }

    // Functions
   public boolean Start() { return Start(null, false); }
   public boolean Start(boolean force) { return Start(null, force); }
   public boolean Start(Object sender) { return Start(sender, false); }
   /**
    * Returns true only if a live thread exists afterwards. With force, a running thread is logged
    * at info level, stopped and replaced; without force, an error is logged and false is returned,
    * leaving the old thread running.
    */
   public boolean Start(Object sender, boolean force) {
        if (Check()) {
            if (_LOGGER != null) {
                String msg = "ServerSync already running!";
                if (force) _LOGGER.info(msg);
                else _LOGGER.error(msg);
            }
            if (!force) return false;
            Stop();
        }

        if (_LOGGER != null) _LOGGER.info("Initializing ServerSync ...");

        // A null sender falls back to this object, and its class becomes the parent loader for the
        // jar. The package name is logged only for a sender passed in by the caller.
        if (sender != null && _LOGGER != null) _LOGGER.info("Executing thread from \"" + sender.getClass().getPackageName() + "\"");
        else if (sender == null) sender = this;

        Thread = loadJar(_jarPath, sender);

        return Check();
   }

   public boolean Restart() { return Restart(null, false); }
   public boolean Restart(boolean force) { return Restart(null, force); }
   public boolean Restart(Object sender) { return Restart(sender, false); }
   /**
    * Start runs only if Stop succeeds. Stop returns true at once when nothing is running, so
    * Restart then acts as a plain start.
    */
   public boolean Restart(Object sender, boolean force) { return Stop() && Start(sender, force); }

   public boolean Stop() {
        if (!Check()) return true;

        try {
            if (_LOGGER != null) _LOGGER.info("Stopping ServerSync ...");
            // Interrupting asks the thread to end, and join blocks until it has. After a true
            // return, Check reports false.
            Thread.interrupt();
            Thread.join();
            return true;
        } catch (SecurityException | InterruptedException e) {
            if (_LOGGER != null) _LOGGER.error("Could not stop ServerSync!");
            e.printStackTrace();
            return false;
        }
    }

    public boolean Check() {
        return (Thread != null && Thread.isAlive());
    }

    // Helper functions
    private boolean checkJar(Path jarPath) {
        // Gives false for a null path, a missing or unreadable file, or any exception while
        // probing it; the last three also log an error.
        if (jarPath == null) return false;

        try {
            File jarFile = jarPath.toFile();
            if (!jarFile.exists()) {
                if (_LOGGER != null) _LOGGER.error("ServerSync file does not exist!");
                return false;
            }
            if (!jarFile.canRead()) {
                if (_LOGGER != null) _LOGGER.error("Forge server process have not the permission to read the ServerSync file!");
                return false;
            }
        } catch (Exception e) {
            if (_LOGGER != null) _LOGGER.error("Unknown exception with the ServerSync file!");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private Thread loadJar(Path jarPath, Object sender) {
        if (!checkJar(jarPath)) return null;

        try {
            URLClassLoader child = new URLClassLoader(new URL[] { jarPath.toUri().toURL() }, sender.getClass().getClassLoader());
            Class<?> serversyncClass = Class.forName(SERVERSYNC_CLASS, true, child);
            // Only a public constructor with no parameters is accepted. If none exists, get throws
            // NoSuchElementException, which is caught below.
            Object ssi = Arrays.stream(serversyncClass.getConstructors()).filter(ctor -> ctor.getParameterCount() == 0).findFirst().get().newInstance();

            Field rootDir = serversyncClass.getDeclaredField(SERVERSYNC_ROOT_DIR_FIELD);
            // The null target treats rootDir as a static field. Paths.get("") is the empty
            // relative path, so the root resolves against the process's working directory.
            rootDir.set(null, Paths.get(""));

            Method runServer = serversyncClass.getDeclaredMethod(SERVERSYNC_SERVERMODE_METHOD);
            runServer.setAccessible(true);

            if (_LOGGER != null) _LOGGER.info("Starting ServerSync server via forge loader (v" + Reference.VERSION + ") ...");
            // The return value must be a Thread; any other type throws ClassCastException, which
            // lands in the generic handler.
            return (Thread) runServer.invoke(ssi);
        } catch (NoSuchElementException e) {
            if (_LOGGER != null) _LOGGER.error("Could not find valid entry point in jarfile!");
            e.printStackTrace();
        } catch (Exception e) {
            if (_LOGGER != null) _LOGGER.error("Failed to start ServerSync!");
            e.printStackTrace();
        }
        return null;
    }
}
