// Plain stand-in for NeoForge's net.neoforged.neoforge.event.entity.player.PlayerInteractEvent, written for this mod: only the members the mod calls.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    /** A right click on the block at {@code pos}; cancel to stop the use (and a placement). */
    public static class RightClickBlock extends PlayerInteractEvent implements ICancellableEvent {
        /** Glue constructor (NeoForge's also takes the hand and the hit). */
        public RightClickBlock(Player player, BlockPos pos) {
            super(player, pos);
        }
    }
}
