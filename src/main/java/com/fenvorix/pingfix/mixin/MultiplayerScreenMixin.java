/*
 * Hooks the head of class_500's method_2534, so each call, including the manager's own, records
 * the time in the shared manager.
 */
package com.fenvorix.pingfix.mixin;

import com.fenvorix.pingfix.PingFixClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_500.class)
public class MultiplayerScreenMixin {
    @Inject(method = "method_2534", at = @At("HEAD"))
    private void pingfix$onRefresh(CallbackInfo ci) {
        // This pushes the next automatic refresh a full interval away.
        PingFixClient.getManager().onManualRefresh();
    }
}
