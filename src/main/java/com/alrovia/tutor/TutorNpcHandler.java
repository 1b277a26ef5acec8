/*
 * Routes an interaction with an npc to one of three roles (tutor, inspector or rules), and for
 * tutors runs a multi-step menu flow that ends in teaching one move or applying a whole preset
 * moveset. The tutor path runs in this order: config, cooldown and token gates, then a party
 * picker, then a per-player browse session, then a paged move list built from the learnset, stored
 * moves and a species preset, then a slot picker, and finally charging and the move swap. Two
 * static maps keyed by player UUID hold shared state: last-lesson times and the browse session.
 * The public page and filter methods reuse that session and re-render it. Each later step finds
 * the Pokémon again by UUID and rechecks cooldowns, because time passes and the party can change
 * between menus.
 */
package com.alrovia.tutor;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.callback.MoveSelectCallbacks;
import com.cobblemon.mod.common.api.callback.MoveSelectDTO;
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks;
import com.cobblemon.mod.common.api.callback.PartySelectPokemonDTO;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.HiddenPowerUtil;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.moves.LearnsetQuery;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.alrovia.AlroVia;
import com.alrovia.config.AlroViaConfig;
import com.alrovia.util.ItemCostHelper;
import com.alrovia.util.PokemonDataHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2398;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5250;

/**
 * Core interaction logic for tutor NPCs, inspectors, and rules NPCs.
 */
public final class TutorNpcHandler {
    /**
     * Maps a player UUID to the millisecond time of their last paid (non-bypass) lesson. It is
     * written only by markPlayerCooldown and read for both the gate check and the remaining-time
     * text. Nothing in this class removes entries.
     */
    private static final Map<UUID, Long> PLAYER_COOLDOWNS = new ConcurrentHashMap<>();
    /**
     * Holds one browse session per player UUID. ensureBrowseState replaces or updates it.
     * getActivePokemon removes it only when the chosen Pokémon has left the party. The page and
     * filter commands fail with a notice when there is no entry.
     */
    private static final Map<UUID, BrowseState> BROWSE_STATE = new ConcurrentHashMap<>();
    /**
     * Sets the page size for the move list, and so fixes both the page count formula and how a
     * picked index maps back into the filtered list.
     */
    private static final int MOVES_PER_PAGE = 4;

    private TutorNpcHandler() {
    }

    /**
     * Reports whether a source may appear as a filter at all. The four learnset sources follow
     * their config flags, and STORED and PRESET always count as enabled. normalizeFilters,
     * toggleSourceFilter, toggleSource and the source line of the navigation bar all use this.
     */
    private static boolean isSourceEnabledInConfig(MoveSource source, AlroViaConfig config) {
        return switch (source) {
            case EGG -> config.enableEggMoves;
            case TUTOR -> config.enableTutorMoves;
            case TM -> config.enableTmMoves;
            case TR -> config.enableTrMoves;
            default -> true; // STORED and PRESET have no config switch
        };
    }

