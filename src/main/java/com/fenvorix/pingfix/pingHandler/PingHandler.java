/*
 * Coordinates client-side server pinging by building its own PingInterceptor and AutoPing, putting
 * itself and the interceptor on the Forge event bus, and re-pinging the saved server list on a
 * timer. init must run before the timer or the event handlers do anything, and shutdown reverses
 * it by unregistering, stopping both helpers and then the scheduler. Single lookups and on-demand
 * refreshes go straight to the AutoPing owned here, whose cache is separate from the one inside
 * the interceptor.
 */
package com.fenvorix.pingfix.pingHandler;

import com.fenvorix.pingfix.pingfunctions.AutoPing;
import com.fenvorix.pingfix.pinginterceptor.PingInterceptor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.multiplayer.ServerData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@SideOnly(Side.CLIENT)
public class PingHandler {

    private PingInterceptor pingInterceptor;
    private AutoPing autoPing;
    private ScheduledExecutorService scheduler;

    public PingHandler() {
        this.pingInterceptor = new PingInterceptor();
        this.autoPing = new AutoPing();
        this.scheduler = Executors.newScheduledThreadPool(2);
    }

    public void init() {
        MinecraftForge.EVENT_BUS.register(this);
        MinecraftForge.EVENT_BUS.register(pingInterceptor);
        pingInterceptor.init();
        startScheduledTasks();
    }

    // Refreshes the saved server list every 10 seconds; failures are ignored.
    private void startScheduledTasks() {
        // With fixed-rate scheduling, a run that takes longer than 10 seconds delays the next one
        // rather than overlapping it. An uncaught exception would cancel all later runs, which is
        // why the body catches everything.
        scheduler.scheduleAtFixedRate(() -> {
            try {
                refreshAllServers();
            } catch (Exception e) {
            }
        }, 10000, 10000, TimeUnit.MILLISECONDS);
    }

    public void handleServerPing(ServerData serverData) {
        // A null entry is ignored. Otherwise the ping is queued on the interceptor's pool and this
        // method returns at once.
        if (serverData == null) {
            return;
        }
        pingInterceptor.interceptPing(serverData);
    }

    public void refreshAllServers() {
        // Threads from an earlier refresh are stopped before new ones start, and
        // AutoPing.refreshAllServers interrupts them again after reading the list.
        autoPing.interruptPingThreads();
        autoPing.refreshAllServers();
    }

    public void refreshSpecificServer(String serverIP, int serverPort) {
        // The result is discarded. The cached time is dropped first, so a new connection is made.
        autoPing.getPingCache().remove(serverIP + ":" + serverPort);
        autoPing.pingServer(serverIP, serverPort);
    }

    /**
     * Returns the cached positive time if there is one, otherwise the measured connect time in
     * milliseconds, or -1 when the connection fails.
     */
    public long getServerPing(String serverIP, int serverPort) {
        return autoPing.pingServer(serverIP, serverPort);
    }

    public void clearPingCache() {
        autoPing.clearCache();
    }

    public void shutdown() {
        MinecraftForge.EVENT_BUS.unregister(this);
        MinecraftForge.EVENT_BUS.unregister(pingInterceptor);
        
        if (pingInterceptor != null) {
            pingInterceptor.shutdown();
        }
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

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {}

    public PingInterceptor getPingInterceptor() {
        return pingInterceptor;
    }

    public AutoPing getAutoPing() {
        return autoPing;
    }
}
