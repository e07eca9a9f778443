// Plain stand-in for Minecraft's net.minecraft.world.level.ItemLike, written for this mod: only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
