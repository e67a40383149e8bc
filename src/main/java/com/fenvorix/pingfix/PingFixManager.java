/*
 * Throttles automatic calls to class_500's method_2534 while that screen is open. After each
 * client tick, it checks how long it has been since the last refresh and calls the method through
 * the invoker once the interval has passed. Refreshes started elsewhere update the same timestamp
 * through the mixin. A disconnect clears the timestamp, so the next tick on that screen refreshes
 * at once.
 */
package com.fenvorix.pingfix;

import com.fenvorix.pingfix.mixin.MultiplayerScreenInvoker;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_310;
import net.minecraft.class_500;

@Environment(EnvType.CLIENT)
public class PingFixManager {
    private static final long DEFAULT_REFRESH_INTERVAL_MS = 10_000L;

    private long lastRefreshMs = 0L;
    private long refreshIntervalMs = DEFAULT_REFRESH_INTERVAL_MS;

    public void init() {
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> resetTimer());
    }

    private void onClientTick(class_310 client) {
        if (!(client.field_1755 instanceof class_500 screen)) {
            return;
        }

        long now = System.currentTimeMillis();
        // With the default 10000 ms interval, a refresh at t makes ticks up to t+9999 return here.
        // A lastRefreshMs of 0 makes the difference the whole clock value, so that check passes.
        if (now - lastRefreshMs < refreshIntervalMs) {
            return;
        }

        triggerRefresh(screen);
    }

    public void triggerRefresh(class_500 screen) {
        lastRefreshMs = System.currentTimeMillis();
        ((MultiplayerScreenInvoker) screen).pingfix$refresh();
    }

    public void onManualRefresh() {
        lastRefreshMs = System.currentTimeMillis();
    }

    public void resetTimer() {
        lastRefreshMs = 0L;
    }

    public void setRefreshIntervalMs(long refreshIntervalMs) {
        // Zero or negative values are ignored, and the previous interval is kept.
        if (refreshIntervalMs > 0L) {
            this.refreshIntervalMs = refreshIntervalMs;
        }
    }
}
