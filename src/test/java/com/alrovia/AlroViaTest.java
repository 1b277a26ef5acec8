/*
 * Runs the mod end to end on the console server. One boot loads mods and registers commands, and
 * then each test starts from a new default config object and a freshly loaded world with three
 * tagged NPCs. Tests feed console lines through run, which captures everything printed to standard
 * output in one shared buffer and returns it, so the assertions compare whole transcripts. A line
 * that starts "as <player>" runs as that player, and messages sent to a player appear with the
 * name in brackets in front. All tests share the config file on disk, so any test that rewrites it
 * writes the defaults back.
 */
package com.alrovia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alrovia.config.AlroViaConfig;
import com.alrovia.util.ItemCostHelper;

import host.ConsoleServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Boots the mod as the console server does (config under target/config) and drives it with console lines.
class AlroViaTest {
    /**
     * Every test shares this buffer. boot points standard output at it, and run clears it before
     * each batch, so the string run returns holds only that batch's output. Because it is static
     * and cleared per call, it assumes tests run one at a time.
     */
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    @BeforeAll
    static void boot() throws Exception {
        // The printer uses autoflush and UTF-8, and run decodes with the same charset, so
        // characters such as the é in Pokémon and the page arrows compare correctly.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        // Deleting the file first makes startup write a fresh default file, which the first test
        // reads as the reference defaults. This runs once per class, so nothing rewrites the file
        // between tests.
        Files.deleteIfExists(AlroVia.CONFIG_PATH);
        ConsoleServer.loadMods();
        ConsoleServer.registerCommands();
    }

    @BeforeEach
    void freshWorld() throws IOException {
        // A new object per test undoes field edits such as presets.clear() or minLevel = 15. It is
        // built from constructor defaults, not read from the file, so a file edit in one test does
        // not reach the next one through CONFIG.
        AlroVia.CONFIG = new AlroViaConfig();
        // If the basedir system property is missing, Path.of receives null and throws a
        // NullPointerException before the test body runs.
        ConsoleServer.loadWorld(Path.of(System.getProperty("basedir"), "stubs", "world.json"));
        // These run from the console, without "as", so operator rights apply. Every tutor,
        // inspector and rules scenario below depends on these three tags.
        run("alrovia tag tutor Eliza", "alrovia tag inspector Ivan", "alrovia tag rules Rosa");
    }

