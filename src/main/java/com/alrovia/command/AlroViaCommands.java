/*
 * Builds the "/alrovia" command tree and the small handlers behind each branch. Admin branches
 * change the shared config or entities. "export" reads a player's Cobblemon party. "page" and
 * "filter" hand the calling player to TutorNpcHandler, which owns the browsing state. Each handler
 * reports through the command source and returns Command.SINGLE_SUCCESS on success or 0 on a
 * reported failure.
 */
package com.alrovia.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.alrovia.AlroVia;
import com.alrovia.tutor.NpcRole;
import com.alrovia.tutor.TutorNpcHandler;
import com.alrovia.util.ItemCostHelper;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class AlroViaCommands {
	private AlroViaCommands() {
	}

	public static void register(CommandDispatcher<class_2168> dispatcher) {
		dispatcher.register(
			class_2170.method_9247("alrovia")
				.executes(AlroViaCommands::sendHelp)
				.then(
					class_2170.method_9247("reload")
						.requires(src -> src.method_9259(2))
						.executes(AlroViaCommands::reload)
				)
				.then(
					class_2170.method_9247("token")
						.requires(src -> src.method_9259(2))
						.executes(ctx -> giveToken(ctx, ctx.getSource().method_9207(), 1))
						.then(
							class_2170.method_9244("player", class_2186.method_9305())
								.executes(ctx -> giveToken(ctx, class_2186.method_9315(ctx, "player"), 1))
								.then(
									class_2170.method_9244("amount", IntegerArgumentType.integer(1))
										.executes(ctx -> giveToken(ctx, class_2186.method_9315(ctx, "player"), IntegerArgumentType.getInteger(ctx, "amount")))
								)
						)
				)
				.then(
					class_2170.method_9247("export")
						.requires(src -> AlroVia.CONFIG.allowMoveExport)
						.executes(ctx -> export(ctx, ctx.getSource().method_9207(), -1))
						.then(
							class_2170.method_9244("slot", IntegerArgumentType.integer(1, 6))
								.executes(ctx -> export(ctx, ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "slot") - 1))
						)
				)
				.then(
					class_2170.method_9247("tag")
						.requires(src -> src.method_9259(2))
						.then(class_2170.method_9247("tutor")
							.then(class_2170.method_9244("target", class_2186.method_9309())
								.executes(ctx -> tag(ctx, class_2186.method_9313(ctx, "target"), NpcRole.TUTOR))))
						.then(class_2170.method_9247("inspector")
							.then(class_2170.method_9244("target", class_2186.method_9309())
								.executes(ctx -> tag(ctx, class_2186.method_9313(ctx, "target"), NpcRole.INSPECTOR))))
						.then(class_2170.method_9247("rules")
							.then(class_2170.method_9244("target", class_2186.method_9309())
								.executes(ctx -> tag(ctx, class_2186.method_9313(ctx, "target"), NpcRole.RULES))))
				)
				.then(
					class_2170.method_9247("presets")
						.executes(AlroViaCommands::listPresets)
				)
				.then(
					class_2170.method_9247("page")
						.requires(src -> src.method_9228() instanceof class_3222)
						.then(class_2170.method_9247("next")
							.executes(ctx -> changePage(ctx.getSource().method_9207(), 1)))
						.then(class_2170.method_9247("prev")
							.executes(ctx -> changePage(ctx.getSource().method_9207(), -1)))
						.then(class_2170.method_9244("number", IntegerArgumentType.integer(1))
							.executes(ctx -> setPage(ctx.getSource().method_9207(), IntegerArgumentType.getInteger(ctx, "number"))))
				)
				.then(
					class_2170.method_9247("filter")
						.requires(src -> src.method_9228() instanceof class_3222)
						.then(class_2170.method_9247("category")
							.then(class_2170.method_9247("status")
								.executes(ctx -> toggleCategory(ctx.getSource().method_9207(), "status")))
							.then(class_2170.method_9247("physical")
								.executes(ctx -> toggleCategory(ctx.getSource().method_9207(), "physical")))
							.then(class_2170.method_9247("special")
								.executes(ctx -> toggleCategory(ctx.getSource().method_9207(), "special"))))
						.then(class_2170.method_9247("source")
							.then(class_2170.method_9247("egg")
								.executes(ctx -> toggleSource(ctx.getSource().method_9207(), "egg")))
							.then(class_2170.method_9247("tutor")
								.executes(ctx -> toggleSource(ctx.getSource().method_9207(), "tutor")))
							.then(class_2170.method_9247("tm")
								.executes(ctx -> toggleSource(ctx.getSource().method_9207(), "tm")))
							.then(class_2170.method_9247("tr")
								.executes(ctx -> toggleSource(ctx.getSource().method_9207(), "tr"))))
						.then(class_2170.method_9247("reset")
							.executes(ctx -> resetFilters(ctx.getSource().method_9207())))
				)
		);
	}

	private static int sendHelp(CommandContext<class_2168> ctx) {
		ctx.getSource().method_9226(
			() -> class_2561.method_43470("AlroVia commands: reload, token, tag, export, presets, page, filter"),
			false
		);
		return Command.SINGLE_SUCCESS;
	}

	private static int reload(CommandContext<class_2168> ctx) {
		AlroVia.reloadConfig();
		ctx.getSource().method_9226(() -> class_2561.method_43470("AlroVia config reloaded."), true);
		return Command.SINGLE_SUCCESS;
	}

	/**
	 * Builds a fresh stack from the configured item cost and gives it to the target. An invalid
	 * config yields an empty stack, which is reported instead of giving nothing silently.
	 */
	private static int giveToken(CommandContext<class_2168> ctx, class_3222 target, int amount) {
		var cost = AlroVia.CONFIG.itemCost;
		class_1799 token = ItemCostHelper.buildConfiguredItem(cost);
		if (token.method_7960()) {
			ctx.getSource().method_9213(class_2561.method_43470("Configured tutor item is invalid; update config first."));
			return 0;
		}
		token.method_7939(amount);
		// Whatever remains in the stack after method_7394 is passed to method_7328, so a full
		// inventory does not lose the tokens.
		target.method_31548().method_7394(token);
		if (!token.method_7960()) {
			target.method_7328(token, false);
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470("Gave " + amount + " tutor token(s) to " + target.method_7334().getName()), true);
		return Command.SINGLE_SUCCESS;
	}

	/**
	 * Only entities whose type is registered under the "minecraft" namespace can take a role, so
	 * entities added by other mods are refused.
	 */
	private static int tag(CommandContext<class_2168> ctx, class_1297 entity, NpcRole role) throws CommandSyntaxException {
		if (entity instanceof class_1309 living) {
			String namespace = living.method_5864().method_40124().method_40237().method_29177().method_12836();
			if (!"minecraft".equals(namespace)) {
				ctx.getSource().method_9213(class_2561.method_43470("Tutor NPCs must use vanilla entities."));
				return 0;
			}
			// Every role tag, the chosen one included, is removed before the chosen tag is added,
			// so an entity holds one role at a time; tagging an inspector as tutor leaves only the
			// tutor tag.
			for (NpcRole other : NpcRole.values()) {
				living.method_5738(other.tag());
			}
			living.method_5780(role.tag());
			ctx.getSource().method_9226(() -> class_2561.method_43470("Tagged " + living.method_5477().getString() + " as " + role.name().toLowerCase()), true);
			return Command.SINGLE_SUCCESS;
		}
		ctx.getSource().method_9213(class_2561.method_43470("Only living vanilla entities can be tagged."));
		return 0;
	}

	/**
	 * The flag is checked again here so the handler itself refuses the export when it is off. A
	 * null from the party, whether an empty chosen slot or an empty party, ends with the same "No
	 * Pokémon" error.
	 */
	private static int export(CommandContext<class_2168> ctx, class_3222 target, int slotIndex) {
		if (!AlroVia.CONFIG.allowMoveExport) {
			ctx.getSource().method_9213(class_2561.method_43470("Move export is disabled in the config."));
			return 0;
		}
		PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
		Pokemon pokemon = slotIndex >= 0 ? party.get(slotIndex) : firstNonNull(party);
		if (pokemon == null) {
			ctx.getSource().method_9213(class_2561.method_43470("No Pokémon found in that slot."));
			return 0;
		}
		List<String> moveNames = new ArrayList<>();
		// Empty move slots are kept as "-" so positions stay visible; a move set yielding Tackle,
		// Growl, null, null prints "Tackle, Growl, -, -".
		pokemon.getMoveSet().getMovesWithNulls().forEach(move -> {
			if (move == null) {
				moveNames.add("-");
			} else {
				moveNames.add(move.getTemplate().getDisplayName().getString());
			}
		});
		class_2561 line = class_2561.method_43470(pokemon.getDisplayName(false).getString() + " moves: " + String.join(", ", moveNames));
		ctx.getSource().method_9226(() -> line, false);
		return Command.SINGLE_SUCCESS;
	}

	/**
	 * Walks the party in its iteration order and returns the first occupied slot, or null when all
	 * are empty.
	 */
	private static Pokemon firstNonNull(PlayerPartyStore party) {
		for (Pokemon pokemon : party) {
			if (pokemon != null) {
				return pokemon;
			}
		}
		return null;
	}

	/**
	 * An empty preset map still counts as success, with a single notice. Otherwise each entry
	 * prints its species key, title and comma-joined moves.
	 */
	private static int listPresets(CommandContext<class_2168> ctx) {
		if (AlroVia.CONFIG.presets.isEmpty()) {
			ctx.getSource().method_9226(() -> class_2561.method_43470("No presets defined."), false);
			return Command.SINGLE_SUCCESS;
		}
		ctx.getSource().method_9226(() -> class_2561.method_43470("Configured presets:"), false);
		AlroVia.CONFIG.presets.forEach((species, preset) -> ctx.getSource().method_9226(
			() -> class_2561.method_43470(" - " + species + " :: " + preset.title + " -> " + String.join(", ", preset.moves)),
			false
		));
		return Command.SINGLE_SUCCESS;
	}

	private static int changePage(class_3222 player, int delta) {
		TutorNpcHandler.changePage(player, delta);
		return Command.SINGLE_SUCCESS;
	}

	/**
	 * The argument is 1-based and the handler takes a 0-based page, so "page 3" asks for page 2;
	 * Math.max keeps the result at 0 or above.
	 */
	private static int setPage(class_3222 player, int pageNumber) {
		TutorNpcHandler.setPage(player, Math.max(0, pageNumber - 1));
		return Command.SINGLE_SUCCESS;
	}

	/**
	 * The id is one of the fixed literals from the command tree; the handler decides what toggling
	 * it means.
	 */
	private static int toggleCategory(class_3222 player, String id) {
		TutorNpcHandler.toggleCategoryFilter(player, id);
		return Command.SINGLE_SUCCESS;
	}

	private static int toggleSource(class_3222 player, String id) {
		TutorNpcHandler.toggleSourceFilter(player, id);
		return Command.SINGLE_SUCCESS;
	}

	private static int resetFilters(class_3222 player) {
		TutorNpcHandler.resetFilters(player);
		return Command.SINGLE_SUCCESS;
	}
}
