/*
 * Loads servers from servers.txt, one trimmed address per non-blank line, not from the game's
 * servers.dat.
 */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's saved server list: servers.txt in the run directory, one address per line. */
public class class_641 {
    private final class_310 client;
    private final List<class_642> servers = new ArrayList<>();

    public class_641(class_310 client) {
        this.client = client;
    }

    public void method_2981() {
        servers.clear();
        try {
            for (String line : Files.readAllLines(new File(client.field_1697, "servers.txt").toPath())) {
                if (!line.isBlank()) {
                    servers.add(new class_642(line.trim()));
                }
            }
        } catch (IOException e) {
            System.out.println("[Minecraft] No saved servers: " + e);
        }
    }

    public int method_2984() {
        return servers.size();
    }

    public class_642 method_2982(int index) {
        return servers.get(index);
    }
}
