package com.example.roguelite.item;

import net.minecraft.world.item.Item;

// Пока просто item как заглушка
public class RunSwordItem extends Item {
    public RunSwordItem(Properties props) {
        super(props);
    }
}
