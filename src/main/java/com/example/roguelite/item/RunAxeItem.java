/*
 * A plain Item subclass that adds no behaviour beyond its properties.
 */
package com.example.roguelite.item;

import net.minecraft.world.item.Item;

public class RunAxeItem extends Item {
    public RunAxeItem(Properties props) {
        super(props);
    }
}
