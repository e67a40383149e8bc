package net.minecraft;

/** Stand-in for Minecraft's screen: draws nothing of its own. */
public class class_437 {
    public void render(class_332 context) {
    }
}
