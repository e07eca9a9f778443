/*
 * Maps each player UUID to a PlayerMeta, creating an empty one on first lookup and then returning
 * that same live object; it shares nothing with MetaSavedData.
 */
package com.example.roguelite.meta;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Simple in-memory meta storage; nothing here is persisted.
 */
public final class MetaManager {

    private static final Map<UUID, PlayerMeta> DATA = new HashMap<>();

    private MetaManager() {
    }

    public static PlayerMeta get(ServerPlayer player) {
        return DATA.computeIfAbsent(player.getUUID(), id -> new PlayerMeta());
    }
}
