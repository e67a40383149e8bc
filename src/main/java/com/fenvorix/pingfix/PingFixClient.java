/*
 * Client entry point that owns one PingFixManager for the whole process and registers its event
 * hooks at client startup. The screen mixin reaches that same manager through getManager.
 */
package com.fenvorix.pingfix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class PingFixClient implements ClientModInitializer {
    public static final String MOD_ID = "pingfix";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Static, so the mixin and the initializer share one timer state.
     */
    private static final PingFixManager MANAGER = new PingFixManager();

    public static PingFixManager getManager() {
        return MANAGER;
    }

    @Override
    public void onInitializeClient() {
        MANAGER.init();
        LOGGER.info("PingFix client initialized");
    }
}
