/*
 * Six augment rarity tiers; declaration order fixes the ordinals the codec transmits.
 */
package com.example.roguelite.augment;

/**
 * Rareté des augmentations.
 */
public enum AugmentRarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC,
    LEGENDARY,
    MYTHIC
}
