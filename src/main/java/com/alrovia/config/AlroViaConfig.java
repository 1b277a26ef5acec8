/*
 * Holds AlroVia's settings as public fields with defaults and stores them in a pretty-printed JSON
 * file through Gson. load creates the parent directory, parses an existing file and writes it
 * straight back, so fields missing from the file are filled in with the constructor's defaults. A
 * missing file gets the defaults written out, while a file that fails to parse is left untouched
 * and defaults are returned. isMoveAllowed and isSpeciesAllowed normalize ids and then apply an
 * optional whitelist followed by a blacklist.
 */
package com.alrovia.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

/**
 * Configuration schema for AlroVia.
 */
public class AlroViaConfig {
    /**
     * Shared by load and save, so reading and writing use the same Gson settings.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public boolean tutorEnabled = true;
    public boolean enableEggMoves = true;
    public boolean enableTutorMoves = true;
    public boolean enableTmMoves = true;
    public boolean enableTrMoves = true;
    public boolean includeStoredMoves = true;
    public boolean storedMovesCostItem = true;
    public boolean allowStoredMoveFree = false;
    public boolean requirePvpLegality = false;
    public boolean loggingEnabled = true;
    public boolean allowAdminBypass = true;
    public String adminBypassPermission = "alrovia.bypass";

    public int minLevel = 1;
    public int minFriendship = 0;
    public long playerCooldownSeconds = 0;
    public long pokemonCooldownSeconds = 0;

    public List<String> moveBlacklist = new ArrayList<>();
    public List<String> moveWhitelist = new ArrayList<>();
    public List<String> speciesBlacklist = new ArrayList<>();
    public List<String> speciesWhitelist = new ArrayList<>();

    public ItemCost itemCost = new ItemCost();

    public List<String> rulesText = new ArrayList<>();

    /**
     * Keyed by species id, as in the constructor's example entry; LinkedHashMap keeps entries in
     * insertion order.
     */
    public Map<String, PresetMoveset> presets = new LinkedHashMap<>();

    public boolean allowMoveExport = true;
    public boolean allowInspector = true;
    public boolean allowRulesNpc = true;

    /**
     * Gson builds objects through this constructor, so these rules and the example preset remain
     * whenever the JSON omits rulesText or presets, but a listed field replaces them entirely.
     */
    public AlroViaConfig() {
        rulesText.add("Respect other trainers and their builds.");
        rulesText.add("Keep battles friendly and agree on rules first.");
        rulesText.add("Bring a tutor token when you visit the AlroVia.");
        PresetMoveset example = new PresetMoveset();
        example.title = "starter-special";
        example.moves.add("tackle");
        example.moves.add("protect");
        example.moves.add("workup");
        example.moves.add("aerialace");
        presets.put("cobblemon:rowlet", example);
    }

    /**
     * Never throws on bad input: every failure is logged and a usable config is still returned.
     */
    public static AlroViaConfig load(Path path, Logger logger) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            logger.error("Failed creating config directory for AlroVia", e);
        }
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                AlroViaConfig config = GSON.fromJson(reader, AlroViaConfig.class);
                // Gson returns null for an empty file, which is treated like a missing file.
                if (config == null) {
                    config = new AlroViaConfig();
                }
                // Rewriting after a successful parse normalizes formatting and adds any fields
                // that the file lacked.
                config.save(path, logger);
                return config;
            } catch (Exception e) {
                // The broken file is deliberately not overwritten, so the user's edits survive for
                // correction.
                logger.error("Failed to load AlroVia config, using defaults and leaving the file as it is", e);
                return new AlroViaConfig();
            }
        }
        AlroViaConfig config = new AlroViaConfig();
        config.save(path, logger);
        return config;
    }

    /**
     * Writes all public fields, overwriting the file; an IOException is logged rather than thrown.
     */
    public void save(Path path, Logger logger) {
        try (Writer writer = Files.newBufferedWriter(path)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            logger.error("Failed to save AlroVia config", e);
        }
    }

    /**
     * A non-empty whitelist must contain the id, and the blacklist always wins. For example,
     * whitelist ["Tackle "] with blacklist ["tackle"] rejects "TACKLE", because all three
     * normalize to "tackle". An empty whitelist allows everything not blacklisted.
     */
    public boolean isMoveAllowed(String moveId) {
        String cleaned = normalize(moveId);
        if (!moveWhitelist.isEmpty() && moveWhitelist.stream().map(AlroViaConfig::normalize).noneMatch(cleaned::equals)) {
            return false;
        }
        return moveBlacklist.stream().map(AlroViaConfig::normalize).noneMatch(cleaned::equals);
    }

    /**
     * Same whitelist-then-blacklist rule as isMoveAllowed, applied to species ids.
     */
    public boolean isSpeciesAllowed(String speciesId) {
        String cleaned = normalize(speciesId);
        if (!speciesWhitelist.isEmpty() && speciesWhitelist.stream().map(AlroViaConfig::normalize).noneMatch(cleaned::equals)) {
            return false;
        }
        return speciesBlacklist.stream().map(AlroViaConfig::normalize).noneMatch(cleaned::equals);
    }

    /**
     * Only case and surrounding whitespace are normalized, so "cobblemon:rowlet" and "rowlet"
     * remain different ids; null becomes an empty string.
     */
    private static String normalize(String raw) {
        return Objects.requireNonNullElse(raw, "")
                .toLowerCase(Locale.ROOT)
                .trim();
    }

    public static class ItemCost {
        public boolean enabled = true;
        public String itemId = "minecraft:emerald";
        public String nbtKey = "alrovia_token";
        public String displayName = "Tutor Voucher";
        public List<String> lore = new ArrayList<>();
        public boolean enchantGlint = true;
        /**
         * Negative values, the default -1 included, leave the model data off the built item.
         */
        public int customModelData = -1;

        public ItemCost() {
            lore.add("Spend this to teach a move.");
        }

        /**
         * A disabled cost counts as invalid, so the item helpers then neither build, detect nor
         * consume anything.
         */
        public boolean isValid() {
            return enabled && itemId != null && !itemId.isBlank() && nbtKey != null && !nbtKey.isBlank();
        }
    }

    public static class PresetMoveset {
        public String title = "preset";
        public List<String> moves = new ArrayList<>();
        public boolean costRequired = true;
    }
}
