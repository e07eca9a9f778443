/*
 * Places resource node blocks on the ground around each player for a wave and records every placed
 * position in one static set shared by all calls. spawnResourcesForWave asks spawnAroundPlayer for
 * each player and node type. spawnAroundPlayer gets random ring positions from findSurfaceSpot and
 * places a node on each one. clearAllRunBlocks later turns recorded positions that still hold a
 * node back into air and empties the set, and unregisterRunBlock drops a single position.
 */
package com.example.roguelite.resource;

import com.example.roguelite.init.ModBlocks;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;

public final class RunResourceManager {

    /**
     * Holds immutable copies so that a caller's mutable position can't change a stored hash key.
     */
    private static final Set<BlockPos> ACTIVE_RUN_BLOCKS = new HashSet<>();

    private RunResourceManager() {}

    public static void spawnResourcesForWave(ServerLevel level, int wave, List<ServerPlayer> players) {
        for (ServerPlayer player : players) {
            // Counts are attempts and grow with the wave: at wave 3 this gives 16 log tries at
            // 10–32 blocks, 9 stone tries at 12–36 and 4 iron tries (3 + 3/2 in integer division)
            // at 14–40.
            spawnAroundPlayer(level, player, ModBlocks.RUN_LOG_NODE.get(), 10 + wave * 2, 10, 32);
            spawnAroundPlayer(level, player, ModBlocks.RUN_STONE_NODE.get(), 6 + wave, 12, 36);

            if (wave >= 3) {
                spawnAroundPlayer(level, player, ModBlocks.RUN_IRON_NODE.get(), 3 + wave / 2, 14, 40);
            }
        }
    }

    public static void clearAllRunBlocks(ServerLevel level) {
        for (BlockPos pos : new HashSet<>(ACTIVE_RUN_BLOCKS)) {
            Block block = level.getBlockState(pos).getBlock();
            // Only positions that still hold a node are replaced, so a block that has since become
            // something else is left alone.
            if (isRunResourceBlock(block)) {
                level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
            }
        }
        // Positions that were skipped above are forgotten too.
        ACTIVE_RUN_BLOCKS.clear();
    }

    public static void unregisterRunBlock(BlockPos pos) {
        ACTIVE_RUN_BLOCKS.remove(pos);
    }

    private static void spawnAroundPlayer(ServerLevel level, ServerPlayer player, Block block, int count, int minRadius, int maxRadius) {
        for (int i = 0; i < count; i++) {
            BlockPos pos = findSurfaceSpot(level, player.blockPosition(), minRadius, maxRadius, 24);
            // A failed search wastes this attempt, so fewer than count nodes may be placed.
            if (pos == null) continue;

            if (level.getBlockState(pos).isAir()) {
                level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
                ACTIVE_RUN_BLOCKS.add(pos.immutable());
            }
        }
    }

    private static BlockPos findSurfaceSpot(ServerLevel level, BlockPos center, int minRadius, int maxRadius, int tries) {
        RandomSource random = level.random;

        for (int i = 0; i < tries; i++) {
            // Offsets are uniform over a square, and the next check removes the inner disc: with
            // minRadius 10, dx=6 and dz=7 give 85 < 100 and are rejected, while corner points
            // beyond maxRadius are kept.
            int dx = random.nextInt(maxRadius * 2 + 1) - maxRadius;
            int dz = random.nextInt(maxRadius * 2 + 1) - maxRadius;

            if (dx * dx + dz * dz < minRadius * minRadius) continue;

            int x = center.getX() + dx;
            int z = center.getZ() + dz;

            // The height is the first y above the highest motion-blocking non-leaf block, so place
            // is normally the cell resting on the surface.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

            BlockPos place = new BlockPos(x, y, z);
            BlockPos below = place.below();

            // Water below is turned into dirt before the check and stays dirt even if this try is
            // then rejected.
            if (level.getBlockState(below).is(Blocks.WATER)) {
                level.setBlock(below, Blocks.DIRT.defaultBlockState(), Block.UPDATE_ALL);
            }

            if (level.getBlockState(place).isAir() && level.getBlockState(below).isSolid()) {
                return place;
            }
        }

        return null;
    }

    /**
     * The block is compared by identity against this fixed list, so other woods and stone variants
     * give false.
     */
    public static boolean isNaturalBlockedResource(ServerLevel level, BlockPos pos) {
        Block block = level.getBlockState(pos).getBlock();

        return block == Blocks.OAK_LOG
                || block == Blocks.SPRUCE_LOG
                || block == Blocks.BIRCH_LOG
                || block == Blocks.JUNGLE_LOG
                || block == Blocks.ACACIA_LOG
                || block == Blocks.DARK_OAK_LOG
                || block == Blocks.MANGROVE_LOG
                || block == Blocks.CHERRY_LOG
                || block == Blocks.STONE
                || block == Blocks.COAL_ORE
                || block == Blocks.DEEPSLATE_COAL_ORE
                || block == Blocks.IRON_ORE
                || block == Blocks.DEEPSLATE_IRON_ORE
                || block == Blocks.COPPER_ORE
                || block == Blocks.DEEPSLATE_COPPER_ORE
                || block == Blocks.GOLD_ORE
                || block == Blocks.DEEPSLATE_GOLD_ORE
                || block == Blocks.DIAMOND_ORE
                || block == Blocks.DEEPSLATE_DIAMOND_ORE;
    }

    public static boolean isRunResourceBlock(Block block) {
        return block == ModBlocks.RUN_LOG_NODE.get()
                || block == ModBlocks.RUN_STONE_NODE.get()
                || block == ModBlocks.RUN_IRON_NODE.get();
    }
}
