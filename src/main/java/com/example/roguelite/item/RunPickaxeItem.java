/*
 * A plain Item subclass that only passes its properties to Item.
 */
package com.example.roguelite.item;

import net.minecraft.world.item.Item;

public class RunPickaxeItem extends Item {
    public RunPickaxeItem(Properties props) {
        super(props);
    }
}
