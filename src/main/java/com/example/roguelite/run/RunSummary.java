/*
 * Immutable pair of the wave a run reached and coins earned.
 */
package com.example.roguelite.run;

public record RunSummary(int waveReached, int coinsEarned) {
}
