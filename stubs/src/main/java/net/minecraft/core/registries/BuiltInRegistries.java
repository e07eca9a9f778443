// Plain stand-in for Minecraft's net.minecraft.core.registries.BuiltInRegistries, written for this mod: only the members the mod calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /**
     * Unknown keys give null here; the game's give air.
     */
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Bootstrap: the vanilla constants register themselves when their classes load.
        Object blocks = Blocks.AIR;
        Object items = Items.AIR;
    }

    private BuiltInRegistries() {}
}