    /**
     * Dispatches on the npc's role in a fixed order: tutor, then inspector, then rules. An npc
     * matching several roles therefore opens only the first match. Unmatched npcs return
     * field_5811, as do npcs failing the "minecraft" string check on the chained identifier.
     */
    public static class_1269 handleInteraction(class_3222 player, class_1309 npc) {
        if (!"minecraft".equals(npc.method_5864().method_40124().method_40237().method_29177().method_12836())) {
            return class_1269.field_5811;
        }
        if (NpcRole.TUTOR.matches(npc)) {
            return openTutor(player, npc);
        }
        if (NpcRole.INSPECTOR.matches(npc)) {
            openInspector(player);
            return class_1269.field_5812;
        }
        if (NpcRole.RULES.matches(npc)) {
            openRules(player);
            return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /**
     * Applies the cheap gates before any menu opens: tutor enabled, the player cooldown, and
     * holding the token. Each failed gate returns field_5814 after a notice. The bypass flag is
     * computed once here and threaded through every later step and callback, so a permission
     * change mid-session is not seen until the next interaction.
     */
    private static class_1269 openTutor(class_3222 player, class_1309 npc) {
        AlroViaConfig config = AlroVia.CONFIG;
        if (!config.tutorEnabled) {
            player.method_43496(class_2561.method_43470("The tutor is resting right now."));
            return class_1269.field_5814;
        }

        boolean bypass = config.allowAdminBypass && AlroVia.hasPermission(player, config.adminBypassPermission);
        long now = System.currentTimeMillis();

        // Example: with a 60 s cooldown and a last lesson 30.5 s ago, the check fails and
        // remainingSeconds reports 29, because integer division truncates. A player with no map
        // entry reads 0L, so they are never blocked.
        if (!bypass && config.playerCooldownSeconds > 0 && isPlayerOnCooldown(player, now, config.playerCooldownSeconds)) {
            long remaining = remainingSeconds(PLAYER_COOLDOWNS.getOrDefault(player.method_5667(), 0L), now, config.playerCooldownSeconds);
            player.method_43496(class_2561.method_43470("You must wait " + remaining + "s before tutoring again."));
            return class_1269.field_5814;
        }

        // Early check: if player lacks required item, inform immediately
        if (!bypass && config.itemCost != null && config.itemCost.isValid()) {
            if (!ItemCostHelper.hasRequiredItem(player, config.itemCost)) {
                player.method_43496(class_2561.method_43470("You need a tutor token in your inventory before talking to this tutor."));
                return class_1269.field_5814;
            }
        }

        // When field_9236 of method_37908() is set, the method returns field_5812 without opening
        // the party picker, so the picker only runs when that flag is clear.
        if (player.method_37908().field_9236) {
            return class_1269.field_5812;
        }

        selectPokemon(player, bypass);
        return class_1269.field_5812;
    }

    /**
     * Builds one party-picker entry per non-null Pokémon. Each entry carries an enabled flag and
     * hover reasons from isPokemonEligible. The pick callback then indexes into pokemonList and
     * starts the move browser with the same bypass flag.
     */
    private static void selectPokemon(class_3222 player, boolean bypass) {
        AlroViaConfig config = AlroVia.CONFIG;
        List<Pokemon> pokemonList = new ArrayList<>();
        Cobblemon.INSTANCE.getStorage().getParty(player).forEach(pokemonList::add);
        List<PartySelectPokemonDTO> dtos = new ArrayList<>();
        long now = System.currentTimeMillis();

        for (Pokemon pokemon : pokemonList) {
            if (pokemon == null) {
                continue;
            }
            List<class_2561> hover = new ArrayList<>();
            boolean enabled = isPokemonEligible(pokemon, config, now, bypass, hover);
            dtos.add(new PartySelectPokemonDTO(pokemon, enabled, hover));
        }

        PartySelectCallbacks.INSTANCE.create(player,
            class_2561.method_43470("Choose a Pokémon to tutor"),
            dtos,
            p -> kotlin.Unit.INSTANCE,
            (p, index) -> {
                // The index comes from the picker, and pokemonList is captured at menu-open time,
                // so the lookup uses the party snapshot from when the picker was built.
                Pokemon selected = pokemonList.get(index);
                if (selected != null) {
                    openMoveSelection(player, selected, bypass);
                }
                return kotlin.Unit.INSTANCE;
            });
    }

    /**
     * Every check runs even after one fails, so the hover list collects all blocking reasons at
     * once. For example, a fainted level-3 Pokémon under a min level of 10 shows both "Requires
     * level 10" and "Cannot tutor fainted Pokémon". Species, level, friendship and fainted checks
     * ignore bypass; only the per-Pokémon cooldown is skipped by it.
     */
    private static boolean isPokemonEligible(Pokemon pokemon, AlroViaConfig config, long now, boolean bypass, List<class_2561> hover) {
        boolean enabled = true;
        if (!config.isSpeciesAllowed(pokemon.getSpecies().getResourceIdentifier().toString())) {
            enabled = false;
            hover.add(class_2561.method_43470("Species blocked by config"));
        }
        if (pokemon.getLevel() < config.minLevel) {
            enabled = false;
            hover.add(class_2561.method_43470("Requires level " + config.minLevel));
        }
        if (pokemon.getFriendship() < config.minFriendship) {
            enabled = false;
            hover.add(class_2561.method_43470("Requires friendship " + config.minFriendship));
        }
        if (!bypass && config.pokemonCooldownSeconds > 0) {
            // The last-taught time is read from data stored on the Pokémon itself, so this
            // cooldown follows the Pokémon rather than the player.
            long last = PokemonDataHelper.getLastTaught(pokemon);
            if (now - last < config.pokemonCooldownSeconds * 1000L) {
                enabled = false;
                long remaining = remainingSeconds(last, now, config.pokemonCooldownSeconds);
                hover.add(class_2561.method_43470("Cooldown: " + remaining + "s"));
            }
        }
        if (pokemon.isFainted()) {
            enabled = false;
            hover.add(class_2561.method_43470("Cannot tutor fainted Pokémon"));
        }
        return enabled;
    }

    /**
     * Sets up or refreshes the session and then draws the first page.
     */
    private static void openMoveSelection(class_3222 player, Pokemon pokemon, boolean bypass) {
        BrowseState state = ensureBrowseState(player, pokemon, bypass);
        renderMovePage(player, pokemon, state);
    }

    /**
     * Runs inside compute, so reading and replacing the player's session happens as one map
     * operation. Filters carry over from any earlier session, even one for a different Pokémon.
     * The session object is kept only when the same Pokémon is chosen again. In both cases the
     * page returns to 0 and bypass is refreshed.
     */
    private static BrowseState ensureBrowseState(class_3222 player, Pokemon pokemon, boolean bypass) {
        AlroViaConfig config = AlroVia.CONFIG;
        return BROWSE_STATE.compute(player.method_5667(), (uuid, existing) -> {
            // copy builds from the current config and then overwrites it with the old toggles. An
            // empty old source set falls back to the config defaults instead of staying empty.
            FilterState filters = existing != null ? existing.filters.copy(config) : new FilterState(config);
            BrowseState state;
            if (existing == null || !Objects.equals(existing.pokemonId, pokemon.getUuid())) {
                state = new BrowseState(pokemon.getUuid(), bypass, filters);
            } else {
                state = existing;
            }
            state.filters = filters;
            state.pokemonId = pokemon.getUuid();
            state.page = 0;
            state.bypass = bypass;
            return state;
        });
    }

    /**
     * Collects options into a map keyed by template name. The first source to add a move fixes its
     * template and primary source, and later sources only add tags. Insertion order is preset,
     * egg, tutor, TM/TR, then stored, but the final sort replaces that order. The pool is rebuilt
     * on every render, so it reflects the current config and moveset.
     */
    private static List<MoveOption> buildMovePool(Pokemon pokemon, AlroViaConfig config) {
        Learnset learnset = pokemon.getForm().getMoves();
        Map<String, MoveOption> collected = new LinkedHashMap<>();

        // Presets are looked up by the lowercased species identifier. A preset with an empty moves
        // list gets no entry in the list.
        AlroViaConfig.PresetMoveset preset = config.presets.get(pokemon.getSpecies().getResourceIdentifier().toString().toLowerCase(Locale.ROOT));
        if (preset != null && !preset.moves.isEmpty()) {
            // A dummy template named "preset::" plus the title stands in for the preset as one
            // list row. Its presetData is what handleMoveChoice later applies.
            MoveTemplate marker = MoveTemplate.Companion.dummy("preset::" + preset.title);
            collected.put(marker.getName(), new MoveOption(marker, MoveSource.PRESET, false, true, preset));
        }

        if (config.enableEggMoves) {
            addMoves(pokemon, learnset.getEggMoves(), MoveSource.EGG, collected, config);
        }
        if (config.enableTutorMoves) {
            addMoves(pokemon, learnset.getTutorMoves(), MoveSource.TUTOR, collected, config);
        }
        // Both TM and TR draw from the same getTmMoves list. The primary source is TM whenever TM
        // is enabled and TR only when TM is off.
        if (config.enableTmMoves || config.enableTrMoves) {
            MoveSource primary = config.enableTmMoves ? MoveSource.TM : MoveSource.TR;
            addTmAndTrMoves(pokemon, learnset.getTmMoves(), primary, collected, config);
        }

        // Benched moves skip the learnset legality check unless requirePvpLegality is set. Egg,
        // tutor and TM/TR moves always go through it in isMoveAllowedForPokemon.
        if (config.includeStoredMoves) {
            for (BenchedMove benched : pokemon.getBenchedMoves()) {
                MoveTemplate template = benched.getMoveTemplate();
                if (template == null || !config.isMoveAllowed(template.getName())) {
                    continue;
                }
                if (!config.requirePvpLegality || LearnsetQuery.Companion.getLEGAL().canLearn(template, learnset)) {
                    MoveOption option = collected.get(template.getName());
                    if (option == null) {
                        collected.put(template.getName(), new MoveOption(template, MoveSource.STORED, true, false, null));
                    } else {
                        // A stored move that is also learnable keeps its first source tags and
                        // gains the stored flag. That flag lets it pass the source filter and can
                        // make it free in applyMove.
                        option.addSource(MoveSource.STORED);
                        option.markStored();
                    }
                }
            }
        }

        List<MoveOption> options = new ArrayList<>(collected.values());
        // Presets sort after regular moves
        options.sort(Comparator.comparing(o -> {
            if (o.preset) {
                return "~" + o.template.getName();
            }
            return o.template.getDisplayName().getString().toLowerCase(Locale.ROOT);
        }));
        return options;
    }

    /**
     * Adds each allowed and legal template under its name. A duplicate only gains the extra source
     * tag, so a move that is both an egg and a tutor move appears once, tagged with both.
     */
    private static void addMoves(Pokemon pokemon, Iterable<MoveTemplate> templates, MoveSource source,
                                 Map<String, MoveOption> collected, AlroViaConfig config) {
        Learnset learnset = pokemon.getForm().getMoves();
        for (MoveTemplate template : templates) {
            if (!isMoveAllowedForPokemon(pokemon, template, learnset, config)) {
                continue;
            }
            MoveOption option = collected.get(template.getName());
            if (option == null) {
                collected.put(template.getName(), new MoveOption(template, source, false, false, null));
            } else {
                option.addSource(source);
            }
        }
    }

    /**
     * Tags every TM-list move with each enabled machine source. With both TM and TR enabled,
     * hiding one of them in the filters still shows the move through the other.
     */
    private static void addTmAndTrMoves(Pokemon pokemon, Iterable<MoveTemplate> templates, MoveSource primarySource,
                                        Map<String, MoveOption> collected, AlroViaConfig config) {
        Learnset learnset = pokemon.getForm().getMoves();
        for (MoveTemplate template : templates) {
            if (!isMoveAllowedForPokemon(pokemon, template, learnset, config)) {
                continue;
            }
            MoveOption option = collected.get(template.getName());
            if (option == null) {
                option = new MoveOption(template, primarySource, false, false, null);
                collected.put(template.getName(), option);
            }
            // If both TM and TR are enabled, add both sources so filtering works for both buttons
            if (config.enableTmMoves) {
                option.addSource(MoveSource.TM);
            }
            if (config.enableTrMoves) {
                option.addSource(MoveSource.TR);
            }
        }
    }

    /**
     * Rejects null templates and config-blocked names. It then always requires learnset legality,
     * whatever requirePvpLegality says.
     */
    private static boolean isMoveAllowedForPokemon(Pokemon pokemon, MoveTemplate move, Learnset learnset, AlroViaConfig config) {
        if (move == null) {
            return false;
        }
        if (!config.isMoveAllowed(move.getName())) {
            return false;
        }
        return LearnsetQuery.Companion.getLEGAL().canLearn(move, learnset);
    }

    /**
     * Normalizes the filters first, so the pool and the drawn buttons agree with the current
     * config. totalPages is at least 1, and the page is clamped into range. Example: 9 matching
     * options give ceil(9/4) = 3 pages. A stored page of 5 clamps to 2, which gives start 8 and
     * end 9, so one move is shown.
     */
    private static void renderMovePage(class_3222 player, Pokemon pokemon, BrowseState state) {
        AlroViaConfig config = AlroVia.CONFIG;
        normalizeFilters(state);
        List<MoveOption> pool = buildMovePool(pokemon, config);
        List<MoveOption> filtered = applyFilters(pool, state.filters);
        int totalPages = Math.max(1, (int) Math.ceil(filtered.size() / (double) MOVES_PER_PAGE));
        state.page = Math.max(0, Math.min(state.page, totalPages - 1));

        int start = state.page * MOVES_PER_PAGE;
        int end = Math.min(start + MOVES_PER_PAGE, filtered.size());

        // With no matches, the navigation bar still goes out with page 0 of 0. It displays as
        // "Page 1/1" with both arrows disabled, so the filter buttons stay reachable.
        if (filtered.isEmpty()) {
            sendNavigationBar(player, state, pokemon, 0, 0);
            player.method_43496(class_2561.method_43470("No legal tutor moves match the current filters."));
            return;
        }

        List<MoveSelectDTO> pageOptions = new ArrayList<>();
        for (int i = start; i < end; i++) {
            MoveOption option = filtered.get(i);
            pageOptions.add(new MoveSelectDTO(option.template.create(), true));
        }

        String title = "Select a move (" + (state.page + 1) + "/" + totalPages + ")";
        // The pick callback maps idx back through the filtered list and start captured at this
        // render. A later re-render builds a new list, so older menus keep their own mapping. The
        // single-argument callback resends the navigation bar.
        MoveSelectCallbacks.INSTANCE.create(player,
            class_2561.method_43470(title),
            pageOptions,
            p -> {
                sendNavigationBar(player, state, pokemon, state.page, totalPages);
                return kotlin.Unit.INSTANCE;
            },
            (p, idx, dto) -> {
                MoveOption choice = filtered.get(start + idx);
                handleMoveChoice(player, pokemon, choice, state);
                return kotlin.Unit.INSTANCE;
            });
        sendNavigationBar(player, state, pokemon, state.page, totalPages);
        sendPageSummary(player, pokemon, filtered.subList(start, end), state.page, totalPages);
    }

    /**
     * Presets bypass both filters. Stored moves bypass only the source filter, so hiding Status
     * still hides a stored status move. Category matching maps a null or unknown damage category
     * to STATUS.
     */
    private static List<MoveOption> applyFilters(List<MoveOption> pool, FilterState filters) {
        return pool.stream()
            .filter(option -> option.preset
                || filters.categories.contains(MoveCategoryFilter.fromCategory(option.template.getDamageCategory())))
            .filter(option -> option.preset || option.stored || option.matchesSources(filters.sources))
            .collect(Collectors.toList());
    }

    /**
     * Rechecks both cooldowns at pick time, since time may have passed or another lesson may have
     * happened since the list was drawn. Preset rows go straight to applyPresetMoveset. Other
     * moves show a stat preview and then the slot picker.
     */
    private static void handleMoveChoice(class_3222 player, Pokemon pokemon, MoveOption option, BrowseState state) {
        AlroViaConfig config = AlroVia.CONFIG;
        long now = System.currentTimeMillis();
        if (!state.bypass && config.playerCooldownSeconds > 0 && isPlayerOnCooldown(player, now, config.playerCooldownSeconds)) {
            long remaining = remainingSeconds(PLAYER_COOLDOWNS.getOrDefault(player.method_5667(), 0L), now, config.playerCooldownSeconds);
            player.method_43496(class_2561.method_43470("You must wait " + remaining + "s before tutoring again."));
            return;
        }
        long last = PokemonDataHelper.getLastTaught(pokemon);
        if (!state.bypass && config.pokemonCooldownSeconds > 0 && now - last < config.pokemonCooldownSeconds * 1000L) {
            player.method_43496(class_2561.method_43470("Cooldown: " + remainingSeconds(last, now, config.pokemonCooldownSeconds) + "s"));
            return;
        }
        if (option.preset && option.presetData != null) {
            applyPresetMoveset(player, pokemon.getUuid(), option.presetData, state.bypass);
            return;
        }
        sendMovePreview(player, option.template);
        openSlotSelection(player, pokemon.getUuid(), option.template, state.bypass, option.stored);
    }

    /**
     * Drops any source that the config has since disabled. If none remain, it restores the config
     * defaults. When the config enables none of the four learnset sources, the set stays empty and
     * only presets and stored moves pass applyFilters.
     */
    private static void normalizeFilters(BrowseState state) {
        AlroViaConfig config = AlroVia.CONFIG;
        state.filters.sources.removeIf(source -> !isSourceEnabledInConfig(source, config));
        if (state.filters.sources.isEmpty()) {
            state.filters.resetSources(config);
        }
    }

    /**
     * Sends the navigation bar as four to five separate lines: page arrows, category toggles,
     * source toggles, a help line, and a preset summary when the species has a non-empty preset.
     * Prev is active only when page > 0 and Next only when page + 1 < totalPages.
     */
    private static void sendNavigationBar(class_3222 player, BrowseState state, Pokemon pokemon, int page, int totalPages) {
        class_5250 nav = class_2561.method_43470("");
        nav.method_10852(navButton("◀ Prev", "/alrovia page prev", page > 0));
        nav.method_10852(class_2561.method_43470(" Page " + Math.max(1, page + 1) + "/" + Math.max(1, totalPages) + " "));
        nav.method_10852(navButton("Next ▶", "/alrovia page next", page + 1 < totalPages));
        player.method_43496(nav);

        class_5250 categoryLine = class_2561.method_43470("Categories: ");
        for (MoveCategoryFilter category : MoveCategoryFilter.values()) {
            boolean enabled = state.filters.categories.contains(category);
            categoryLine.method_10852(filterButton(category.label(), enabled, "/alrovia filter category " + category.name().toLowerCase(Locale.ROOT)));
            categoryLine.method_10852(class_2561.method_43470(" "));
        }
        player.method_43496(categoryLine);

        class_5250 sourceLine = class_2561.method_43470("Sources: ");
        // Only the four learnset sources become buttons, listed in this fixed order and skipped
        // when disabled in config. STORED and PRESET can never be toggled.
        for (MoveSource source : List.of(MoveSource.EGG, MoveSource.TUTOR, MoveSource.TM, MoveSource.TR)) {
            if (!isSourceEnabledInConfig(source, AlroVia.CONFIG)) {
                continue;
            }
            boolean enabled = state.filters.sources.contains(source);
            sourceLine.method_10852(filterButton(source.label(), enabled, "/alrovia filter source " + source.name().toLowerCase(Locale.ROOT)));
            sourceLine.method_10852(class_2561.method_43470(" "));
        }
        player.method_43496(sourceLine);

        player.method_43496(class_2561.method_43470("Click the arrows to browse pages or the filters to toggle visibility. Stored moves and presets always show regardless of source filters."));

        AlroViaConfig.PresetMoveset preset = AlroVia.CONFIG.presets.get(pokemon.getSpecies().getResourceIdentifier().toString().toLowerCase(Locale.ROOT));
        if (preset != null && !preset.moves.isEmpty()) {
            player.method_43496(class_2561.method_43470("Preset [" + preset.title + "]: " + String.join(", ", preset.moves)));
        }
    }

    /**
     * An enabled arrow gets a style with a click command and a "Go to" hover. A disabled arrow
     * gets only the field_1063 style and carries no command, so clicking it does nothing.
     */
    private static class_5250 navButton(String label, String command, boolean enabled) {
        class_5250 component = class_2561.method_43470(label);
        if (enabled) {
            component.method_27694(style -> style.method_10977(class_124.field_1075)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Go to " + label))));
        } else {
            component.method_27694(style -> style.method_10977(class_124.field_1063));
        }
        return component;
    }

    /**
     * Both states carry the same toggle command and differ only in style and in the hover text
     * ("Disable" or "Enable"), so a hidden filter can be switched back on.
     */
    private static class_5250 filterButton(String label, boolean enabled, String command) {
        class_5250 component = class_2561.method_43470("[" + label + "]");
        if (enabled) {
            component.method_27694(style -> style.method_10977(class_124.field_1060)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Disable " + label))));
        } else {
            component.method_27694(style -> style.method_10977(class_124.field_1080)
                .method_10958(new class_2558(class_2558.class_2559.field_11750, command))
                .method_10949(new class_2568(class_2568.class_5247.field_24342, class_2561.method_43470("Enable " + label))));
        }
        return component;
    }

    /**
     * Lists the options of the current page only. A null elemental type shows as Normal, a null
     * damage category shows as "Status", and preset rows show "Preset" instead of their sources.
     */
    private static void sendPageSummary(class_3222 player, Pokemon pokemon, List<MoveOption> pageOptions, int page, int totalPages) {
        player.method_43496(class_2561.method_43470("Showing moves for " + pokemon.getDisplayName(false).getString()
            + " (page " + (page + 1) + "/" + Math.max(1, totalPages) + "):"));
        for (MoveOption option : pageOptions) {
            ElementalType type = option.template.getElementalType();
            String typeName = type != null ? type.getDisplayName().getString() : ElementalTypes.NORMAL.getDisplayName().getString();
            String category = option.template.getDamageCategory() != null ? option.template.getDamageCategory().getDisplayName().getString() : "Status";
            String sourceLabel = option.preset ? "Preset" : formatSources(option.sources, option.stored);
            player.method_43496(class_2561.method_43470(" - " + option.template.getDisplayName().getString()
                + " [" + typeName + "] (" + category + ") from " + sourceLabel));
        }
    }

    /**
     * Puts the stored label first and then the other tags in enum declaration order, skipping
     * STORED and PRESET. Example: stored true with {TUTOR, TM, STORED} gives "Stored/Tutor/TM". An
     * empty result becomes "Unknown".
     */
    private static String formatSources(EnumSet<MoveSource> sources, boolean stored) {
        List<String> labels = new ArrayList<>();
        if (stored) {
            labels.add(MoveSource.STORED.label());
        }
        sources.forEach(src -> {
            if (src != MoveSource.STORED && src != MoveSource.PRESET) {
                labels.add(src.label());
            }
        });
        if (labels.isEmpty()) {
            labels.add("Unknown");
        }
        return String.join("/", labels);
    }

    /**
     * Only the lower bound is applied here. renderMovePage clamps the upper end, so "next" on the
     * last page simply redraws that page.
     */
    public static void changePage(class_3222 player, int delta) {
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        Pokemon pokemon = getActivePokemon(player, state);
        if (pokemon == null) {
            return;
        }
        state.page = Math.max(0, state.page + delta);
        renderMovePage(player, pokemon, state);
    }

    /**
     * Negative indexes become 0. Indexes past the end are clamped by renderMovePage.
     */
    public static void setPage(class_3222 player, int pageIndex) {
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        Pokemon pokemon = getActivePokemon(player, state);
        if (pokemon == null) {
            return;
        }
        state.page = Math.max(0, pageIndex);
        renderMovePage(player, pokemon, state);
    }

    /**
     * The id is matched case-insensitively. Toggling resets to page 0 because the filtered list
     * changes length. toggleCategory never leaves the set empty.
     */
    public static void toggleCategoryFilter(class_3222 player, String categoryId) {
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        Pokemon pokemon = getActivePokemon(player, state);
        if (pokemon == null) {
            return;
        }
        MoveCategoryFilter category = parseCategory(categoryId);
        if (category == null) {
            player.method_43496(class_2561.method_43470("Unknown category filter."));
            return;
        }
        state.filters.toggleCategory(category);
        state.page = 0;
        renderMovePage(player, pokemon, state);
    }

    /**
     * Rejects unknown ids and config-disabled sources with distinct notices before toggling.
     * toggleSource repeats the config check, and restores defaults if the set would become empty.
     */
    public static void toggleSourceFilter(class_3222 player, String sourceId) {
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        Pokemon pokemon = getActivePokemon(player, state);
        if (pokemon == null) {
            return;
        }
        MoveSource source = parseSource(sourceId);
        if (source == null) {
            player.method_43496(class_2561.method_43470("Unknown source filter."));
            return;
        }
        if (!isSourceEnabledInConfig(source, AlroVia.CONFIG)) {
            player.method_43496(class_2561.method_43470("That source is disabled in the config."));
            return;
        }
        state.filters.toggleSource(source, AlroVia.CONFIG);
        state.page = 0;
        renderMovePage(player, pokemon, state);
    }

    /**
     * Replaces the filters with a fresh config-default set: all three categories plus every
     * enabled source.
     */
    public static void resetFilters(class_3222 player) {
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        Pokemon pokemon = getActivePokemon(player, state);
        if (pokemon == null) {
            return;
        }
        state.filters = new FilterState(AlroVia.CONFIG);
        state.page = 0;
        renderMovePage(player, pokemon, state);
    }

    /**
     * Shared precondition for the public commands. It needs an existing session whose Pokémon is
     * still in the party. If the Pokémon is gone, it discards the session so later commands report
     * no active session.
     */
    private static Pokemon getActivePokemon(class_3222 player, BrowseState state) {
        if (state == null) {
            player.method_43496(class_2561.method_43470("No active tutor session. Talk to a tutor NPC first."));
            return null;
        }
        Pokemon pokemon = findPokemon(player, state.pokemonId);
        if (pokemon == null) {
            BROWSE_STATE.remove(player.method_5667());
            player.method_43496(class_2561.method_43470("The selected Pokémon is no longer available."));
            return null;
        }
        return pokemon;
    }

    /**
     * Accepts only the three category names in any case. Anything else, including null, yields
     * null, and the caller reports that as unknown.
     */
    private static MoveCategoryFilter parseCategory(String id) {
        if (id == null) {
            return null;
        }
        return switch (id.toLowerCase(Locale.ROOT)) {
            case "status" -> MoveCategoryFilter.STATUS;
            case "physical" -> MoveCategoryFilter.PHYSICAL;
            case "special" -> MoveCategoryFilter.SPECIAL;
            default -> null;
        };
    }

    /**
     * Only the four learnset sources are parseable, so STORED and PRESET can never be toggled by
     * command.
     */
    private static MoveSource parseSource(String id) {
        if (id == null) {
            return null;
        }
        return switch (id.toLowerCase(Locale.ROOT)) {
            case "egg" -> MoveSource.EGG;
            case "tutor" -> MoveSource.TUTOR;
            case "tm" -> MoveSource.TM;
            case "tr" -> MoveSource.TR;
            default -> null;
        };
    }

    /**
     * Builds one slot entry per moveset position, including empty ones. The picked idx is then the
     * position passed to applyMove. Empty positions show a dummy named with a 1-based number, so
     * the third empty slot reads "empty_slot_3".
     */
    private static void openSlotSelection(class_3222 player, UUID pokemonId, MoveTemplate newMove, boolean bypass, boolean storedMove) {
        Pokemon pokemon = findPokemon(player, pokemonId);
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("That Pokémon is no longer available."));
            return;
        }
        List<Move> current = pokemon.getMoveSet().getMovesWithNulls();
        List<MoveSelectDTO> slots = new ArrayList<>();
        for (int i = 0; i < current.size(); i++) {
            Move move = current.get(i);
            if (move != null) {
                // Show the actual move in the slot
                slots.add(new MoveSelectDTO(move));
            } else {
                // For empty slots, show a dummy move as a placeholder
                MoveTemplate placeholder = MoveTemplate.Companion.dummy("empty_slot_" + (i + 1));
                slots.add(new MoveSelectDTO(placeholder.create(), true));
            }
        }
        MoveSelectCallbacks.INSTANCE.create(player,
            class_2561.method_43470("Replace which move?"),
            slots,
            p -> kotlin.Unit.INSTANCE,
            (p, idx, dto) -> {
                // bypass and storedMove are captured from the session at selection time. applyMove
                // does not reread the session for them.
                applyMove(player, pokemonId, newMove, idx, bypass, storedMove);
                return kotlin.Unit.INSTANCE;
            });
    }

    /**
     * Order matters here: find the Pokémon, check that the token is held, apply the Vulpix waiver,
     * consume, swap, and then hand the cost back if the swap fails. The presence check runs before
     * the waiver, so a Vulpix lesson that would cost still requires holding the token.
     */
    private static void applyMove(class_3222 player, UUID pokemonId, MoveTemplate newMove,
                                  int slotIndex, boolean bypass, boolean storedMove) {
        AlroViaConfig config = AlroVia.CONFIG;
        Pokemon pokemon = findPokemon(player, pokemonId);
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("That Pokémon is no longer available."));
            return;
        }

        // A stored move is free when stored moves are explicitly free or when storedMovesCostItem
        // is off. Bypass and an invalid or missing itemCost also remove the charge.
        boolean freeStored = storedMove && (config.allowStoredMoveFree || !config.storedMovesCostItem);
        boolean needsCost = config.itemCost != null && config.itemCost.isValid() && !bypass && !freeStored;
        if (needsCost && !ItemCostHelper.hasRequiredItem(player, config.itemCost)) {
            player.method_43496(class_2561.method_43470("You no longer have the required tutor token."));
            return;
        }

        List<Move> current = pokemon.getMoveSet().getMovesWithNulls();
        // An index at or beyond the moveset size is treated like an empty slot.
        Move existing = slotIndex < current.size() ? current.get(slotIndex) : null;

        if (isAlolanVulpix(pokemon)) {
            needsCost = false;
            playVulpixEasterEgg(player);
        }

        // The token is consumed before the swap. If the swap fails, the code hands a rebuilt
        // configured cost item back through method_31548().method_7394.
        if (needsCost && !ItemCostHelper.consume(player, config.itemCost)) {
            player.method_43496(class_2561.method_43470("You need a tutor token to confirm this lesson."));
            return;
        }

        boolean success;
        // An empty slot swaps with a null old template. An occupied slot swaps using its current
        // template.
        if (existing == null) {
            success = pokemon.exchangeMove(null, newMove);
        } else {
            success = pokemon.exchangeMove(existing.getTemplate(), newMove);
        }

        if (!success) {
            if (needsCost) {
                player.method_31548().method_7394(ItemCostHelper.buildConfiguredItem(config.itemCost));
            }
            player.method_43496(class_2561.method_43470("Could not teach that move right now."));
            return;
        }

        long now = System.currentTimeMillis();
        // Bypass lessons leave no trace on either cooldown. Non-bypass lessons stamp the Pokémon
        // and, if player cooldowns are on, the player.
        if (!bypass) {
            PokemonDataHelper.setLastTaught(pokemon, now);
            markPlayerCooldown(player, now);
        }

        if (config.loggingEnabled) {
            AlroVia.LOGGER.info("{} taught {} to {}",
                player.method_7334().getName(),
                newMove.getName(),
                pokemon.getDisplayName(false).getString());
        }

        player.method_43496(class_2561.method_43470("Taught " + newMove.getDisplayName().getString()
            + " to " + pokemon.getDisplayName(false).getString() + "!"));

        // Redraws the list only if the session still points at this Pokémon, so the shown moves
        // reflect the new moveset.
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        if (state != null && Objects.equals(state.pokemonId, pokemon.getUuid())) {
            renderMovePage(player, pokemon, state);
        }
    }

