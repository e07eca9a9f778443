/*
 * Client-side cache of owned artifacts, their cooldowns and the selected active artifact, replaced
 * whole by update on each server sync and emptied by clear. update keeps the selection valid,
 * cycleSelectedArtifact steps it, and key handling reads selection and cooldowns to decide whether
 * to request activation.
 */
package com.example.roguelite.client;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.network.S2CSyncArtifactPayload;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Données d'artefacts côté client, mises à jour par les payloads S2C.
 */
public final class ClientArtifactData {

    private static List<ArtifactType> owned = Collections.emptyList();
    /**
     * Cooldown per artifact from the last sync; the key handler reads an artifact missing from
     * this map as ready (0).
     */
    private static Map<ArtifactType, Integer> cooldowns = Collections.emptyMap();
    private static ArtifactType selectedArtifact = null;

    private ClientArtifactData() {
    }

    public static void update(S2CSyncArtifactPayload payload) {
        // Fresh copies replace the old collections, so getters hand out unmodifiable snapshots
        // that stay unchanged until the next sync.
        owned = List.copyOf(payload.owned());
        cooldowns = Map.copyOf(payload.cooldowns());

        // Sélectionner le premier artefact actif si la sélection est absente, perdue ou passive
        if (selectedArtifact == null || !owned.contains(selectedArtifact) || selectedArtifact.isPassive()) {
            selectedArtifact = getFirstActiveArtifact();
        }
    }

    public static void clear() {
        owned = Collections.emptyList();
        cooldowns = Collections.emptyMap();
        selectedArtifact = null;
    }

    public static List<ArtifactType> getOwned() {
        return owned;
    }

    public static Map<ArtifactType, Integer> getCooldowns() {
        return cooldowns;
    }

    public static ArtifactType getSelectedArtifact() {
        return selectedArtifact;
    }

    /**
     * Cycle vers l'artefact suivant (action touche C).
     * Ignore les artefacts passifs.
     */
    public static void cycleSelectedArtifact() {
        if (owned.isEmpty()) return;

        List<ArtifactType> actifs = owned.stream()
                .filter(t -> !t.isPassive())
                .toList();

        if (actifs.isEmpty()) return;

        if (selectedArtifact == null) {
            selectedArtifact = actifs.get(0);
            return;
        }

        // A selection no longer among the active owned artifacts restarts at the first one;
        // otherwise the index wraps, e.g. index 2 of 3 actives moves to 0.
        int currentIndex = actifs.indexOf(selectedArtifact);
        if (currentIndex == -1) {
            selectedArtifact = actifs.get(0);
        } else {
            int nextIndex = (currentIndex + 1) % actifs.size();
            selectedArtifact = actifs.get(nextIndex);
        }
    }

    private static ArtifactType getFirstActiveArtifact() {
        for (ArtifactType type : owned) {
            if (!type.isPassive()) return type;
        }
        // Null when nothing owned is active, which leaves update with no selection.
        return null;
    }
}
