/*
 * Declares the mod's items in one deferred register under the roguelite namespace: three plain
 * materials built with default properties, and three tool items that each stack to one. The
 * Supplier fields return an item only once the register has been attached to the mod event bus and
 * the registry has been filled, so get() must not be called earlier.
 */
package com.example.roguelite.init;

import com.example.roguelite.item.RunAxeItem;
import com.example.roguelite.item.RunPickaxeItem;
import com.example.roguelite.item.RunSwordItem;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("roguelite");

    // Materials used ONLY inside Run
    public static final Supplier<Item> RUN_WOOD = ITEMS.registerItem("run_wood", Item::new, new Item.Properties());
    public static final Supplier<Item> RUN_STONE = ITEMS.registerItem("run_stone", Item::new, new Item.Properties());
    public static final Supplier<Item> RUN_IRON = ITEMS.registerItem("run_iron", Item::new, new Item.Properties());

    // Run tools
    public static final Supplier<Item> RUN_PICKAXE = ITEMS.register(
        "run_pickaxe",
        () -> new RunPickaxeItem(new Item.Properties().stacksTo(1))
    );

    public static final Supplier<Item> RUN_AXE = ITEMS.register(
        "run_axe",
        () -> new RunAxeItem(new Item.Properties().stacksTo(1))
    );

    public static final Supplier<Item> RUN_SWORD = ITEMS.register(
        "run_sword",
        () -> new RunSwordItem(new Item.Properties().stacksTo(1))
    );

    private ModItems() {}

    /**
     * Must be called while the mod is being set up; without it none of the entries above are
     * registered.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
