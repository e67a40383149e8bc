/*
 * Parses "host:port" strings and logs one-off ping results. It uses its own AutoPing, so its
 * stored times are kept apart from the ones PingHandler uses.
 */
package com.fenvorix.pingfix;

public class PingInterceptor {
    /**
     * Separate instance, so results here are not seen by PingHandler's AutoPing.
     */
    private final AutoPing autoPing;

    public PingInterceptor() {
        this.autoPing = new AutoPing();
    }

    public void init() {}

    public void interceptPing(String serverIP, int serverPort) {
        long pingTime = autoPing.pingServer(serverIP, serverPort);

        if (pingTime >= 0) {
            PingFix.LOGGER.info("Ping for {}:{} = {}ms", serverIP, serverPort, pingTime);
        } else {
            PingFix.LOGGER.info("Failed to ping server: {}:{}", serverIP, serverPort);
        }
    }

    public void shutdown() {
        autoPing.shutdown();
    }

    /**
     * Splits once at the first colon: "a.net:25570" gives 25570, while "a.net:x" or "a:b:c" fails
     * to parse and gives 25565.
     */
    public static int getPortFromServerIP(String serverIP) {
        if (serverIP.contains(":")) {
            String[] parts = serverIP.split(":", 2);
            try {
                return Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                return 25565;
            }
        }
        return 25565;
    }

    /**
     * Keeps the text before the first colon, so "a.net:25570" gives "a.net"; a string with no
     * colon is returned as it is.
     */
    public static String getHostFromServerIP(String serverIP) {
        if (serverIP.contains(":")) {
            return serverIP.split(":", 2)[0];
        }
        return serverIP;
    }
}
