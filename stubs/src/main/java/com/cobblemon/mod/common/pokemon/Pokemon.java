// Stand-in for Cobblemon's Pokemon: species, level, friendship, aspects, ability, IVs, EVs, moves and persistent data.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

public class Pokemon {
    private final UUID uuid = UUID.randomUUID();
    private final Species species;
    private final int level;
    private final int friendship;
    private final boolean fainted;
    private final Set<String> aspects;
    private final Ability ability;
    private final Stats ivs;
    private final Stats evs;
    private final MoveSet moveSet = new MoveSet();
    private final BenchedMoves benchedMoves = new BenchedMoves();
    private final class_2487 persistentData = new class_2487();

    public Pokemon(Species species, int level, int friendship, boolean fainted, Set<String> aspects, Ability ability, Stats ivs, Stats evs) {
        this.species = species;
        this.level = level;
        this.friendship = friendship;
        this.fainted = fainted;
        this.aspects = aspects;
        this.ability = ability;
        this.ivs = ivs;
        this.evs = evs;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Species getSpecies() {
        return species;
    }

    /**
     * Returns the species itself here, while in Cobblemon the form is separate form data.
     */
    public Species getForm() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public int getFriendship() {
        return friendship;
    }

    public boolean isFainted() {
        return fainted;
    }

    public Set<String> getAspects() {
        return aspects;
    }

    /**
     * Ignores showGender and capitalises the species path, while Cobblemon uses the translated
     * species name.
     */
    public class_5250 getDisplayName(boolean showGender) {
        String path = species.getResourceIdentifier().path();
        return class_2561.method_43470(Character.toUpperCase(path.charAt(0)) + path.substring(1));
    }

    public MoveSet getMoveSet() {
        return moveSet;
    }

    public BenchedMoves getBenchedMoves() {
        return benchedMoves;
    }

    public boolean exchangeMove(MoveTemplate oldMove, MoveTemplate newMove) {
        List<Move> moves = moveSet.getMovesWithNulls();
        if (moves.stream().anyMatch(move -> move != null && move.getTemplate().getName().equals(newMove.getName()))) {
            return false;
        }
        for (int slot = 0; slot < moves.size(); slot++) {
            Move move = moves.get(slot);
            if (oldMove == null ? move == null : move != null && move.getTemplate().getName().equals(oldMove.getName())) {
                if (move != null) {
                    benchedMoves.add(new BenchedMove(oldMove, move.getRaisedPpStages()));
                }
                moveSet.setMove(slot, newMove.create());
                return true;
            }
        }
        return false;
    }

    public Ability getAbility() {
        return ability;
    }

    public Stats getIvs() {
        return ivs;
    }

    public Stats getEvs() {
        return evs;
    }

    public class_2487 getPersistentData() {
        return persistentData;
    }

    public void onChange(Object packet) {
        // No client here to send the change to.
    }

    public enum Priority {
        LOWEST, LOW, NORMAL, HIGH, HIGHEST
    }

    public static final class Ability {
        private final String name;
        private final Priority priority;

        public Ability(String name, Priority priority) {
            this.name = name;
            this.priority = priority;
        }

        public String getDisplayName() {
            return name;
        }

        public Priority getPriority() {
            return priority;
        }
    }

    // IVs or EVs in the order HP, Attack, Defence, Special Attack, Special Defence, Speed.
    public static final class Stats {
        private static final String[] NAMES = {"HP", "Atk", "Def", "SpA", "SpD", "Spe"};
        private final int[] values;

        public Stats(int[] values) {
            this.values = values;
        }

        /**
         * Indexed by position here, while Cobblemon keys IVs and EVs by stat.
         */
        public int get(int index) {
            return values[index];
        }

        @Override
        public String toString() {
            List<String> parts = new ArrayList<>();
            for (int i = 0; i < NAMES.length; i++) {
                parts.add(NAMES[i] + " " + values[i]);
            }
            return String.join(" / ", parts);
        }
    }

    public static final class MoveSet {
        private final Move[] moves = new Move[4];

        public List<Move> getMovesWithNulls() {
            return Arrays.asList(moves.clone());
        }

        public List<Move> getMoves() {
            return Arrays.stream(moves).filter(Objects::nonNull).toList();
        }

        public void clear() {
            Arrays.fill(moves, null);
        }

        public void setMove(int slot, Move move) {
            moves[slot] = move;
        }
    }

    public static final class BenchedMoves implements Iterable<BenchedMove> {
        private final List<BenchedMove> moves = new ArrayList<>();

        public void add(BenchedMove benched) {
            String name = benched.getMoveTemplate().getName();
            if (moves.stream().noneMatch(move -> move.getMoveTemplate().getName().equals(name))) {
                moves.add(benched);
            }
        }

        @Override
        public Iterator<BenchedMove> iterator() {
            return moves.iterator();
        }
    }
}
