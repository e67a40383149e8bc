/*
 * Drives the multiplayer screen tick by tick to check when the mod measures saved servers again
 * and where it draws the result.
 */
package com.fenvorix.pingfix;

import static com.fenvorix.pingfix.StandInGame.CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_437;
import net.minecraft.class_500;
import net.minecraft.class_641;
import net.minecraft.class_642;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MultiplayerScreenTest {
    private final PingFixManager manager = PingFixClient.getManager();
    private class_641 servers;
    private class_500 screen;

    @BeforeEach
    void openMultiplayerScreen() {
        servers = new class_641(CLIENT);
        servers.method_2981();
        screen = new class_500(servers);
        CLIENT.method_1507(screen);
        // A disconnect makes the next tick refresh, so each test's first tick refreshes whatever
        // earlier tests left on the timer.
        CLIENT.disconnect();
    }

    /** One client tick; true when it refreshed the screen, which measures the listening server again. */
    private boolean tickRefreshes() {
        class_642 listening = servers.method_2982(0);
        // Marking the entry -2 first means a value of zero or more after the tick comes from this
        // tick.
        listening.field_3758 = -2L;
        CLIENT.tick();
        return listening.field_3758 >= 0L;
    }

    @Test
    void autoRefreshRunsAtOnceThenOncePerIntervalWhileTheScreenIsOpen() throws InterruptedException {
        manager.setRefreshIntervalMs(300L);
        // With a 300 ms interval the first tick refreshes, the next comes too soon, and after 350
        // ms the interval has passed.
        assertTrue(tickRefreshes());
        assertFalse(tickRefreshes());
        Thread.sleep(350L);
        assertTrue(tickRefreshes());

        // With another screen or none open, ticks stop refreshing even though the disconnect just
        // made one due.
        CLIENT.disconnect();
        CLIENT.method_1507(new class_437());
        assertFalse(tickRefreshes());
        CLIENT.method_1507(null);
        assertFalse(tickRefreshes());
    }

    @Test
    void manualRefreshRestartsTheInterval() throws Exception {
        manager.setRefreshIntervalMs(300L);
        Method refreshButton = class_500.class.getDeclaredMethod("method_2534");
        refreshButton.setAccessible(true);
        // Right after the reflective refresh call a tick is too soon, so a manual refresh restarts
        // the interval.
        refreshButton.invoke(screen);
        assertFalse(tickRefreshes());
        Thread.sleep(350L);
        assertTrue(tickRefreshes());
    }

    @Test
    void disconnectMakesTheNextTickRefresh() {
        // 60 s never elapses in this test, so only the disconnect can cause the last refresh.
        manager.setRefreshIntervalMs(60_000L);
        assertTrue(tickRefreshes());
        assertFalse(tickRefreshes());
        CLIENT.disconnect();
        assertTrue(tickRefreshes());
    }

    @Test
    void zeroOrNegativeIntervalKeepsThePreviousOne() {
        manager.setRefreshIntervalMs(60_000L);
        manager.setRefreshIntervalMs(0L);
        manager.setRefreshIntervalMs(-1L);
        assertTrue(tickRefreshes());
        assertFalse(tickRefreshes());
    }

    @Test
    void pingTextIsDrawnRightAlignedForMeasuredServersOnly() {
        assertTrue(tickRefreshes());
        assertEquals(-1L, servers.method_2982(1).field_3758);
        class_332 context = new class_332();
        screen.render(context);

        String text = "Ping: " + servers.method_2982(0).field_3758 + "ms";
        class_4267 row = new class_4267(servers);
        // The text ends 6 pixels inside the row's right edge; for example, x 10, width 300 and
        // text width 50 give 254.
        int x = row.method_25342() + row.method_25322() - CLIENT.field_1772.method_1727(text) - 6;
        int entryY = context.drawn.get(0).y() - 1;
        assertEquals(List.of(new class_332.Text(text, x, entryY + 12, 0xA0A0A0, true)),
            context.drawn.stream().filter(drawn -> drawn.text().startsWith("Ping:")).toList());
    }
}
