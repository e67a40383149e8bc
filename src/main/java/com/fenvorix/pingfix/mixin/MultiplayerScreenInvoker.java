/*
 * Mixin invoker that exposes class_500's method_2534 as pingfix$refresh. PingFixManager calls it
 * by casting the screen to this interface.
 */
package com.fenvorix.pingfix.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_500.class)
public interface MultiplayerScreenInvoker {
    @Invoker("method_2534")
    void pingfix$refresh();
}
