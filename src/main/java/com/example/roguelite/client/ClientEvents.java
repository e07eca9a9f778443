/*
 * Draws the stats and artifact HUD overlays after the vanilla GUI, and turns C and V presses into
 * artifact cycling and activation during a run. Key state is polled from the window on every key
 * event and compared with the previous poll, so a held key acts once; the flags live on the
 * instance, so one registered object must handle events.
 */
package com.example.roguelite.client;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.client.gui.ArtifactHudOverlay;
import com.example.roguelite.client.gui.PlayerStatsOverlay;
import com.example.roguelite.network.C2SActivateArtifactPayload;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Handles client-side GUI and input events.
 */
public final class ClientEvents {

    private boolean vKeyWasDown = false;
    private boolean cKeyWasDown = false;

    @SubscribeEvent
    public void onRenderGui(RenderGuiEvent.Post event) {
        // Both overlays get the same partial tick; stats draw first, so the artifact HUD paints
        // over them where they overlap.
        PlayerStatsOverlay.render(
                event.getGuiGraphics(),
                event.getPartialTick().getGameTimeDeltaPartialTick(true)
        );
        ArtifactHudOverlay.render(
                event.getGuiGraphics(),
                event.getPartialTick().getGameTimeDeltaPartialTick(true)
        );
    }

    @SubscribeEvent
    public void onKeyInput(InputEvent.Key event) {
        Minecraft mc = Minecraft.getInstance();
        // Returning here skips the flag updates, so a key pressed while a screen is open and still
        // held when it closes counts as a fresh press.
        if (mc.player == null || mc.screen != null) return;
        if (!ClientStatsData.isInRun()) return;

        long window = mc.getWindow().getWindow();

        // Touche C : cycle vers l'artefact suivant
        boolean cKeyDown = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_C);
        if (cKeyDown && !cKeyWasDown) {
            ClientArtifactData.cycleSelectedArtifact();
        }
        cKeyWasDown = cKeyDown;

        // Touche V : utilise l'artefact sélectionné
        boolean vKeyDown = InputConstants.isKeyDown(window, GLFW.GLFW_KEY_V);
        if (vKeyDown && !vKeyWasDown) {
            ArtifactType selected = ClientArtifactData.getSelectedArtifact();
            if (selected != null && !selected.isPassive()) {
                // Cooldown is checked locally from the last sync, a missing entry counting as
                // ready, so a press during cooldown sends nothing.
                int cd = ClientArtifactData.getCooldowns().getOrDefault(selected, 0);
                if (cd <= 0) {
                    PacketDistributor.sendToServer(new C2SActivateArtifactPayload(selected));
                }
            }
        }
        vKeyWasDown = vKeyDown;
    }
}
