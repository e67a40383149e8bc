/*
 * Ties the ping classes together behind one object: it owns a PingInterceptor and a separate
 * AutoPing, so the two keep separate caches. init starts a two-thread scheduler that calls
 * AutoPing.refreshAllServers every ten seconds. The other public methods pass through to AutoPing,
 * either reusing its cache or first removing a server's entry to force a new measurement. shutdown
 * stops the refresh threads first and then the scheduler.
 */
package com.fenvorix.pingfix;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PingHandler {
    private final PingInterceptor pingInterceptor;
    private final AutoPing autoPing;
    private final ScheduledExecutorService scheduler;

    public PingHandler() {
        this.pingInterceptor = new PingInterceptor();
        this.autoPing = new AutoPing();
        // Two pool threads run the repeating task; the per-server ping threads are created
        // separately by AutoPing.
        this.scheduler = Executors.newScheduledThreadPool(2);
    }

    public void init() {
        pingInterceptor.init();
        startScheduledTasks();
    }

    private void startScheduledTasks() {
        // The first run is after 10 seconds and then every 10 seconds; the catch keeps one failure
        // from ending the schedule, since an exception escaping a fixed-rate task stops later
        // runs.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                autoPing.refreshAllServers();
            } catch (Exception e) {
                PingFix.LOGGER.error("Error in scheduled ping update: {}", e.getMessage());
            }
        }, 10, 10, TimeUnit.SECONDS);
    }

    public void handleServerPing(String serverIP, int serverPort) {
        pingInterceptor.interceptPing(serverIP, serverPort);
    }

    public void refreshAllServers() {
        autoPing.interruptPingThreads();
        autoPing.refreshAllServers();
    }

    public void refreshSpecificServer(String serverIP, int serverPort) {
        // Drops the cached time first, so the refresh makes a new connection.
        autoPing.getPingCache().remove(serverIP + ":" + serverPort);
        long pingTime = autoPing.pingServer(serverIP, serverPort);
        if (pingTime >= 0) {
            PingFix.LOGGER.info("Refreshed ping for {}:{} = {}ms", serverIP, serverPort, pingTime);
        } else {
            PingFix.LOGGER.info("Failed to refresh ping for {}:{}", serverIP, serverPort);
        }
    }

    /**
     * May return a stored value with no network call; a failure gives -1.
     */
    public long getServerPing(String serverIP, int serverPort) {
        return autoPing.pingServer(serverIP, serverPort);
    }

    public void clearPingCache() {
        autoPing.clearCache();
    }

    /**
     * Interrupts the ping threads first, then waits up to 5 seconds for scheduled work to finish
     * before forcing the scheduler to stop.
     */
    public void shutdown() {
        if (autoPing != null) {
            autoPing.shutdown();
        }

        if (scheduler != null) {
            scheduler.shutdown();
            try {
                if (!scheduler.awaitTermination(5, TimeUnit.SECONDS)) {
                    scheduler.shutdownNow();
                }
            } catch (InterruptedException e) {
                scheduler.shutdownNow();
            }
        }
    }

    public PingInterceptor getPingInterceptor() {
        return pingInterceptor;
    }

    public AutoPing getAutoPing() {
        return autoPing;
    }

    public void onServerAdded() {
        refreshAllServers();
    }
}
