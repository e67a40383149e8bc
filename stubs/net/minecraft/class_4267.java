/*
 * Makes one entry per saved server and draws each at y 32 + 36 per row, with a fixed left of 100
 * and width of 300.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's server list widget: one row of 36 px per saved server. */
public class class_4267 {
    private final List<class_4270> entries = new ArrayList<>();

    public class_4267(class_641 servers) {
        for (int i = 0; i < servers.method_2984(); i++) {
            entries.add(new class_4270(this, class_310.method_1551(), servers.method_2982(i)));
        }
    }

    public int method_25342() {
        return 100;
    }

    public int method_25322() {
        return 300;
    }

    public void render(class_332 context) {
        for (int i = 0; i < entries.size(); i++) {
            entries.get(i).method_25343(context, i, 32 + 36 * i, method_25342(), method_25322(), 32, 0, 0, false, 0.0F);
        }
    }

    public static class class_4270 {
        private final class_4267 field_19117;
        private final class_310 field_19119;
        private final class_642 field_19120;

        class_4270(class_4267 list, class_310 client, class_642 server) {
            this.field_19117 = list;
            this.field_19119 = client;
            this.field_19120 = server;
        }

        /** Draws the server's address at the row's left. */
        public void method_25343(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            context.method_51433(field_19119.field_1772, field_19120.field_3761, x + 35, y + 1, 0xFFFFFF, false);
        }
    }
}
