/*
 * Public mutable fields hold one level's wave progress, read and written directly by callers.
 * reset restores every field to its starting value.
 */
package com.example.roguelite.wave;

import java.util.UUID;

public class WaveState {

    public boolean active = false;

    public int currentWave = 0;

    public int totalToSpawn = 0;

    public int alreadySpawned = 0;

    public int intermissionTicks = 0;

    public int spawnCooldownTicks = 0;

    /**
     * Three separate flags, one for each kind of pending player choice.
     */
    public boolean waitingForAugmentChoice = false;
    public boolean waitingForArtifactChoice = false;
    public boolean waitingForClassChoice = false;

    public UUID leaderUuid = null;

    public void reset() {
        this.active = false;

        this.currentWave = 0;
        this.totalToSpawn = 0;
        this.alreadySpawned = 0;
        this.intermissionTicks = 0;
        this.spawnCooldownTicks = 0;

        this.waitingForAugmentChoice = false;
        this.waitingForArtifactChoice = false;
        this.waitingForClassChoice = false;

        // reset also forgets the leader, so a new run needs a new leader set.
        this.leaderUuid = null;
    }
}
