package net.minecraft.server;

/** Stand-in for Minecraft's server, which the template's example mixin targets; the client never runs it. */
public class MinecraftServer {
    public void method_3735() {
    }
}
