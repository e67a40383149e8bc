/*
 * Entry point run through the ModInitializer hook: it creates a PingHandler and starts it, then
 * logs a banner. The handler and logger are static, so other classes reach them through this
 * class.
 */
package com.fenvorix.pingfix;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PingFix implements ModInitializer {
    public static final String MODID = "pingfix";
    public static final String VERSION = "3.1.0";
    public static final String NAME = "PingFix";
    public static final String AUTHOR = "examplemaker";
    public static final String DESCRIPTION = "Get it together ping!! (fixes Minecraft's buggy ping)";

    /**
     * Shared logger that PingHandler and PingInterceptor also use.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(NAME);

    private static PingHandler pingHandler;
    public static PingFix instance;

    @Override
    public void onInitialize() {
        // Set before the handler is built, so instance is non-null by the time the scheduled tasks
        // run.
        instance = this;
        pingHandler = new PingHandler();
        // init starts the repeating refresh, so measurements begin ten seconds after this call.
        pingHandler.init();

        printModBanner();
    }

    public PingHandler getPingHandler() {
        return pingHandler;
    }

    /**
     * Writes one log line per array entry, with the name and version between the rule lines.
     */
    private void printModBanner() {
        String[] banner = {
            "==========================================",
            "             " + NAME + " v" + VERSION,
            "------------------------------------------",
            " Author      : " + AUTHOR,
            " Description : " + DESCRIPTION,
            "=========================================="
        };
        for (String line : banner) {
            LOGGER.info(line);
        }
    }
}
