/*
 * Common mod initializer for the fixmyping id. On initialize, it only writes a startup line to its
 * logger.
 */
package io.fenvorix;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixMyPing implements ModInitializer {
	public static final String MOD_ID = "fixmyping";

	// Logger named after the mod id.
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Hello Fabric world!");
	}
}
