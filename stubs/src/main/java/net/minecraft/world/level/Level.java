// Plain stand-in for Minecraft's net.minecraft.world.level.Level, written for this mod: only the members the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * A flat world: stone below y=60, dirt from 60 to 63, air from 64 up. Changed blocks are kept in a map.
 * Entities live in a list.
 */
public abstract class Level {
    private static final int BOTTOM_Y = -64;
    private static final int DIRT_FROM_Y = 60;
    private static final int AIR_FROM_Y = 64;

    public final RandomSource random = RandomSource.create();

    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final DamageSources damageSources;
    private final Scoreboard scoreboard = new Scoreboard();

    protected Level() {
        this.damageSources = new DamageSources(this);
    }

    public MinecraftServer getServer() { return null; }

    public long getGameTime() { return gameTime; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return damageSources; }

    public Scoreboard getScoreboard() { return scoreboard; }

    public abstract List<? extends Player> players();

    // ── Blocks ─────────────────────────────────────────────────────

    public BlockState getBlockState(BlockPos pos) {
        BlockState changed = changedBlocks.get(pos);
        return changed != null ? changed : naturalState(pos.getY());
    }

    private static BlockState naturalState(int y) {
        if (y < BOTTOM_Y || y >= AIR_FROM_Y) return Blocks.AIR.defaultBlockState();
        return (y < DIRT_FROM_Y ? Blocks.STONE : Blocks.DIRT).defaultBlockState();
    }

    /** Sets the block; {@code flags} are accepted and ignored. Returns false if nothing changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (getBlockState(pos) == state) return false;
        BlockPos key = pos.immutable();
        if (naturalState(key.getY()) == state) changedBlocks.remove(key);
        else changedBlocks.put(key, state);
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always air here; vanilla keeps the block's fluid and adds the moving flag for isMoving.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Turns the block to air; with {@code dropBlock} its item (if it has one) drops as an ItemEntity. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        // Drops the block's own item; vanilla drops its loot-table result instead.
        ItemStack drop = new ItemStack(state.getBlock().asItem());
        if (dropBlock && !drop.isEmpty()) {
            addFreshEntity(new ItemEntity(this, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, drop));
        }
        return true;
    }

    /** True when no solid block overlaps the box (the entity is not looked at here). */
    public boolean noCollision(Entity entity, AABB box) {
        // Solid blocks count as full cubes; vanilla uses collision shapes and also checks entities
        // and the world border.
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++) {
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++) {
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++) {
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) return false;
                }
            }
        }
        return true;
    }

    /** The y of the first air block above the highest non-air block of the column (every type alike). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = AIR_FROM_Y - 1;
        for (BlockPos pos : changedBlocks.keySet()) {
            if (pos.getX() == x && pos.getZ() == z && pos.getY() > top) top = pos.getY();
        }
        for (int y = top; y >= BOTTOM_Y; y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) return y + 1;
        }
        return BOTTOM_Y;
    }

    // ── Entities ───────────────────────────────────────────────────

    /** Posts EntityJoinLevelEvent; adds the entity unless a listener cancels it. */
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.add(entity);
        return true;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity.isRemoved() || !type.isInstance(entity)) continue;
            T t = type.cast(entity);
            if (entity.getBoundingBox().intersects(area) && filter.test(t)) found.add(t);
        }
        return found;
    }

    // ── Effects nobody sees in this stand-in ───────────────────────

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
