/*
 * Multiplayer screen that draws only the server list widget.
 */
package net.minecraft;

import java.net.InetSocketAddress;
import java.net.Socket;

/** Stand-in for Minecraft's multiplayer screen over the saved servers. */
public class class_500 extends class_437 {
    private final class_641 servers;
    private final class_4267 serverListWidget;

    public class_500(class_641 servers) {
        this.servers = servers;
        this.serverListWidget = new class_4267(servers);
    }

    /** The refresh button: measures each listed server again. */
    private void method_2534() {
        StringBuilder line = new StringBuilder("[Minecraft] Multiplayer screen refreshed:");
        for (int i = 0; i < servers.method_2984(); i++) {
            class_642 server = servers.method_2982(i);
            server.field_3758 = connectMillis(server.field_3761);
            line.append(' ').append(server.field_3761).append(" = ").append(server.field_3758).append(" ms;");
        }
        System.out.println(line);
    }

    /** TCP connect time in ms, or -1 when the connection fails. */
    private static long connectMillis(String address) {
        int colon = address.lastIndexOf(':');
        // Ping here is only the TCP connect time, default port 25565, unlike the game's status
        // query.
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            int port = colon < 0 ? 25565 : Integer.parseInt(address.substring(colon + 1));
            socket.connect(new InetSocketAddress(colon < 0 ? address : address.substring(0, colon), port), 1000);
            return (System.nanoTime() - start) / 1_000_000L;
        } catch (Exception e) {
            return -1L;
        }
    }

    @Override
    public void render(class_332 context) {
        serverListWidget.render(context);
    }
}
