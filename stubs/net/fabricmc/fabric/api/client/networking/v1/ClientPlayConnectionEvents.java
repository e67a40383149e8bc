package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's connection events, fired by the stand-in client's disconnect. */
public final class ClientPlayConnectionEvents {
    public static final Event<Disconnect> DISCONNECT = new Event<>(
        listeners -> (handler, client) -> listeners.forEach(listener -> listener.onPlayDisconnect(handler, client)));

    public interface Disconnect {
        /** The stand-in game has no network handler and passes null for it. */
        void onPlayDisconnect(Object handler, class_310 client);
    }
}
