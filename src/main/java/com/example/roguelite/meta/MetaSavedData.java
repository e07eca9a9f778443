/*
 * Stores each player's PlayerMeta in world saved data, keyed by UUID, and converts the map to and
 * from an NBT list of compound entries. get always resolves the instance from the overworld's data
 * storage, so every dimension sees the same map; the factory calls create for a new world and load
 * for an existing file. Records handed out by getOrCreate are live, so whoever changes one must
 * call markDirty or the change may not be written.
 */
package com.example.roguelite.meta;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class MetaSavedData extends SavedData {

    /**
     * Key under which the data is stored; changing it would leave progress saved under the old key
     * unread.
     */
    public static final String ID = "roguelite_meta";

    private final Map<UUID, PlayerMeta> playerData = new HashMap<>();

    public static MetaSavedData create() {
        return new MetaSavedData();
    }

    // ✅ NBT → данные
    public static MetaSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        MetaSavedData data = new MetaSavedData();

        // A missing players list reads as empty, so a fresh tag loads with no players.
        ListTag players = tag.getList("players", Tag.TAG_COMPOUND);

        for (int i = 0; i < players.size(); i++) {
            CompoundTag entry = players.getCompound(i);

            UUID uuid = entry.getUUID("uuid");

            PlayerMeta meta = new PlayerMeta();

            // Coins go through addCoins, which ignores non-positive values, so a stored negative
            // balance loads as 0; missing int keys read as 0 and missing booleans as false, and
            // every key here must match one written in save.
            meta.addCoins(entry.getInt("coins"));
            meta.setCoinBonusLevel(entry.getInt("coin_bonus_level"));
            meta.setReviveLevel(entry.getInt("revive_level"));
            meta.setStartShieldLevel(entry.getInt("start_shield_level"));
            meta.setStartArmorLevel(entry.getInt("start_armor_level"));
            meta.setStartHealthLevel(entry.getInt("start_health_level"));
            meta.setStartCritLevel(entry.getInt("start_crit_level"));
            meta.setStartArtifact(entry.getBoolean("start_artifact"));
            meta.setArcherUnlocked(entry.getBoolean("archer_unlocked"));
            meta.setChadUnlocked(entry.getBoolean("chad_unlocked"));
            meta.setPickaxeUnlocked(entry.getBoolean("pickaxe_unlocked"));
            meta.setAxeUnlocked(entry.getBoolean("axe_unlocked"));

            // A duplicate UUID in the list overwrites the earlier entry.
            data.playerData.put(uuid, meta);
        }

        return data;
    }

    public static MetaSavedData get(ServerLevel level) {
        return level.getServer().overworld().getDataStorage()
                .computeIfAbsent(
                        new SavedData.Factory<>(
                                MetaSavedData::create,
                                MetaSavedData::load
                        ),
                        ID
                );
    }

    /**
     * A new record marks the data dirty, so a new player's entry is written even if it is never
     * changed.
     */
    public PlayerMeta getOrCreate(UUID uuid) {
        PlayerMeta meta = playerData.get(uuid);
        if (meta == null) {
            meta = new PlayerMeta();
            playerData.put(uuid, meta);
            setDirty();
        }
        return meta;
    }

    /**
     * The copy is detached: edits to it are not stored unless passed back through set.
     */
    public PlayerMeta getCopy(UUID uuid) {
        return getOrCreate(uuid).copy();
    }

    public void set(UUID uuid, PlayerMeta meta) {
        // Storing a copy keeps later edits to the caller's object out of the saved map.
        playerData.put(uuid, meta.copy());
        setDirty();
    }

    public void markDirty() {
        setDirty();
    }

    // ✅ ДАННЫЕ → NBT
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {

        // The whole list is rebuilt from the current map on every save, using the same keys that
        // load reads.
        ListTag players = new ListTag();

        for (var entry : playerData.entrySet()) {

            CompoundTag playerTag = new CompoundTag();
            PlayerMeta meta = entry.getValue();

            playerTag.putUUID("uuid", entry.getKey());

            playerTag.putInt("coins", meta.getCoins());
            playerTag.putInt("coin_bonus_level", meta.getCoinBonusLevel());
            playerTag.putInt("revive_level", meta.getReviveLevel());
            playerTag.putInt("start_shield_level", meta.getStartShieldLevel());
            playerTag.putInt("start_armor_level", meta.getStartArmorLevel());
            playerTag.putInt("start_health_level", meta.getStartHealthLevel());
            playerTag.putInt("start_crit_level", meta.getStartCritLevel());
            playerTag.putBoolean("start_artifact", meta.hasStartArtifact());
            playerTag.putBoolean("archer_unlocked", meta.hasArcherUnlocked());
            playerTag.putBoolean("chad_unlocked", meta.hasChadUnlocked());
            playerTag.putBoolean("pickaxe_unlocked", meta.hasPickaxeUnlocked());
            playerTag.putBoolean("axe_unlocked", meta.hasAxeUnlocked());

            players.add(playerTag);
        }

        tag.put("players", players);

        return tag;
    }
}
