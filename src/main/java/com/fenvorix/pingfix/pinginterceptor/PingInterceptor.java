/*
 * Pings servers in the background and writes each result back into its ServerData. interceptPing
 * queues a lookup on a cached thread pool through its own AutoPing, then sets the ping field and
 * the description text. Joining a server starts a full refresh of the saved list. The static
 * helpers split a "host:port" address, falling back to port 25565.
 */
package com.fenvorix.pingfix.pinginterceptor;

import com.fenvorix.pingfix.pingfunctions.AutoPing;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.network.FMLNetworkEvent;
import net.minecraftforge.fml.relauncher.ReflectionHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class PingInterceptor {

    private AutoPing autoPing;
    private ExecutorService executorService;

    public PingInterceptor() {
        this.autoPing = new AutoPing();
        this.executorService = Executors.newCachedThreadPool();
    }

    public void init() {
    }

    public void interceptPing(ServerData serverData) {
        // After shutdown the pool rejects new work, and that RejectedExecutionException reaches
        // the caller. Errors inside the task are swallowed.
        executorService.submit(() -> {
            try {
                final String serverIP = getHostFromServerIP(serverData.field_78845_b);
                final int serverPort = getPortFromServerIP(serverData.field_78845_b);
                
                long pingTime = autoPing.pingServer(serverIP, serverPort);
                
                if (pingTime >= 0) {
                    updateServerPing(serverData, pingTime);
                }
            } catch (Exception e) {
            }
        });
    }

    // Writes the ping into ServerData and shows it in the MOTD line.
    private void updateServerPing(ServerData serverData, long pingTime) {
        try {
            // The field is looked up under either of the two names, and if neither is found the
            // method ends silently in the catch.
            java.lang.reflect.Field pingField = ReflectionHelper.findField(
                ServerData.class, 
                "pingToServer", 
                "field_78841_f"
            );
            pingField.setAccessible(true);
            pingField.set(serverData, pingTime);
            
            // A 0 ms result is stored in the field but leaves the text unchanged.
            if (pingTime > 0) {
                serverData.field_78843_d = "Ping: " + pingTime + "ms";
            }
        } catch (Exception e) {
        }
    }

    public void refreshAllServers() {
        executorService.submit(() -> {
            autoPing.refreshAllServers();
        });
    }

    public void shutdown() {
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @SubscribeEvent
    public void onClientConnectedToServer(FMLNetworkEvent.ClientConnectedToServerEvent event) {
        refreshAllServers();
    }

    @SubscribeEvent
    public void onClientDisconnectionFromServer(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
    }

    public static int getPortFromServerIP(String serverIP) {
        if (serverIP.contains(":")) {
            // The limit of 2 keeps everything after the first colon, so "host:25570" gives 25570.
            // "host:abc" or an IPv6 form such as "::1" fails to parse and falls back to 25565.
            String[] parts = serverIP.split(":", 2);
            try {
                return Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                return 25565;
            }
        }
        return 25565;
    }

    public static String getHostFromServerIP(String serverIP) {
        if (serverIP.contains(":")) {
            return serverIP.split(":", 2)[0];
        }
        return serverIP;
    }
}
