/*
 * Measures server latency as the time to open a TCP connection and caches each result under a
 * "host:port" key. pingServer serves a cached positive value or measures a new one and stores it.
 * refreshAllServers reads the saved server list and starts one thread per entry; each thread drops
 * the cached value, measures again and writes the time into that ServerData by reflection. The
 * thread list is guarded by threadLock, while the cache map is shared with callers through
 * getPingCache.
 */
package com.fenvorix.pingfix.pingfunctions;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;

public class AutoPing {

    private final List<Thread> activePingThreads = new ArrayList<>();
    private final Object threadLock = new Object();
    private ConcurrentHashMap<String, Long> pingCache = new ConcurrentHashMap<>();

    // Interrupts every still-running ping thread and forgets them.
    public void interruptPingThreads() {
        synchronized (threadLock) {
            for (Thread t : activePingThreads) {
                if (t != null && t.isAlive()) {
                    t.interrupt();
                }
            }
            activePingThreads.clear();
        }
    }

    public long pingServer(String serverIP, int serverPort) {
        String serverKey = serverIP + ":" + serverPort;

        // Only a positive cached value is reused, so a stored 0 (a connect in under a millisecond)
        // leads to a new measurement, and -1 is never stored. For example, a first call measuring
        // 42 ms stores 42, and the next call returns 42 without connecting.
        if (pingCache.containsKey(serverKey)) {
            Long cachedPing = pingCache.get(serverKey);
            if (cachedPing != null && cachedPing > 0) {
                return cachedPing;
            }
        }

        long pingTime = performPing(serverIP, serverPort);
        if (pingTime >= 0) {
            pingCache.put(serverKey, pingTime);
        }

        return pingTime;
    }

    // Measures the time of a TCP connect; returns -1 on failure.
    private long performPing(String serverIP, int serverPort) {
        // The clock starts before name resolution, so a slow DNS lookup counts toward the result.
        long startTime = System.currentTimeMillis();
        
        try {
            InetAddress address = InetAddress.getByName(serverIP);
            Socket socket = new Socket();
            
            try {
                // Gives up after 3000 ms. Timeouts, refused connections and unknown hosts all end
                // in the catch and yield -1.
                socket.connect(new InetSocketAddress(address, serverPort), 3000);
                long endTime = System.currentTimeMillis();
                return endTime - startTime;
            } finally {
                socket.close();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    public void refreshAllServers() {
        try {
            net.minecraft.client.multiplayer.ServerList serverList = new net.minecraft.client.multiplayer.ServerList(Minecraft.func_71410_x());
            serverList.func_78853_a();

            List<ServerData> servers = new ArrayList<>();
            for (int i = 0; i < serverList.func_78856_c(); i++) {
                ServerData serverData = serverList.func_78850_a(i);
                if (serverData != null) {
                    servers.add(serverData);
                }
            }

            // The entries are copied first, and older ping threads are stopped only just before
            // the new ones are started.
            interruptPingThreads();

            for (ServerData serverData : servers) {
                final String serverIP = com.fenvorix.pingfix.pinginterceptor.PingInterceptor.getHostFromServerIP(serverData.field_78845_b);
                final int serverPort = com.fenvorix.pingfix.pinginterceptor.PingInterceptor.getPortFromServerIP(serverData.field_78845_b);

                Thread t = new Thread(() -> {
                    // A refresh measures again instead of reusing the cached value.
                    pingCache.remove(serverIP + ":" + serverPort);
                    long pingTime = pingServer(serverIP, serverPort);
                    if (pingTime >= 0) {
                        updateServerPingData(serverData, pingTime);
                    }
                });

                // Each thread is recorded under the lock before it starts, so a concurrent
                // interruptPingThreads can reach it.
                synchronized (threadLock) {
                    activePingThreads.add(t);
                }
                t.start();
            }
        } catch (Exception e) {
        }
    }

    private void updateServerPingData(ServerData serverData, long pingTime) {
        try {
            java.lang.reflect.Field pingField = serverData.getClass().getDeclaredField("pingToServer");
            pingField.setAccessible(true);
            pingField.set(serverData, pingTime);
        } catch (Exception e) {
        }
    }

    public void clearCache() {
        pingCache.clear();
    }

    public void shutdown() {
        interruptPingThreads();
    }

    public ConcurrentHashMap<String, Long> getPingCache() {
        return pingCache;
    }
}
