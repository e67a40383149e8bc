package com.fenvorix.pingfix;

import static com.fenvorix.pingfix.StandInGame.CLOSED_PORT;
import static com.fenvorix.pingfix.StandInGame.HOST;
import static com.fenvorix.pingfix.StandInGame.OPEN_PORT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PingHandlerTest {
    private static final String OPEN_KEY = HOST + ":" + OPEN_PORT;
    private static final String CLOSED_KEY = HOST + ":" + CLOSED_PORT;

    private final PingHandler handler = PingFix.instance.getPingHandler();
    private final Map<String, Long> cache = handler.getAutoPing().getPingCache();

    /** Waits up to the deadline for the listening server's ping to be cached; returns when it was. */
    private long awaitOpenServerCached(long deadline) throws InterruptedException {
        while (!cache.containsKey(OPEN_KEY) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        // Only the listening port may be cached here, because a failed ping is never stored.
        assertTrue(cache.containsKey(OPEN_KEY));
        assertFalse(cache.containsKey(CLOSED_KEY));
        return System.currentTimeMillis();
    }

    @Test
    @Order(1)
    void schedulerPingsTheSavedServersTenSecondsAfterLoad() throws InterruptedException {
        long cachedAt = awaitOpenServerCached(StandInGame.STARTED + 12_000L);
        // The first scheduled run is due 10 s after the handler starts, which follows STARTED, so
        // a cache time under 9.5 s would mean an earlier run.
        assertTrue(cachedAt - StandInGame.STARTED >= 9_500L);
    }

    @Test
    @Order(2)
    void refreshAllAndServerAddedPingTheSavedServersAtOnce() throws InterruptedException {
        // Clearing first means the open key can only come back through the refresh just called.
        handler.clearPingCache();
        handler.refreshAllServers();
        awaitOpenServerCached(System.currentTimeMillis() + 2_000L);

        handler.clearPingCache();
        handler.onServerAdded();
        awaitOpenServerCached(System.currentTimeMillis() + 2_000L);
    }

    @Test
    @Order(3)
    void serverPingIsMeasuredCachedWhenPositiveAndClearable() {
        long ping = handler.getServerPing(HOST, OPEN_PORT);
        assertTrue(ping >= 0L);
        assertEquals(ping, cache.get(OPEN_KEY));

        assertEquals(-1L, handler.getServerPing(HOST, CLOSED_PORT));
        assertFalse(cache.containsKey(CLOSED_KEY));
        // A planted 42 comes back because positive cached values are returned without connecting,
        // where a connect would give -1.
        cache.put(CLOSED_KEY, 42L);
        assertEquals(42L, handler.getServerPing(HOST, CLOSED_PORT));

        handler.clearPingCache();
        assertFalse(cache.containsKey(CLOSED_KEY));
    }

    @Test
    @Order(4)
    void pingsAndRefreshesAreLogged() {
        handler.handleServerPing(HOST, OPEN_PORT);
        handler.handleServerPing(HOST, CLOSED_PORT);
        handler.refreshSpecificServer(HOST, OPEN_PORT);
        handler.refreshSpecificServer(HOST, CLOSED_PORT);

        String log = StandInGame.log();
        // A regex matches the open port's lines because the measured milliseconds vary.
        assertTrue(log.matches("(?s).*Ping for " + OPEN_KEY + " = \\d+ms.*"), log);
        assertTrue(log.contains("Failed to ping server: " + CLOSED_KEY), log);
        assertTrue(log.matches("(?s).*Refreshed ping for " + OPEN_KEY + " = \\d+ms.*"), log);
        assertTrue(log.contains("Failed to refresh ping for " + CLOSED_KEY), log);
    }

    @Test
    @Order(5)
    void addressesSplitIntoHostAndPortWithTheDefaultPort() {
        assertEquals("host", PingInterceptor.getHostFromServerIP("host:25566"));
        assertEquals(25566, PingInterceptor.getPortFromServerIP("host:25566"));
        assertEquals("host", PingInterceptor.getHostFromServerIP("host"));
        assertEquals(25565, PingInterceptor.getPortFromServerIP("host"));
        // A port that is not a number falls back to 25565.
        assertEquals(25565, PingInterceptor.getPortFromServerIP("host:abc"));
    }

    @Test
    @Order(6)
    void shutdownStopsTheScheduledRefresh() throws InterruptedException {
        handler.shutdown();
        // The pause lets a ping still in flight finish before the cache is cleared; 10.5 s then
        // outlasts the 10 s period, so an empty cache shows no run fired.
        Thread.sleep(500L);
        handler.clearPingCache();
        Thread.sleep(10_500L);
        assertTrue(cache.isEmpty());
    }
}