    /**
     * Resolves preset ids to templates after lowercasing and skips blank or blocked ids. It checks
     * legality only when requirePvpLegality is set. The item is charged only if the preset itself
     * requires it. It then replaces the whole moveset with at most four of the resolved moves.
     */
    private static void applyPresetMoveset(class_3222 player, UUID pokemonId, AlroViaConfig.PresetMoveset preset, boolean bypass) {
        AlroViaConfig config = AlroVia.CONFIG;
        Pokemon pokemon = findPokemon(player, pokemonId);
        if (pokemon == null) {
            player.method_43496(class_2561.method_43470("That Pokémon is no longer available."));
            return;
        }
        if (preset == null || preset.moves.isEmpty()) {
            player.method_43496(class_2561.method_43470("No preset moves are configured for this Pokémon."));
            return;
        }

        Learnset learnset = pokemon.getForm().getMoves();
        List<MoveTemplate> templates = new ArrayList<>();
        for (String id : preset.moves) {
            if (id == null || id.isBlank()) {
                continue;
            }
            // Unknown ids still produce a template through the dummy lookup, so they reach the
            // allow-list and legality checks rather than failing here.
            MoveTemplate template = Moves.getByNameOrDummy(id.toLowerCase(Locale.ROOT));
            if (!config.isMoveAllowed(template.getName())) {
                continue;
            }
            if (config.requirePvpLegality && !LearnsetQuery.Companion.getLEGAL().canLearn(template, learnset)) {
                continue;
            }
            templates.add(template);
        }

        if (templates.isEmpty()) {
            player.method_43496(class_2561.method_43470("No legal preset moves are available for this Pokémon."));
            return;
        }

        boolean needsCost = preset.costRequired && config.itemCost != null && config.itemCost.isValid() && !bypass;
        if (needsCost && !ItemCostHelper.hasRequiredItem(player, config.itemCost)) {
            player.method_43496(class_2561.method_43470("You need a tutor token to apply this preset."));
            return;
        }

        if (isAlolanVulpix(pokemon)) {
            needsCost = false;
            playVulpixEasterEgg(player);
        }

        if (needsCost && !ItemCostHelper.consume(player, config.itemCost)) {
            player.method_43496(class_2561.method_43470("You need a tutor token to apply this preset."));
            return;
        }

        // Every current move is benched with its raised PP stages before the clear. Reversing
        // these two lines would lose the old moves.
        pokemon.getMoveSet().getMoves().forEach(move -> pokemon.getBenchedMoves().add(new BenchedMove(move.getTemplate(), move.getRaisedPpStages())));
        pokemon.getMoveSet().clear();
        // Templates keep preset order, and anything past the fourth is dropped. For example, six
        // legal preset moves fill slots 0 to 3 with the first four.
        for (int i = 0; i < templates.size() && i < 4; i++) {
            pokemon.getMoveSet().setMove(i, templates.get(i).create());
        }

        long now = System.currentTimeMillis();
        if (!bypass) {
            PokemonDataHelper.setLastTaught(pokemon, now);
            markPlayerCooldown(player, now);
        }

        if (config.loggingEnabled) {
            AlroVia.LOGGER.info("{} applied preset {} to {}", player.method_7334().getName(), preset.title, pokemon.getDisplayName(false).getString());
        }

        player.method_43496(class_2561.method_43470("Preset " + preset.title + " applied to " + pokemon.getDisplayName(false).getString()));
        BrowseState state = BROWSE_STATE.get(player.method_5667());
        if (state != null && Objects.equals(state.pokemonId, pokemon.getUuid())) {
            renderMovePage(player, pokemon, state);
        }
    }

