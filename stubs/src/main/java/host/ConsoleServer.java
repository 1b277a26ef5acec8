// Stand-in for the Minecraft dedicated server with Fabric Loader: loads the mod, builds the world from JSON and runs typed lines.
package host;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.callback.Menus;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.DedicatedServerModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class ConsoleServer {
    public static final CommandDispatcher<class_2168> DISPATCHER = new CommandDispatcher<>();
    public static class_3218 world;

    record WorldFile(List<String> items, List<MoveData> moves, Map<String, LearnsetData> learnsets,
                     List<PlayerData> players, List<EntityData> entities) {
    }

    record MoveData(String id, String name, String type, String category, double power, double accuracy) {
    }

    record LearnsetData(List<String> egg, List<String> tutor, List<String> tm) {
    }

    record PlayerData(String name, int op, double[] pos, List<String> inventory, List<PokemonData> party) {
    }

    record PokemonData(String species, int level, int friendship, boolean fainted, Set<String> aspects, String ability,
                       String priority, int[] ivs, int[] evs, List<String> moves, List<String> benched) {
    }

    record EntityData(String name, String type, boolean living) {
    }

    public static void main(String[] args) throws Exception {
        loadMods();
        loadWorld(Path.of(args.length > 0 ? args[0] : "stubs/world.json"));
        registerCommands();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                run(line);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public static void loadMods() throws Exception {
        JsonObject manifest;
        try (Reader reader = new InputStreamReader(ConsoleServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            manifest = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Only the server entrypoints are run, while Fabric Loader also runs each mod's main
        // entrypoints, before these.
        for (JsonElement entrypoint : manifest.getAsJsonObject("entrypoints").getAsJsonArray("server")) {
            ((DedicatedServerModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitializeServer();
        }
    }

    public static void registerCommands() {
        // Registry access and environment are null here, while Fabric passes real values to every
        // registration callback.
        CommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, null, null);
    }

    public static void loadWorld(Path file) throws IOException {
        WorldFile data = new Gson().fromJson(Files.readString(file), WorldFile.class);
        world = new class_3218();
        data.items().forEach(class_7923.field_41178::register);
        for (MoveData move : data.moves()) {
            Moves.register(new MoveTemplate(move.id(), move.name(), ElementalTypes.get(move.type()),
                    DamageCategory.valueOf(move.category().toUpperCase(Locale.ROOT)), move.power(), move.accuracy()));
        }
        for (PlayerData playerData : data.players()) {
            class_3222 player = new class_3222(playerData.name(), playerData.op(), world, playerData.pos()[0], playerData.pos()[1], playerData.pos()[2]);
            for (int i = 0; i < playerData.inventory().size(); i++) {
                player.method_31548().method_5447(i, new class_1799(class_7923.field_41178.method_10223(class_2960.method_12829(playerData.inventory().get(i)))));
            }
            for (int i = 0; i < playerData.party().size(); i++) {
                PokemonData p = playerData.party().get(i);
                LearnsetData learnset = data.learnsets().getOrDefault(p.species(), new LearnsetData(List.of(), List.of(), List.of()));
                Species species = new Species(class_2960.method_12829(p.species()), new Learnset(templates(learnset.egg()), templates(learnset.tutor()), templates(learnset.tm())));
                Pokemon pokemon = new Pokemon(species, p.level(), p.friendship(), p.fainted(), p.aspects(),
                        new Pokemon.Ability(p.ability(), Pokemon.Priority.valueOf(p.priority())), new Pokemon.Stats(p.ivs()), new Pokemon.Stats(p.evs()));
                List<MoveTemplate> moves = templates(p.moves());
                for (int slot = 0; slot < moves.size(); slot++) {
                    pokemon.getMoveSet().setMove(slot, moves.get(slot).create());
                }
                templates(p.benched()).forEach(template -> pokemon.getBenchedMoves().add(new BenchedMove(template, 0)));
                Cobblemon.INSTANCE.getStorage().getParty(player).set(i, pokemon);
            }
            world.entities.add(player);
        }
        for (EntityData entity : data.entities()) {
            class_2960 type = class_2960.method_12829(entity.type());
            world.entities.add(entity.living() ? new class_1309(entity.name(), type, world, 0, 64, 0) : new class_1297(entity.name(), type, world, 0, 64, 0));
        }
    }

    private static List<MoveTemplate> templates(List<String> names) {
        return names.stream().map(Moves::getByNameOrDummy).toList();
    }

    public static void run(String line) {
        String[] words = line.trim().split("\\s+", 3);
        int needed = switch (words[0]) {
            case "as", "use", "pick" -> 3;
            case "close", "inv" -> 2;
            default -> 1;
        };
        if (words.length < needed) {
            System.out.println("bad line: " + line);
            return;
        }
        try {
            switch (words[0]) {
                case "" -> { }
                case "as" -> DISPATCHER.execute(words[2].replaceFirst("^/", ""), player(words[1]).method_5671());
                case "use" -> System.out.println(UseEntityCallback.EVENT.invoker().interact(player(words[1]), world, "main_hand", entity(words[2]), null));
                case "pick" -> Menus.pick(player(words[1]), Integer.parseInt(words[2]));
                case "close" -> Menus.close(player(words[1]));
                case "inv" -> printInventory(player(words[1]));
                default -> DISPATCHER.execute(line, new class_2168(null, 4, world));
            }
        } catch (CommandSyntaxException | IllegalStateException e) {
            System.out.println(e.getMessage());
        } catch (NumberFormatException e) {
            System.out.println("bad line: " + line);
        }
    }

    private static void printInventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                System.out.println("slot " + i + ": " + inventory.method_5438(i));
            }
        }
    }

    private static class_1297 entity(String name) {
        return world.entities.stream().filter(entity -> entity.method_5477().getString().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No entity named " + name));
    }

    public static class_3222 player(String name) {
        if (entity(name) instanceof class_3222 player) {
            return player;
        }
        throw new IllegalStateException("No player named " + name);
    }
}