    /**
     * Lines run in order and their output is joined into one transcript for the batch. A command
     * that fails prints its error and the next line still runs, as when the tutor test's rejected
     * pick is followed by successful ones.
     */
    private static String run(String... lines) {
        OUT.reset();
        for (String line : lines) {
            ConsoleServer.run(line);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * The default file must contain the rowlet preset in this exact pretty-printed layout. The
     * trailing comma makes the JSON malformed: reload must leave that text on disk untouched and
     * fall back to defaults, which shows as minLevel 1. The last line restores the defaults
     * because the file is created only once per class.
     */
    @Test
    void startWritesDefaultConfigAndKeepsAMalformedOneWhileUsingDefaults() throws IOException {
        String defaults = Files.readString(AlroVia.CONFIG_PATH);
        assertTrue(defaults.contains("\"presets\": {\n    \"cobblemon:rowlet\": {\n      \"title\": \"starter-special\""));
        Files.writeString(AlroVia.CONFIG_PATH, "{\"minLevel\": 30,}");
        AlroVia.reloadConfig();
        assertEquals("{\"minLevel\": 30,}", Files.readString(AlroVia.CONFIG_PATH));
        assertEquals(1, AlroVia.CONFIG.minLevel);
        Files.writeString(AlroVia.CONFIG_PATH, defaults);
    }

    @Test
    void helpListsTheCommands() {
        assertEquals("AlroVia commands: reload, token, tag, export, presets, page, filter\n", run("alrovia"));
    }

    /**
     * The replace only changes something if the default file spells the field exactly as
     * "minLevel": 1,. If that spelling changes, the file stays as it is and the minLevel assertion
     * fails. A non-operator gets the same error as for an unknown command.
     */
    @Test
    void reloadReadsTheEditedConfigForOperatorsOnly() throws IOException {
        String defaults = Files.readString(AlroVia.CONFIG_PATH);
        Files.writeString(AlroVia.CONFIG_PATH, defaults.replace("\"minLevel\": 1,", "\"minLevel\": 30,"));
        assertEquals("Unknown or incomplete command: alrovia reload\n", run("as Ash alrovia reload"));
        assertEquals("AlroVia config reloaded.\n", run("alrovia reload"));
        assertEquals(30, AlroVia.CONFIG.minLevel);
        Files.writeString(AlroVia.CONFIG_PATH, defaults);
    }

    /**
     * Stacking example: 2 tokens and then 1 more land in one slot as x3, while the plain emerald
     * already in slot 1 stays separate because its components differ. Without a target, the
     * command gives to the sender, which an operator may do and a plain player may not. A player
     * whose inventory is full gets the token dropped. A count of 0 is refused by the integer
     * argument's minimum of 1. An unknown id and a string that is not a valid id both give the
     * same refusal.
     */
    @Test
    void tokenGivesVouchersThatStackOrDropWhenTheInventoryIsFull() {
        AlroVia.CONFIG.itemCost.customModelData = 7;
        String out = run("alrovia token Ash 2", "alrovia token Ash", "as Oak alrovia token", "alrovia token Gary", "inv Ash",
            "as Ash alrovia token", "alrovia token Ash 0");
        assertTrue(out.contains("Gave 2 tutor token(s) to Ash\n"));
        assertTrue(out.contains("[Oak] Gave 1 tutor token(s) to Oak\n"));
        assertTrue(out.contains("Gary dropped minecraft:emerald x1 {"));
        assertTrue(out.contains("slot 1: minecraft:emerald x1\nslot 2: minecraft:emerald x3 {custom_name=Tutor Voucher, custom_model_data=7, "
            + "lore=[Spend this to teach a move.], custom_data={alrovia_token=true}, enchantment_glint_override=true}\n"));
        assertTrue(out.endsWith("Unknown or incomplete command: alrovia token\nInteger must not be less than 1, found 0\n"));
        for (String badId : List.of("minecraft:nosuch", "Not An Id")) {
            AlroVia.CONFIG.itemCost.itemId = badId;
            assertEquals("Configured tutor item is invalid; update config first.\n", run("alrovia token Ash"));
        }
    }

    /**
     * Retagging the tutor as inspector replaces its role, so using it opens the inspection menu.
     * The expected errors come in this order: a non-vanilla entity, a non-living one, a
     * non-operator sender (reported as an unknown command), and a name that matches no entity.
     */
    @Test
    void tagGivesLivingVanillaEntitiesOneRole() {
        String out = run("alrovia tag inspector Eliza", "use Ash Eliza", "alrovia tag rules Pika", "alrovia tag rules Frame",
            "as Ash alrovia tag rules Bessie", "alrovia tag rules Nobody");
        assertTrue(out.startsWith("Tagged Eliza as inspector\n[Ash] == Inspect which Pokémon? ==\n"));
        assertTrue(out.endsWith("Tutor NPCs must use vanilla entities.\nOnly living vanilla entities can be tagged.\n"
            + "Unknown or incomplete command: alrovia tag rules Bessie\nNo entity was found\n"));
    }

    /**
     * Without a slot, the first Pokémon is exported, and slot 2 gives the second party member.
     * Slot 6 and a player with an empty party both report no Pokémon, and the console has no
     * player to export for.
     */
    @Test
    void exportPrintsTheMovesOfTheFirstPokemonOrASlot() {
        assertEquals("[Ash] Rowlet moves: Tackle, Leafage, -, -\n[Ash] Vulpix moves: Powder Snow, -, -, -\n"
                + "[Ash] No Pokémon found in that slot.\n[Gary] No Pokémon found in that slot.\nA player is required to run this command here\n",
            run("as Ash alrovia export", "as Ash alrovia export 2", "as Ash alrovia export 6", "as Gary alrovia export", "alrovia export"));
    }

    /**
     * Each preset prints as species :: title -> moves. Once the map is cleared, the empty message
     * appears instead.
     */
    @Test
    void presetsAreListed() {
        assertEquals("Configured presets:\n - cobblemon:rowlet :: starter-special -> tackle, protect, workup, aerialace\n", run("alrovia presets"));
        AlroVia.CONFIG.presets.clear();
        assertEquals("No presets defined.\n", run("alrovia presets"));
    }

    /**
     * This traces one lesson. The fainted Eevee entry is disabled, so picking 3 is rejected by the
     * menu. Then Rowlet (1), Brave Bird (2) and replace entry 1 teach the move over Tackle. The
     * replace menu lists empty slot 3 by its placeholder name. Two vouchers were given and one was
     * spent, so the inventory still shows x1, and the later attempt that could not teach took
     * nothing.
     */
    @Test
    void tutorTeachesTheChosenMoveIntoTheChosenSlotForOneVoucher() {
        String out = run("alrovia token Ash 2", "use Ash Eliza", "pick Ash 3", "pick Ash 1", "pick Ash 2", "pick Ash 1", "pick Ash 2", "pick Ash 2",
            "inv Ash", "as Ash alrovia export");
        assertTrue(out.contains("[Ash]  3. Eevee Lv.5 (disabled: Cannot tutor fainted Pokémon)\nSUCCESS\nEntry 3 can't be picked\n"));
        assertTrue(out.contains("[Ash] == Select a move (1/3) ==\n[Ash]  1. Aerial Ace\n[Ash]  2. Brave Bird\n"));
        assertTrue(out.contains("[Ash]  - Energy Ball [Grass] (Special) from TM/TR\n"));
        assertTrue(out.contains("[Ash] About to teach Brave Bird [Flying] Power: 120, Acc: 100, Category: Physical\n"
            + "[Ash] == Replace which move? ==\n[Ash]  1. Tackle\n[Ash]  2. Leafage\n[Ash]  3. empty_slot_3\n"));
        assertTrue(out.contains("[Ash] Taught Brave Bird to Rowlet!\n"));
        assertTrue(out.contains("[Ash] Could not teach that move right now.\nslot 0: minecraft:bread x1\nslot 1: minecraft:emerald x1\n"
            + "slot 2: minecraft:emerald x1 {custom_name=Tutor Voucher, "));
        assertTrue(out.endsWith("[Ash] Rowlet moves: Brave Bird, Leafage, -, -\n"));
    }

    /**
     * Entry 3 on page 3 is the preset. Applying it sets all four preset moves and benches the old
     * ones, so Leafage then shows on page 2 as a stored move. The single voucher is spent, so no
     * token component remains in the inventory.
     */
    @Test
    void presetReplacesTheMovesetAndBenchesTheOldMoves() {
        String out = run("alrovia token Ash", "use Ash Eliza", "pick Ash 1", "as Ash alrovia page 3", "pick Ash 3", "as Ash alrovia export",
            "as Ash alrovia page 2", "inv Ash");
        assertTrue(out.contains("[Ash] Preset starter-special applied to Rowlet\n"));
        assertTrue(out.contains("[Ash] Rowlet moves: Tackle, Protect, Work Up, Aerial Ace\n"));
        assertTrue(out.contains("[Ash]  - Leafage [Grass] (Physical) from Stored\n"));
        assertFalse(out.contains("alrovia_token"));
    }

    /**
     * Teaching Ice Beam to this Vulpix costs nothing. The snowflake particles are printed one
     * block above the sound position, and the voucher stays in the inventory.
     */
    @Test
    void alolanVulpixGivesAFreeLesson() {
        String out = run("alrovia token Ash", "use Ash Eliza", "pick Ash 2", "pick Ash 1", "pick Ash 2", "inv Ash");
        assertTrue(out.contains("particles minecraft:snowflake x12 at 10.0 65.0 -5.0\nsound minecraft:entity.fox.sniff (players) at 10 64 -5\n"
            + "[Ash] The Alolan Vulpix gifts you a free lesson!\n[Ash] Taught Ice Beam to Vulpix!\n"));
        assertTrue(out.contains("custom_data={alrovia_token=true}"));
    }

    /**
     * Page numbers are clamped. With 3 pages, next from 1 gives 2, asking for 9 gives 3, and prev
     * from 3 gives 2. Paging needs an open tutor session and a player as sender.
     */
    @Test
    void pageBrowsesClampedPages() {
        assertEquals("[Ash] No active tutor session. Talk to a tutor NPC first.\n", run("as Ash alrovia page next"));
        run("alrovia token Ash", "use Ash Eliza", "pick Ash 1");
        assertTrue(run("as Ash alrovia page next").contains("[Ash] ◀ Prev(/alrovia page prev) Page 2/3 Next ▶(/alrovia page next)\n"));
        assertTrue(run("as Ash alrovia page 9").contains("[Ash] == Select a move (3/3) ==\n[Ash]  1. Tackle\n[Ash]  2. Work Up\n[Ash]  3. preset::starter-special\n"));
        assertTrue(run("as Ash alrovia page prev").contains("Showing moves for Rowlet (page 2/3):"));
        assertEquals("Unknown or incomplete command: alrovia page next\n", run("alrovia page next"));
    }

    /**
     * Hiding the egg source removes Brave Bird, while Magical Leaf stays because the source filter
     * does not hide stored moves. Reset brings Brave Bird back. A source that is disabled in the
     * config cannot be toggled.
     */
    @Test
    void filtersHideCategoriesAndSourcesButKeepStoredMoves() {
        run("alrovia token Ash", "use Ash Eliza", "pick Ash 1");
        assertTrue(run("as Ash alrovia filter category status").contains("(page 1/2)"));
        assertTrue(run("as Ash alrovia filter category physical", "as Ash alrovia filter category special").contains("(page 1/3)"));
        String egglessPage = run("as Ash alrovia filter source egg");
        assertFalse(egglessPage.contains("Brave Bird"));
        assertTrue(egglessPage.contains("[Ash]  - Magical Leaf [Grass] (Special) from Stored\n"));
        assertTrue(run("as Ash alrovia filter reset").contains("[Ash]  - Brave Bird"));
        AlroVia.CONFIG.enableEggMoves = false;
        assertEquals("[Ash] That source is disabled in the config.\n", run("as Ash alrovia filter source egg"));
    }

    /**
     * Hidden Power worked through the stub formula: IVs 31/30/31/30/31/30 have low bits
     * 1,0,1,0,1,0 in the order HP, Atk, Def, SpA, SpD, Spe. Taken in the formula's order HP, Atk,
     * Def, Spe, SpA, SpD, they give 1 + 4 + 32 = 37, and 37 * 15 / 63 = 8, which is the fire
     * entry. The ability priority LOWEST prints as "lowest".
     */
    @Test
    void inspectorShowsAbilityHiddenPowerIvsAndEvs() {
        assertTrue(run("use Ash Ivan", "pick Ash 2").endsWith("[Ash] ---- Vulpix ----\n[Ash] Ability: Snow Cloak (slot lowest)\n[Ash] Hidden Power: fire\n"
            + "[Ash] IVs: HP 31 / Atk 30 / Def 31 / SpA 30 / SpD 31 / Spe 30\n[Ash] EVs: HP 0 / Atk 0 / Def 0 / SpA 0 / SpD 0 / Spe 0\n"));
    }

    /**
     * Each rules line goes to the player and the interaction reports SUCCESS. An entity without a
     * tag yields PASS.
     */
    @Test
    void rulesNpcPrintsTheRulesAndUntaggedEntitiesAreLeftAlone() {
        AlroVia.CONFIG.rulesText = List.of("Be kind.", "No spam.");
        assertEquals("[Ash] Be kind.\n[Ash] No spam.\nSUCCESS\n", run("use Ash Rosa"));
        assertEquals("PASS\n", run("use Ash Bessie"));
    }

    /**
     * Entries are compared trimmed and ignoring case. An empty whitelist allows everything that is
     * not blacklisted, but once it has an entry, anything else is refused. The blacklist wins over
     * the whitelist, as the rowlet case on both lists shows.
     */
    @Test
    void allowAndBlockListsIgnoreCaseAndSpaces() {
        AlroViaConfig config = new AlroViaConfig();
        config.moveBlacklist.add(" Tackle ");
        assertFalse(config.isMoveAllowed("tackle"));
        assertTrue(config.isMoveAllowed("protect"));
        config.moveWhitelist.add("PROTECT");
        assertTrue(config.isMoveAllowed(" protect"));
        assertFalse(config.isMoveAllowed("roost"));
        config.speciesWhitelist.add("Cobblemon:Rowlet ");
        assertTrue(config.isSpeciesAllowed("cobblemon:rowlet"));
        assertFalse(config.isSpeciesAllowed("cobblemon:vulpix"));
        config.speciesBlacklist.add("COBBLEMON:ROWLET");
        assertFalse(config.isSpeciesAllowed("cobblemon:rowlet"));
    }

    /**
     * One voucher is placed at index 5. consume spends it and must leave that index holding the
     * very constant that assertSame compares with, not merely an equal stack. A second consume
     * finds no voucher and returns false.
     */
    @Test
    void consumingTheLastVoucherEmptiesItsSlot() {
        class_3222 ash = ConsoleServer.player("Ash");
        AlroViaConfig.ItemCost cost = AlroVia.CONFIG.itemCost;
        ash.method_31548().method_5447(5, ItemCostHelper.buildConfiguredItem(cost));
        assertTrue(ItemCostHelper.consume(ash, cost));
        assertSame(class_1799.field_8037, ash.method_31548().method_5438(5));
        assertFalse(ItemCostHelper.consume(ash, cost));
    }

    /**
     * Reasons are joined with "; " in a fixed order: species, level, friendship, fainted. Rowlet
     * at level 12 misses the level of 15, while Vulpix at level 20 passes both gates and gets no
     * reasons.
     */
    @Test
    void partyMenuGivesEachReasonAPokemonCannotLearn() {
        AlroVia.CONFIG.speciesBlacklist.add("cobblemon:rowlet");
        AlroVia.CONFIG.minLevel = 15;
        AlroVia.CONFIG.minFriendship = 100;
        assertTrue(run("alrovia token Ash", "use Ash Eliza").contains(
            "[Ash]  1. Rowlet Lv.12 (disabled: Species blocked by config; Requires level 15; Requires friendship 100)\n[Ash]  2. Vulpix Lv.20\n"
            + "[Ash]  3. Eevee Lv.5 (disabled: Requires level 15; Requires friendship 100; Cannot tutor fainted Pokémon)\n"));
    }

    /**
     * An operator gets through with no voucher at all. Then, with stored moves free and the
     * preset's cost switched off, a player with one voucher teaches the stored Magical Leaf into
     * empty slot 3 and applies the preset, and the voucher is still there.
     */
    @Test
    void adminBypassFreeStoredMovesAndFreePresetsKeepTheVoucher() {
        assertTrue(run("use Oak Eliza", "pick Oak 1", "pick Oak 1", "pick Oak 3").contains("[Oak] Taught Aerial Ace to Rowlet!\n"));
        AlroVia.CONFIG.allowStoredMoveFree = true;
        AlroVia.CONFIG.presets.get("cobblemon:rowlet").costRequired = false;
        String out = run("alrovia token Ash", "use Ash Eliza", "pick Ash 1", "as Ash alrovia page 2", "pick Ash 1", "pick Ash 3",
            "as Ash alrovia page 3", "pick Ash 3", "inv Ash");
        assertTrue(out.contains("[Ash] Taught Magical Leaf to Rowlet!\n"));
        assertTrue(out.contains("[Ash] Preset starter-special applied to Rowlet\n"));
        assertTrue(out.contains("custom_data={alrovia_token=true}"));
    }

    /**
     * Without a voucher, the tutor refuses before any menu opens. With 60 s cooldowns, a lesson
     * starts the timers, so the next pick in the same batch is refused by the player cooldown. The
     * regexes accept 59 or 60 because a second may pass between setting and checking. With the
     * player cooldown off, Rowlet is still disabled by its own cooldown. With features disabled,
     * the tutor answers FAIL, the inspector and rules NPCs answer SUCCESS with a notice, and
     * export disappears as an unknown command.
     */
    @Test
    void gatesRefuseMissingVouchersCooldownsAndDisabledFeatures() {
        assertEquals("[Ash] You need a tutor token in your inventory before talking to this tutor.\nFAIL\n", run("use Ash Eliza"));
        AlroVia.CONFIG.playerCooldownSeconds = 60;
        AlroVia.CONFIG.pokemonCooldownSeconds = 60;
        String chained = run("alrovia token Ash 2", "use Ash Eliza", "pick Ash 1", "pick Ash 1", "pick Ash 3", "pick Ash 2");
        assertTrue(chained.matches("(?s).*Taught Aerial Ace to Rowlet!\n.*\\[Ash] You must wait (59|60)s before tutoring again.\n"));
        assertTrue(run("use Ash Eliza").matches("\\[Ash] You must wait (59|60)s before tutoring again.\nFAIL\n"));
        AlroVia.CONFIG.playerCooldownSeconds = 0;
        assertTrue(run("use Ash Eliza").contains("[Ash]  1. Rowlet Lv.12 (disabled: Cooldown: "));
        assertTrue(run("as Ash alrovia page 3", "pick Ash 3").matches("(?s).*\\[Ash] Cooldown: (59|60)s\n"));
        AlroVia.CONFIG.tutorEnabled = false;
        AlroVia.CONFIG.allowInspector = false;
        AlroVia.CONFIG.allowRulesNpc = false;
        AlroVia.CONFIG.allowMoveExport = false;
        assertEquals("[Ash] The tutor is resting right now.\nFAIL\n[Ash] Inspector NPCs are disabled.\nSUCCESS\n[Ash] Rules NPCs are disabled.\nSUCCESS\n"
            + "Unknown or incomplete command: alrovia export\n", run("use Ash Eliza", "use Ash Ivan", "use Ash Rosa", "as Ash alrovia export"));
    }
}
