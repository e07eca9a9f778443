/*
 * The four run classes a player can hold; SWORDSMAN is the fallback.
 */
package com.example.roguelite.combat;

public enum RunClassType {
    SWORDSMAN,
    ARCHER,
    CHAD,
    CACTUS
}
