/*
 * Controls block breaking by a server player while the WaveManager for that level is active.
 * Blocks that RunResourceManager reports as natural resources cannot be broken at all. The three
 * run node blocks always have the normal break cancelled. When the player holds the matching run
 * tool, the handler removes the node itself, unregisters its position and spawns a fixed drop.
 * Every other block breaks normally.
 */
package com.example.roguelite.resource;

import com.example.roguelite.init.ModBlocks;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.item.RunAxeItem;
import com.example.roguelite.item.RunPickaxeItem;
import com.example.roguelite.wave.WaveManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class RunResourceEvents {

    @SubscribeEvent
    public void onBreak(BlockEvent.BreakEvent event) {
        // Only server-side players with a ServerLevel continue, because WaveManager.get needs a
        // ServerLevel.
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;

        WaveManager manager = WaveManager.get(level);
        if (!manager.isActive()) return;

        BlockPos pos = event.getPos();
        Block block = level.getBlockState(pos).getBlock();
        ItemStack held = player.getMainHandItem();

        // klocki naturalnego świata blokujemy podczas roguelite run
        if (RunResourceManager.isNaturalBlockedResource(level, pos)) {
            event.setCanceled(true);
            return;
        }

        // sztuczne drzewo
        if (block == ModBlocks.RUN_LOG_NODE.get()) {
            // The break is cancelled before the tool check, so hitting a node with the wrong tool
            // leaves it in place and produces no normal drops.
            event.setCanceled(true);

            if (!(held.getItem() instanceof RunAxeItem)) {
                return;
            }

            // Because the event is cancelled, the block has to be removed by hand. It is then
            // unregistered so RunResourceManager no longer tracks this position.
            level.removeBlock(pos, false);
            RunResourceManager.unregisterRunBlock(pos);

            // A log node gives 2 run wood. A stone node gives 2 run stone. An iron node gives 1
            // run iron.
            drop(level, pos, new ItemStack(ModItems.RUN_WOOD.get(), 2));
            return;
        }

        // sztuczny kamień
        if (block == ModBlocks.RUN_STONE_NODE.get()) {
            event.setCanceled(true);

            // Stone and iron nodes both accept any RunPickaxeItem.
            if (!(held.getItem() instanceof RunPickaxeItem)) {
                return;
            }

            level.removeBlock(pos, false);
            RunResourceManager.unregisterRunBlock(pos);

            drop(level, pos, new ItemStack(ModItems.RUN_STONE.get(), 2));
            return;
        }

        // sztuczna ruda żelaza
        if (block == ModBlocks.RUN_IRON_NODE.get()) {
            event.setCanceled(true);

            if (!(held.getItem() instanceof RunPickaxeItem)) {
                return;
            }

            level.removeBlock(pos, false);
            RunResourceManager.unregisterRunBlock(pos);

            drop(level, pos, new ItemStack(ModItems.RUN_IRON.get(), 1));
        }
    }

    /**
     * Spawns the stack at the centre of the block (+0.5 on each axis) instead of at its corner.
     */
    private void drop(ServerLevel level, BlockPos pos, ItemStack stack) {
        ItemEntity entity = new ItemEntity(
                level,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                stack
        );
        level.addFreshEntity(entity);
    }
}
