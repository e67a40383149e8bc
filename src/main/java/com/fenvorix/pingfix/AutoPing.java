/*
 * Measures server latency as the time a plain TCP connect takes, and keeps results in a shared map
 * keyed by "host:port". pingServer returns a positive stored value if it has one and otherwise
 * calls performPing, storing only results of zero or more. refreshAllServers loads the saved
 * server entries, stops the threads of any earlier refresh, and starts one thread per entry. Each
 * thread drops that entry's stored time, measures again and writes the result into the entry by
 * reflection. The thread list is shared between callers and guarded by threadLock.
 */
package com.fenvorix.pingfix;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_310;
import net.minecraft.class_641;
import net.minecraft.class_642;

public class AutoPing {
    /**
     * Threads started by refreshAllServers; read and cleared only while holding threadLock.
     */
    private final List<Thread> activePingThreads = new ArrayList<>();
    private final Object threadLock = new Object();
    /**
     * Maps "host:port" to milliseconds; failures (-1) are never stored.
     */
    private final ConcurrentHashMap<String, Long> pingCache = new ConcurrentHashMap<>();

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
        // Only a value above zero is reused, so a stored 0 leads to a new connection; a stored 42
        // returns 42 with no network call.
        if (pingCache.containsKey(serverKey)) {
            Long cachedPing = pingCache.get(serverKey);
            if (cachedPing != null && cachedPing > 0) {
                return cachedPing;
            }
        }
        long pingTime = performPing(serverIP, serverPort);
        // A failed attempt is not stored, so the next call tries again.
        if (pingTime >= 0) {
            pingCache.put(serverKey, pingTime);
        }
        return pingTime;
    }

    // Measures the time a TCP connect takes; -1 on any failure.
    private long performPing(String serverIP, int serverPort) {
        // The clock starts before the name lookup, so the result includes DNS time as well as the
        // connect, which times out after 3000 ms.
        long startTime = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            InetAddress address = InetAddress.getByName(serverIP);
            socket.connect(new InetSocketAddress(address, serverPort), 3000);
            long endTime = System.currentTimeMillis();
            return endTime - startTime;
        } catch (Exception e) {
            return -1;
        }
    }
    public void refreshAllServers() {
        try {
            // A fresh list object is built and filled through method_2981 on every refresh, and
            // its non-null entries are then copied out by index.
            class_641 serverList = new class_641(class_310.method_1551());
            serverList.method_2981();

            List<class_642> servers = new ArrayList<>();
            for (int i = 0; i < serverList.method_2984(); i++) {
                class_642 serverData = serverList.method_2982(i);
                if (serverData != null) {
                    servers.add(serverData);
                }
            }

            // Threads from the previous refresh are interrupted before new ones start.
            interruptPingThreads();

            for (class_642 serverData : servers) {
                // The host and port come from field_3761; with no colon the port defaults to
                // 25565.
                final String serverIP = PingInterceptor.getHostFromServerIP(serverData.field_3761);
                final int serverPort = PingInterceptor.getPortFromServerIP(serverData.field_3761);

                // One thread per server, with no limit on how many run at once.
                Thread t = new Thread(() -> {
                    // A refresh measures again instead of reusing the cached value.
                    pingCache.remove(serverIP + ":" + serverPort);
                    long pingTime = pingServer(serverIP, serverPort);
                    if (pingTime >= 0) {
                        updateServerPingData(serverData, pingTime);
                    }
                });

                // The thread is registered under the lock before it starts, so a concurrent
                // interruptPingThreads can reach it.
                synchronized (threadLock) {
                    activePingThreads.add(t);
                }
                t.start();
            }
        } catch (Exception e) {
        }
    }

    private void updateServerPingData(class_642 serverData, long pingTime) {
        try {
            // The measured time is written into field_3758 by reflection; any failure is ignored
            // and leaves the entry unchanged.
            java.lang.reflect.Field pingField = serverData.getClass().getDeclaredField("field_3758");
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
    /**
     * Returns the live map, so callers can remove entries directly, as refreshSpecificServer does.
     */
    public ConcurrentHashMap<String, Long> getPingCache() {
        return pingCache;
    }
}
