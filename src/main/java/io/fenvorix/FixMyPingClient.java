/*
 * Client initializer for the fixmyping package. Its onInitializeClient registers nothing and does
 * no work.
 */
package io.fenvorix;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class FixMyPingClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