    /**
     * Searches the live party on each call, so a Pokémon moved out of the party or released yields
     * null even if a menu still refers to it.
     */
    private static Pokemon findPokemon(class_3222 player, UUID uuid) {
        for (Pokemon pokemon : Cobblemon.INSTANCE.getStorage().getParty(player)) {
            if (pokemon != null && uuid.equals(pokemon.getUuid())) {
                return pokemon;
            }
        }
        return null;
    }

    /**
     * A missing entry reads as 0L, so a player who has never been taught is treated as off
     * cooldown.
     */
    private static boolean isPlayerOnCooldown(class_3222 player, long now, long seconds) {
        long last = PLAYER_COOLDOWNS.getOrDefault(player.method_5667(), 0L);
        return now - last < seconds * 1000L;
    }

    /**
     * Truncates to whole seconds and never goes below 0. Example: seconds 60 and elapsed 59,400 ms
     * leave 600 ms, which reports 0.
     */
    private static long remainingSeconds(long last, long now, long seconds) {
        long elapsed = now - last;
        long remainingMs = (seconds * 1000L) - elapsed;
        return Math.max(0L, remainingMs / 1000L);
    }

    /**
     * Records nothing when player cooldowns are off, so the map does not grow in that
     * configuration.
     */
    private static void markPlayerCooldown(class_3222 player, long now) {
        if (AlroVia.CONFIG.playerCooldownSeconds > 0) {
            PLAYER_COOLDOWNS.put(player.method_5667(), now);
        }
    }

