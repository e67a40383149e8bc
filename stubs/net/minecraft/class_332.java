package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's draw context: prints each text and keeps it in drawn. */
public class class_332 {
    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    public final List<Text> drawn = new ArrayList<>();

    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        drawn.add(new Text(text, x, y, color, shadow));
        System.out.printf("[Minecraft] Drawn \"%s\" at %d,%d colour %06X%s%n", text, x, y, color, shadow ? " with shadow" : "");
    }
}
