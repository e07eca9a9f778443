/*
 * Tracks bleed stacks per living target, keyed by the target's UUID in one shared static map.
 * addStack creates or grows a target's state and refreshes a visible custom name showing the
 * count, such as "x3 saignement" for three stacks. clear drops the state and hides any custom
 * name, and entries exposes the live map to callers that walk every bleeding target.
 */
package com.example.roguelite.combat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class BleedManager {
    public static class BleedState {
        public UUID ownerUuid;
        public int stacks;
        /**
         * Starts at 20 for each new state; nothing in this class counts it down.
         */
        public int ticksUntilNextProc = 20;
    }

    private static final Map<UUID, BleedState> BLEEDS = new HashMap<>();

    private BleedManager() {
    }

    public static void addStack(LivingEntity target, UUID ownerUuid) {
        BleedState state = BLEEDS.computeIfAbsent(target.getUUID(), id -> new BleedState());
        // The most recent attacker replaces any earlier owner, while the stack count keeps
        // growing.
        state.ownerUuid = ownerUuid;
        state.stacks++;
        updateDisplay(target, state.stacks);
    }

    public static BleedState get(LivingEntity target) {
        return BLEEDS.get(target.getUUID());
    }

    public static void clear(LivingEntity target) {
        BLEEDS.remove(target.getUUID());
        if (target.hasCustomName()) {
            target.setCustomName(null);
            target.setCustomNameVisible(false);
        }
    }

    public static Iterable<Map.Entry<UUID, BleedState>> entries() {
        return BLEEDS.entrySet();
    }

    public static void updateDisplay(LivingEntity target, int stacks) {
        target.setCustomName(Component.literal("x" + stacks + " saignement"));
        target.setCustomNameVisible(true);
    }
}
