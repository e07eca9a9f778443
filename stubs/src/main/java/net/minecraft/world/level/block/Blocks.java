// Plain stand-in for Minecraft's net.minecraft.world.level.block.Blocks, written for this mod: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", BlockBehaviour.Properties.of().air());
    public static final Block WATER = register("water", BlockBehaviour.Properties.of().liquid());
    /**
     * Apart from air and water, every block here gets bare default properties; Minecraft gives
     * each block its own hardness and sound, makes barrier unbreakable, and gives cactus,
     * sunflower and the pane their own shapes or collision.
     */
    public static final Block STONE = register("stone", BlockBehaviour.Properties.of());
    public static final Block DIRT = register("dirt", BlockBehaviour.Properties.of());
    public static final Block OAK_LOG = register("oak_log", BlockBehaviour.Properties.of());
    public static final Block SPRUCE_LOG = register("spruce_log", BlockBehaviour.Properties.of());
    public static final Block BIRCH_LOG = register("birch_log", BlockBehaviour.Properties.of());
    public static final Block JUNGLE_LOG = register("jungle_log", BlockBehaviour.Properties.of());
    public static final Block ACACIA_LOG = register("acacia_log", BlockBehaviour.Properties.of());
    public static final Block DARK_OAK_LOG = register("dark_oak_log", BlockBehaviour.Properties.of());
    public static final Block MANGROVE_LOG = register("mangrove_log", BlockBehaviour.Properties.of());
    public static final Block CHERRY_LOG = register("cherry_log", BlockBehaviour.Properties.of());
    public static final Block COAL_ORE = register("coal_ore", BlockBehaviour.Properties.of());
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", BlockBehaviour.Properties.of());
    public static final Block IRON_ORE = register("iron_ore", BlockBehaviour.Properties.of());
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", BlockBehaviour.Properties.of());
    public static final Block COPPER_ORE = register("copper_ore", BlockBehaviour.Properties.of());
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", BlockBehaviour.Properties.of());
    public static final Block GOLD_ORE = register("gold_ore", BlockBehaviour.Properties.of());
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", BlockBehaviour.Properties.of());
    public static final Block DIAMOND_ORE = register("diamond_ore", BlockBehaviour.Properties.of());
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", BlockBehaviour.Properties.of());
    public static final Block CACTUS = register("cactus", BlockBehaviour.Properties.of());
    public static final Block BARRIER = register("barrier", BlockBehaviour.Properties.of());
    public static final Block SUNFLOWER = register("sunflower", BlockBehaviour.Properties.of());
    public static final Block GRAY_STAINED_GLASS_PANE = register("gray_stained_glass_pane", BlockBehaviour.Properties.of());

    private Blocks() {}

    private static Block register(String name, BlockBehaviour.Properties properties) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Block(properties));
    }
}
