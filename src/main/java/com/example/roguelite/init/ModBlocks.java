/*
 * Declares three blocks under the roguelite namespace through one deferred register. Each field is
 * a supplier whose block exists only after the register, attached to the mod bus by register, has
 * fired.
 */
package com.example.roguelite.init;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("roguelite");

    // Resource nodes placed ONLY inside Run
    public static final Supplier<Block> RUN_LOG_NODE = BLOCKS.register(
        "run_log_node",
        () -> new Block(BlockBehaviour.Properties.of())
    );

    public static final Supplier<Block> RUN_STONE_NODE = BLOCKS.register(
        "run_stone_node",
        () -> new Block(BlockBehaviour.Properties.of())
    );

    public static final Supplier<Block> RUN_IRON_NODE = BLOCKS.register(
        "run_iron_node",
        () -> new Block(BlockBehaviour.Properties.of())
    );

    private ModBlocks() {}

    public static void register(IEventBus modBus) {
        // Must run while the mod is being constructed; reading a block supplier before
        // registration has fired throws.
        BLOCKS.register(modBus);
    }
}
