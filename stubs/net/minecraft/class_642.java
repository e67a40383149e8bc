package net.minecraft;

/** Stand-in for Minecraft's saved server entry. */
public class class_642 {
    public String field_3761;
    /** Ping in ms; -1 until measured. */
    public long field_3758 = -1L;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