    /**
     * Every non-null Pokémon is selectable, with the same hover text. The pick callback looks the
     * index up in pokemonList and prints a readout. Nothing is changed or charged.
     */
    private static void openInspector(class_3222 player) {
        if (!AlroVia.CONFIG.allowInspector) {
            player.method_43496(class_2561.method_43470("Inspector NPCs are disabled."));
            return;
        }
        List<Pokemon> pokemonList = new ArrayList<>();
        Cobblemon.INSTANCE.getStorage().getParty(player).forEach(pokemonList::add);
        List<PartySelectPokemonDTO> dtos = pokemonList.stream()
            .filter(p -> p != null)
            .map(p -> new PartySelectPokemonDTO(p, true, List.of(class_2561.method_43470("View IVs/EVs and Hidden Power"))))
            .toList();
        PartySelectCallbacks.INSTANCE.create(player,
            class_2561.method_43470("Inspect which Pokémon?"),
            dtos,
            p -> kotlin.Unit.INSTANCE,
            (p, index) -> {
                sendInspectorReadout(player, pokemonList.get(index));
                return kotlin.Unit.INSTANCE;
            });
    }

    /**
     * The ability line adds the priority enum name in lowercase. IVs and EVs are printed through
     * their toString output.
     */
    private static void sendInspectorReadout(class_3222 player, Pokemon pokemon) {
        player.method_43496(class_2561.method_43470("---- " + pokemon.getDisplayName(false).getString() + " ----"));
        player.method_43496(class_2561.method_43470("Ability: " + pokemon.getAbility().getDisplayName() + " (slot "
            + pokemon.getAbility().getPriority().name().toLowerCase(Locale.ROOT) + ")"));
        player.method_43496(class_2561.method_43470("Hidden Power: " + HiddenPowerUtil.getHiddenPowerType(pokemon).getName()));
        player.method_43496(class_2561.method_43470("IVs: " + pokemon.getIvs().toString()));
        player.method_43496(class_2561.method_43470("EVs: " + pokemon.getEvs().toString()));
    }

