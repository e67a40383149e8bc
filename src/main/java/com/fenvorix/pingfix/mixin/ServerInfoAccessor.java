/*
 * Mixin accessor that reads class_642's long field field_3758 through pingfix$getPing, used by
 * casting an instance to this interface.
 */
package com.fenvorix.pingfix.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_642;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_642.class)
public interface ServerInfoAccessor {
    @Accessor("field_3758")
    long pingfix$getPing();
}
