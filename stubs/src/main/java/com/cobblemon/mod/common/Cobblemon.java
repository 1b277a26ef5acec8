// Stand-in for Cobblemon's main object: its permission validator and its party storage.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_3222;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();

    private final PermissionValidator permissionValidator = new PermissionValidator();
    private final Storage storage = new Storage();

    public PermissionValidator getPermissionValidator() {
        return permissionValidator;
    }

    public Storage getStorage() {
        return storage;
    }

    public static final class PermissionValidator {
        public boolean hasPermission(class_3222 player, String permission, int level) {
            return player.method_5687(level);
        }
    }

    public static final class Storage {
        private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();

        public PlayerPartyStore getParty(class_3222 player) {
            return parties.computeIfAbsent(player.method_5667(), uuid -> new PlayerPartyStore());
        }
    }
}
