/*
 * Turns a wave number into a random list of mob roles by spending points. compose takes the
 * starting points from getBudgetForWave, then repeatedly draws one role uniformly from those
 * getAllowedRoles offers for the wave and remaining points, and subtracts the role's getCost
 * price. Later waves get more points and unlock more roles.
 */
package com.example.roguelite.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;

public final class WaveWaveComposer {

    private WaveWaveComposer() {
    }

    /**
     * The budget never goes negative because only affordable roles are offered, and the loop ends
     * once fewer than 2 points remain. For example, wave 1 starts with 7 points and can finish
     * with 1 point unspent.
     */
    public static List<WaveMobRole> compose(int wave, RandomSource random) {
        List<WaveMobRole> result = new ArrayList<>();
        int budget = getBudgetForWave(wave);

        while (budget > 0) {
            List<WaveMobRole> allowed = getAllowedRoles(wave, budget);

            if (allowed.isEmpty()) {
                break;
            }

            WaveMobRole role = allowed.get(random.nextInt(allowed.size()));
            result.add(role);
            budget -= getCost(role);
        }

        return result;
    }

    public static int getBudgetForWave(int wave) {
        // The four pieces join up: wave 3 gives 11, wave 6 gives 20, wave 10 gives 36 and wave 11
        // gives 41. Wave -3 gives -1, which yields an empty list.
        if (wave <= 3) return 5 + (wave * 2);
        if (wave <= 6) return 11 + ((wave - 3) * 3);
        if (wave <= 10) return 20 + ((wave - 6) * 4);
        return 36 + ((wave - 10) * 5);
    }

    private static List<WaveMobRole> getAllowedRoles(int wave, int budget) {
        List<WaveMobRole> list = new ArrayList<>();

        if (budget >= getCost(WaveMobRole.NORMAL)) {
            list.add(WaveMobRole.NORMAL);
        }

        if (budget >= getCost(WaveMobRole.RUNNER)) {
            list.add(WaveMobRole.RUNNER);
        }

        if (wave >= 2 && budget >= getCost(WaveMobRole.RANGED)) {
            list.add(WaveMobRole.RANGED);
        }

        if (wave >= 3 && budget >= getCost(WaveMobRole.POISON_ZOMBIE)) {
            list.add(WaveMobRole.POISON_ZOMBIE);
        }

        if (wave >= 4 && budget >= getCost(WaveMobRole.TANK)) {
            list.add(WaveMobRole.TANK);
        }

        if (wave >= 8 && budget >= getCost(WaveMobRole.VINDICATOR)) {
            list.add(WaveMobRole.VINDICATOR);
        }

        if (wave >= 12 && budget >= getCost(WaveMobRole.BRUTE)) {
            list.add(WaveMobRole.BRUTE);
        }

        return list;
    }

    private static int getCost(WaveMobRole role) {
        return switch (role) {
            case NORMAL -> 2;
            case RUNNER -> 2;
            case RANGED -> 3;
            case POISON_ZOMBIE -> 4;
            case TANK -> 4;
            case BRUTE -> 8;
            case VINDICATOR -> 10;
            // GIANT has a price but getAllowedRoles never offers it.
            case GIANT -> 999;
        };
    }
}
