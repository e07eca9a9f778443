/*
 * Enumerates wave mob roles; WaveWaveComposer never draws GIANT when composing waves.
 */
package com.example.roguelite.entity;

public enum WaveMobRole {
    NORMAL,
    RUNNER,
    RANGED,
    TANK,
    BRUTE,
    VINDICATOR,
    GIANT,
    POISON_ZOMBIE
}
