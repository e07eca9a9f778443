// Plain stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState, written for this mod: only the members the mod calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** One state per block (no block properties in this stand-in). */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean isAir() { return block.isAir; }

    /** Air and liquids are not solid; every other block is. */
    public boolean isSolid() { return !block.isAir && !block.isLiquid; }

    @Override
    public String toString() { return block.toString(); }
}
