/*
 * Adds a ping readout to each entry that the mixin targets, drawn after the entry's own rendering.
 * The injected handler reads the ping from the shadowed class_642 through ServerInfoAccessor,
 * skips negative values, and draws the text near the right edge of the class_4267 area, offset
 * vertically from the row's y.
 */
package com.fenvorix.pingfix.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(targets = "net/minecraft/class_4267$class_4270")
public abstract class ServerEntryMixin {
    /**
     * Shadowed final fields are the target's own, so this mixin reads them without keeping state
     * of its own.
     */
    @Shadow
    @Final
    private class_310 field_19119;

    @Shadow
    @Final
    private class_642 field_19120;

    @Shadow
    @Final
    private class_4267 field_19117;

    /**
     * TAIL draws the text after the entry's own rendering.
     */
    @Inject(method = "method_25343", at = @At("TAIL"))
    private void pingfix$render(class_332 context, int index, int y, int rowX, int rowWidth, int rowHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // The cast relies on ServerInfoAccessor being applied to class_642 at runtime.
        long ping = ((ServerInfoAccessor) this.field_19120).pingfix$getPing();
        // A negative value means no ping to show, so nothing is drawn.
        if (ping < 0L) {
            return;
        }

        String pingText = "Ping: " + ping + "ms";
        class_327 textRenderer = this.field_19119.field_1772;
        // Position and width come from the class_4267 object rather than the rowX and rowWidth
        // parameters.
        int x = this.field_19117.method_25342();
        int entryWidth = this.field_19117.method_25322();
        int textWidth = textRenderer.method_1727(pingText);
        // Right-aligns 6 px inside the entry; x 100, width 300, text 60 gives 334.
        int textX = x + entryWidth - textWidth - 6;
        // The 12 px offset places the text below the row's top edge.
        int textY = y + 12;

        context.method_51433(textRenderer, pingText, textX, textY, 0xA0A0A0, true);
    }
}
