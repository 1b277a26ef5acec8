/*
 * Loads the JSON config from the Fabric config directory into the shared static CONFIG, sends
 * entity-use events to the tutor handler and registers the command tree when the dedicated server
 * starts. CONFIG is read by the rest of the mod and replaced as a whole on reload.
 */
package com.alrovia;

import com.cobblemon.mod.common.Cobblemon;
import com.alrovia.command.AlroViaCommands;
import com.alrovia.config.AlroViaConfig;
import com.alrovia.tutor.TutorNpcHandler;

import java.nio.file.Path;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlroVia implements DedicatedServerModInitializer {
	public static final String MOD_ID = "alrovia";
	public static final Logger LOGGER = LoggerFactory.getLogger("AlroVia");
	/**
	 * Assigned before any callback is registered, so handlers and commands run after it is set;
	 * reloadConfig swaps in a new object rather than editing this one.
	 */
	public static AlroViaConfig CONFIG;
	public static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID + ".json");

	@Override
	public void onInitializeServer() {
		CONFIG = AlroViaConfig.load(CONFIG_PATH, LOGGER);

		// The tutor handler decides the result only when the acting player is a class_3222 and the
		// target is a class_1309; every other case returns the same class_1269.field_5811 value.
		UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
			if (player instanceof class_3222 serverPlayer) {
				if (entity instanceof class_1309 livingEntity) {
					return TutorNpcHandler.handleInteraction(serverPlayer, livingEntity);
				}
				return class_1269.field_5811;
			}
			return class_1269.field_5811;
		});

		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			AlroViaCommands.register(dispatcher);
		});

		LOGGER.info("AlroVia ready");
	}

	public static void reloadConfig() {
		CONFIG = AlroViaConfig.load(CONFIG_PATH, LOGGER);
	}

	/**
	 * Asks Cobblemon's permission validator for the node with level 4.
	 */
	public static boolean hasPermission(class_3222 player, String permissionNode) {
		try {
			return Cobblemon.INSTANCE.getPermissionValidator()
				.hasPermission(player, permissionNode, 4);
		} catch (Exception e) {
			// Fall back to the vanilla operator level when the permission validator is unavailable
			return player.method_5687(4);
		}
	}
}
