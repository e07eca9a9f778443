/*
 * Static price and effect tables for permanent upgrades. Cost methods take the current level and
 * return -1 once the level is at or above the cap. Effect methods take the owned level and turn it
 * into a bonus.
 */
package com.example.roguelite.permanent;

public final class PermanentUpgradeHelper {

    private PermanentUpgradeHelper() {}

    /** Każdy kolejny poziom jest o 75% droższy od poprzedniego. */
    public static int getCoinBonusCost(int currentLevel) {
        // Capped at level 10, so purchases stop after the tenth level.
        if (currentLevel >= 10) return -1;
        // Level 0 costs 100, level 1 costs 175, and level 2 costs round(306.25) = 306. Negative
        // levels are not checked and give fractional bases.
        return (int) Math.round(100d * Math.pow(1.75d, currentLevel));
    }

    /** +10% coinów per poziom. */
    public static int getCoinBonusPercent(int level) {
        return level * 10;
    }

    /** Poziom 0 -> 1: 2000, poziom 1 -> 2: 10000. */
    public static int getReviveCost(int currentLevel) {
        // Any level other than 0 or 1 returns -1, including negative levels, so the upgrade tops
        // out at level 2.
        return switch (currentLevel) {
            case 0 -> 2000;
            case 1 -> 10000;
            default -> -1;
        };
    }

    /** 1. poziom -> 50% HP, 2. poziom -> 100% HP. */
    public static int getRevivePercentHp(int level) {
        return switch (level) {
            case 1 -> 50;
            case 2 -> 100;
            default -> 0;
        };
    }

    /** Sztywna cena. */
    public static int getArcherCost() {
        return 5000;
    }

    public static int getArmorCost(int currentLevel) {
        // The cap is 6 levels. The last purchase, at level 5, costs round(200 * 18.89568) = 3779.
        if (currentLevel >= 6) return -1;
        return (int) Math.round(200d * Math.pow(1.8d, currentLevel));
    }

    public static int getArmorAmount(int level) {
        // At the cap of 6 levels this gives 30.
        return level * 5;
    }

    public static int getHealthCost(int currentLevel) {
        if (currentLevel >= 10) return -1;
        // The last purchase, at level 9, costs round(500 * 68.7195) = 34360.
        return (int) Math.round(500d * Math.pow(1.6d, currentLevel));
    }

    public static int getHealthAmount(int level) {
        return level;
    }

    public static int getCritCost(int currentLevel) {
        // At most 5 levels. Level 4 costs round(650 * 8.3521) = 5429, so the maximum crit bonus is
        // 10%.
        if (currentLevel >= 5) return -1;
        return (int) Math.round(650d * Math.pow(1.7d, currentLevel));
    }

    /** +2% crit chance per poziom. */
    public static int getCritPercent(int level) {
        return level * 2;
    }

    public static int getArtifactCost() {
        return 10000;
    }

    public static int getChadCost() {
        return 5000;
    }
}
