/*
 * Mod entry point that loads the JSON config and then registers three handlers with Fabric events:
 * item use, permission to enchant, and the end of each server tick.
 */
package com.fensarel.flapflap;

import com.fensarel.flapflap.callbacks.AllowEnchantingCallbackHandler;
import com.fensarel.flapflap.callbacks.EndServerTickCallbackHandler;
import com.fensarel.flapflap.callbacks.UseItemCallbackHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.item.v1.EnchantmentEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlapFlap implements ModInitializer {
	public static final String MOD_ID = "flapflap";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Flap Flap Flap! (Initializing now...)");

		// Runs before the handlers are registered, because they read settings through
		// FlapFlapConfig.get. If loading fails, get still answers with each caller's default.
		FlapFlapConfig.init();

		UseItemCallback.EVENT.register(UseItemCallbackHandler::onUseItem);
		EnchantmentEvents.ALLOW_ENCHANTING.register(AllowEnchantingCallbackHandler::onAllowEnchanting);
		ServerTickEvents.END_SERVER_TICK.register(EndServerTickCallbackHandler::onEndServerTick);
	}
}
