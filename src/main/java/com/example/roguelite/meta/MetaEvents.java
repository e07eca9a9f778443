/*
 * Applies a player's persistent meta progress to the game. On player clone, the stored meta record
 * is carried over to the new player. giveStartItems turns the record into run stat bonuses,
 * starting tools and possibly one random artifact. Both read and write through MetaSavedData, so
 * records outlive the session, while stat bonuses go into the player's RunPlayerStats. Stat
 * bonuses are added on every call to giveStartItems, whereas a tool is skipped when the player
 * already holds one.
 */
package com.example.roguelite.meta;

import com.example.roguelite.artifact.ArtifactManager;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.combat.RunPlayerStats;
import com.example.roguelite.combat.RunPlayerStatsManager;
import com.example.roguelite.coop.CoopManager;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.permanent.PermanentUpgradeHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MetaEvents {

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Both checks limit this to server-side players; a client-side clone copies nothing.
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) return;
        if (!(event.getOriginal() instanceof ServerPlayer oldPlayer)) return;

        // getCopy creates an empty record and marks it dirty if none exists, and set stores a
        // further copy, so the new player never shares an object with the old one.
        PlayerMeta oldMeta = MetaSavedData.get(oldPlayer.serverLevel()).getCopy(oldPlayer.getUUID());
        MetaSavedData.get(newPlayer.serverLevel()).set(newPlayer.getUUID(), oldMeta);
    }

    public static void giveStartItems(ServerPlayer player) {

        // getOrCreate returns the live stored record; it is only read here, so no markDirty call
        // is needed.
        PlayerMeta meta =
                MetaSavedData.get(player.serverLevel())
                        .getOrCreate(player.getUUID());

        RunPlayerStats stats = RunPlayerStatsManager.get(player);

        // ===== Пассивные улучшения =====

        int armorLvl = meta.getStartArmorLevel();
        // Each level above zero is converted to a bonus by PermanentUpgradeHelper; level 0 or a
        // negative level adds nothing.
        if (armorLvl > 0) {
            stats.addArmor(
                    PermanentUpgradeHelper.getArmorAmount(armorLvl)
            );
        }

        int healthLvl = meta.getStartHealthLevel();
        if (healthLvl > 0) {
            // The helper's health amount is doubled before it is added, e.g. a result of 3 adds
            // 6.0 max health.
            stats.addMaxHealth(
                    PermanentUpgradeHelper.getHealthAmount(healthLvl) * 2.0
            );
        }

        int critLvl = meta.getStartCritLevel();
        if (critLvl > 0) {
            stats.addCritChance(
                    PermanentUpgradeHelper.getCritPercent(critLvl)
            );
        }

        // ===== Стартовые инструменты =====
        if (meta.hasPickaxeUnlocked() && !hasAny(player, ModItems.RUN_PICKAXE.get())) {
            // The hasAny check stops a second pickaxe being given when one is already in any slot;
            // the axe below follows the same rule.
            player.getInventory().add(new ItemStack(ModItems.RUN_PICKAXE.get()));
        }
        if (meta.hasAxeUnlocked() && !hasAny(player, ModItems.RUN_AXE.get())) {
            player.getInventory().add(new ItemStack(ModItems.RUN_AXE.get()));
        }

        // ===== Артефакт =====
        if (meta.hasStartArtifact()) {
            giveRandomArtifact(player);
        }
    }

    // ==========================
    // ARTIFACT
    // ==========================

    private static void giveRandomArtifact(ServerPlayer player) {

        // Co-op status is read once before the loop, and coop-only artifacts are left out of the
        // pool for a solo player.
        boolean isInCoop = CoopManager.isInCoop(player);

        List<ArtifactType> available = new ArrayList<>();

        for (ArtifactType type : ArtifactType.values()) {

            if (ArtifactManager.hasArtifact(player, type)) continue;

            // ❗ Если артефакт требует кооп, но игрок не в кооперации - пропускаем

            if (type.requiresCoop() && !isInCoop) continue;

            available.add(type);
        }

        // When the player already owns every eligible artifact, nothing is given.
        if (available.isEmpty()) return;

        // Shuffling and then taking the first entry picks uniformly, e.g. 5 types with 2 owned and
        // 1 coop-only for a solo player leaves 2 candidates at 50% each.
        Collections.shuffle(available);
        ArtifactManager.addArtifact(player, available.get(0));
    }

    private static boolean hasAny(ServerPlayer player, Item item) {
        // Scans every slot the inventory reports, not only the main grid.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(item)) return true;
        }
        return false;
    }
}
