package com.example.roguelite.event;

import com.example.roguelite.init.ModBlocks;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * Règles sur les blocs dans les niveaux de run :
 * - Interdit de poser des blocs.
 * - Interdit de détruire les blocs qui ne sont pas des Run Nodes (bois/pierre/fer).
 */
public class RunBlockRulesEvents {

    // ── Casser des blocs : interdit sauf Run Nodes ────────────────

    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive()) return;

        Block broken = level.getBlockState(event.getPos()).getBlock();

        boolean isRunNode = broken == ModBlocks.RUN_LOG_NODE.get()
                         || broken == ModBlocks.RUN_STONE_NODE.get()
                         || broken == ModBlocks.RUN_IRON_NODE.get();

        if (!isRunNode) {
            event.setCanceled(true);
        }
    }

    // ── Poser des blocs : interdit ────────────────────────────────

    @SubscribeEvent
    public void onPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive()) return;

        event.setCanceled(true);
    }

    // ── Right-click avec un bloc en main : interdit ───────────────

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager wm = WaveManager.get(level);
        if (!wm.isActive()) return;

        ItemStack held = player.getMainHandItem();
        if (held.getItem() instanceof BlockItem) {
            event.setCanceled(true);
        }
    }
}
