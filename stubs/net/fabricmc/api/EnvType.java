package net.fabricmc.api;

/** Stand-in for Fabric Loader's game sides. */
public enum EnvType {
    CLIENT,
    SERVER
}
