/*
 * Builds, once per JVM, what every test shares: System.err copied into a buffer for log checks, a
 * listening local port, a closed one, a servers.txt naming both, and the client whose creation
 * starts the mod.
 */
package com.fenvorix.pingfix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_310;

/**
 * The stand-in game's client, created once per JVM as the game does, so the loader starts the mod.
 * Its saved servers are a listening local port and a closed one; what is logged is kept.
 */
final class StandInGame {
    static final String HOST = "127.0.0.1";
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static final ServerSocket LISTENING;
    static final int OPEN_PORT;
    static final int CLOSED_PORT;
    static final long STARTED;
    static final class_310 CLIENT;

    static {
        PrintStream console = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                LOG.write(b);
                console.write(b);
            }
        }, true));
        try {
            // Port 0 takes a free port; nothing calls accept, so successful pings wait in the
            // backlog, which 1000 places make room for.
            LISTENING = new ServerSocket(0, 1000, InetAddress.getByName(HOST));
            OPEN_PORT = LISTENING.getLocalPort();
            // This socket closes at the end of the try, leaving a port with nothing listening.
            try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName(HOST))) {
                CLOSED_PORT = closed.getLocalPort();
            }
            Path runDirectory = Files.createTempDirectory("pingfix");
            Files.write(runDirectory.resolve("servers.txt"), List.of(HOST + ":" + OPEN_PORT, HOST + ":" + CLOSED_PORT));
            // Taken just before the client, and so the mod, is created; the scheduler test
            // measures from it.
            STARTED = System.currentTimeMillis();
            CLIENT = new class_310(runDirectory.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static String log() {
        return LOG.toString();
    }

    private StandInGame() {
    }
}
