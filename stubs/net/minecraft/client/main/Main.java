package net.minecraft.client.main;

import java.io.File;

import net.minecraft.class_310;
import net.minecraft.class_500;
import net.minecraft.class_641;

/** Stand-in for the game's start: the multiplayer screen on the saved servers, for the given seconds. */
public class Main {
    public static void main(String[] args) throws InterruptedException {
        class_310 client = new class_310(new File("."));
        class_641 servers = new class_641(client);
        servers.method_2981();
        client.method_1507(new class_500(servers));
        client.method_1514(args.length > 0 ? Integer.parseInt(args[0]) : 30);
        System.exit(0);
    }
}
