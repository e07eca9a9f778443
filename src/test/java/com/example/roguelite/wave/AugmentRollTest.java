/*
 * Checks statistically that WaveManager.rollRarity moves its odds toward rarer augments as luck
 * rises and doubles the mythic odds when the amulette flag is set. Each setting is tallied over
 * 200,000 rolls from a generator with the same seed, so the three tallies repeat from run to run.
 */
package com.example.roguelite.wave;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.roguelite.augment.AugmentRarity;

import net.minecraft.util.RandomSource;
import org.junit.jupiter.api.Test;

class AugmentRollTest {

    /** Job 5: luck makes rarer augments more frequent; the Amulette de Chance doubles the mythic frequency. */
    @Test
    void luckAndAmuletteFavourRarerAugments() {
        int[] plain = rolls(0, false);
        int[] lucky = rolls(100, false);
        int[] amulette = rolls(0, true);

        assertTrue(lucky[AugmentRarity.COMMON.ordinal()] < plain[AugmentRarity.COMMON.ordinal()]);
        for (int i = AugmentRarity.RARE.ordinal(); i < plain.length; i++) {
            // Each rarity from RARE to the last constant must gain rolls with luck 100, and on
            // failure the message prints both tallies.
            assertTrue(lucky[i] > plain[i], AugmentRarity.values()[i] + ": " + lucky[i] + " vs " + plain[i]);
        }
        double mythicRatio = (double) amulette[AugmentRarity.MYTHIC.ordinal()] / plain[AugmentRarity.MYTHIC.ordinal()];
        // About twice the mythic rolls, such as 400 against 200, gives a ratio of 2.0, and the
        // band leaves room for sampling noise.
        assertTrue(mythicRatio > 1.8 && mythicRatio < 2.2, "mythic ratio " + mythicRatio);
        assertTrue(plain[AugmentRarity.MYTHIC.ordinal()] > 0);
    }

    private static int[] rolls(double luck, boolean amulette) {
        RandomSource random = RandomSource.create(7);
        int[] counts = new int[AugmentRarity.values().length];
        for (int i = 0; i < 200_000; i++) {
            counts[WaveManager.rollRarity(random, luck, amulette).ordinal()]++;
        }
        return counts;
    }
}
