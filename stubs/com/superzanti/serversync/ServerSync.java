// Stand-in for ServerSync, built into its own jar: its server thread serves rootDir until interrupted.
package com.superzanti.serversync;

import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;

public class ServerSync {
    public static Path rootDir;

    private Thread runInServerMode() {
        Thread server = new Thread(() -> {
            System.out.println("ServerSync serving " + rootDir.toAbsolutePath());
            while (!Thread.currentThread().isInterrupted()) LockSupport.park();
            System.out.println("ServerSync stopped");
        }, "ServerSync");
        server.start();
        return server;
    }
}
