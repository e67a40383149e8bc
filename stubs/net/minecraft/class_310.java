package net.minecraft;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.StandInLoader;

/** Stand-in for Minecraft's client: a screen, a text renderer, a run directory and a tick loop. */
public class class_310 {
    private static class_310 instance;

    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final File field_1697;

    /** Creating the client is when the loader starts the mods. */
    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
        StandInLoader.onClientCreated();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(null, this);
    }

    /** Runs 20 ticks a second for the given seconds and draws the open screen once a second. */
    public void method_1514(int seconds) throws InterruptedException {
        for (int tick = 1; tick <= seconds * 20; tick++) {
            tick();
            if (tick % 20 == 0 && field_1755 != null) {
                System.out.println("[Minecraft] Frame at " + tick / 20 + " s");
                field_1755.render(new class_332());
            }
            Thread.sleep(50);
        }
    }
}