    /**
     * Sends each configured rules line as its own text, in list order.
     */
    private static void openRules(class_3222 player) {
        if (!AlroVia.CONFIG.allowRulesNpc) {
            player.method_43496(class_2561.method_43470("Rules NPCs are disabled."));
            return;
        }
        for (String line : AlroVia.CONFIG.rulesText) {
            player.method_43496(class_2561.method_43470(line));
        }
    }

    /**
     * Requires the exact species id "cobblemon:vulpix" and any aspect containing "alolan" in any
     * case. Other Vulpix forms still pay.
     */
    private static boolean isAlolanVulpix(Pokemon pokemon) {
        class_2960 speciesId = pokemon.getSpecies().getResourceIdentifier();
        if (!"cobblemon:vulpix".equals(speciesId.toString())) {
            return false;
        }
        return pokemon.getAspects().stream().anyMatch(aspect -> aspect.toLowerCase(Locale.ROOT).contains("alolan"));
    }

    /**
     * The particles and sound run only when method_37908() is a class_3218. The free-lesson notice
     * is sent in every case.
     */
    private static void playVulpixEasterEgg(class_3222 player) {
        class_1937 level = player.method_37908();
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_28013, player.method_23317(), player.method_23318() + 1.0, player.method_23321(), 12, 0.4, 0.6, 0.4, 0.01);
            serverLevel.method_8396(null, player.method_24515(), class_3417.field_18063, class_3419.field_15248, 1.2F, 1.1F);
        }
        player.method_43496(class_2561.method_43470("The Alolan Vulpix gifts you a free lesson!"));
    }

    /**
     * A missing elemental type shows as Normal. Power at or below 0 shows "-", negative accuracy
     * shows "∞", and other values are cut to whole numbers, so 85.0 prints "85".
     */
    private static void sendMovePreview(class_3222 player, MoveTemplate move) {
        ElementalType type = move.getElementalType();
        ElementalType resolvedType = type != null ? type : ElementalTypes.NORMAL;
        String typeName = resolvedType.getDisplayName().getString();

        String category = move.getDamageCategory().getDisplayName().getString();
        String power = move.getPower() <= 0 ? "-" : String.valueOf((int) move.getPower());
        String accuracy = move.getAccuracy() < 0 ? "∞" : String.valueOf((int) move.getAccuracy());
        player.method_43496(class_2561.method_43470("About to teach " + move.getDisplayName().getString()
            + " [" + typeName + "] Power: " + power + ", Acc: " + accuracy + ", Category: " + category));
    }

    /**
     * Declaration order fixes EnumSet iteration order, which sets the order of the tags in
     * formatSources output.
     */
    private enum MoveSource {
        EGG("Egg"),
        TUTOR("Tutor"),
        TM("TM"),
        TR("TR"),
        STORED("Stored"),
        PRESET("Preset");

        private final String label;

        MoveSource(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }
    }

    /**
     * Covers the three category toggles. fromCategory folds null, a nameless category or any name
     * other than physical or special into STATUS.
     */
    private enum MoveCategoryFilter {
        STATUS("Status"),
        PHYSICAL("Physical"),
        SPECIAL("Special");

        private final String label;

        MoveCategoryFilter(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }

        public static MoveCategoryFilter fromCategory(DamageCategory category) {
            if (category == null || category.getName() == null) {
                return STATUS;
            }
            return switch (category.getName().toLowerCase(Locale.ROOT)) {
                case "physical" -> PHYSICAL;
                case "special" -> SPECIAL;
                default -> STATUS;
            };
        }
    }

    /**
     * Represents one list row. sources starts with the first source that added the move and only
     * grows. stored can be set later. preset rows carry their PresetMoveset for
     * applyPresetMoveset.
     */
    private static class MoveOption {
        private final MoveTemplate template;
        private final EnumSet<MoveSource> sources;
        private boolean stored;
        private final boolean preset;
        private final AlroViaConfig.PresetMoveset presetData;

        MoveOption(MoveTemplate template, MoveSource source, boolean stored, boolean preset, AlroViaConfig.PresetMoveset presetData) {
            this.template = template;
            this.sources = EnumSet.noneOf(MoveSource.class);
            this.sources.add(source);
            this.stored = stored;
            this.preset = preset;
            this.presetData = presetData;
        }

        void addSource(MoveSource source) {
            sources.add(source);
        }

        void markStored() {
            this.stored = true;
        }

        /**
         * Presets and stored moves always match. Any other option matches when any of its source
         * tags is still allowed.
         */
        boolean matchesSources(EnumSet<MoveSource> allowed) {
            if (preset || stored) {
                return true;
            }
            for (MoveSource source : sources) {
                if (allowed.contains(source)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Holds one player's browse session. It is mutated in place by the page and filter commands
     * and by ensureBrowseState, and it is shared by every menu callback drawn from it.
     */
    private static class BrowseState {
        private UUID pokemonId;
        private int page;
        private boolean bypass;
        private FilterState filters;

        BrowseState(UUID pokemonId, boolean bypass, FilterState filters) {
            this.pokemonId = pokemonId;
            this.bypass = bypass;
            this.filters = filters;
            this.page = 0;
        }
    }

    /**
     * Each set is kept non-empty by its toggle method when that method is the only change.
     * categories always falls back to all three, and sources falls back to the config defaults.
     */
    private static class FilterState {
        private EnumSet<MoveCategoryFilter> categories = EnumSet.allOf(MoveCategoryFilter.class);
        private EnumSet<MoveSource> sources = EnumSet.noneOf(MoveSource.class);

        FilterState(AlroViaConfig config) {
            resetSources(config);
        }

        /**
         * Starts from config defaults and then copies the current toggles. An empty source set
         * keeps the defaults, so a copied filter never hides every learnset source.
         */
        FilterState copy(AlroViaConfig config) {
            FilterState state = new FilterState(config);
            state.categories = EnumSet.copyOf(this.categories);
            state.sources = this.sources.isEmpty() ? EnumSet.copyOf(state.sources) : EnumSet.copyOf(this.sources);
            return state;
        }

        /**
         * Rebuilds the source set from the four config flags. STORED and PRESET are never
         * included, since they bypass source filtering.
         */
        void resetSources(AlroViaConfig config) {
            sources.clear();
            if (config.enableEggMoves) {
                sources.add(MoveSource.EGG);
            }
            if (config.enableTutorMoves) {
                sources.add(MoveSource.TUTOR);
            }
            if (config.enableTmMoves) {
                sources.add(MoveSource.TM);
            }
            if (config.enableTrMoves) {
                sources.add(MoveSource.TR);
            }
        }

        /**
         * Removing the last category restores all three. Example: with only PHYSICAL on, toggling
         * PHYSICAL shows Status, Physical and Special again.
         */
        void toggleCategory(MoveCategoryFilter category) {
            if (categories.contains(category)) {
                categories.remove(category);
            } else {
                categories.add(category);
            }
            if (categories.isEmpty()) {
                categories = EnumSet.allOf(MoveCategoryFilter.class);
            }
        }

        /**
         * Ignores config-disabled sources. Removing the last enabled source restores the config
         * defaults instead of leaving the set empty.
         */
        void toggleSource(MoveSource source, AlroViaConfig config) {
            if (!isSourceEnabledInConfig(source, config)) {
                return;
            }
            if (sources.contains(source)) {
                sources.remove(source);
            } else {
                sources.add(source);
            }
            if (sources.isEmpty()) {
                resetSources(config);
            }
        }
    }
}
