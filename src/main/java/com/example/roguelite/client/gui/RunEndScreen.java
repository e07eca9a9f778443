/*
 * Shows an end-of-run summary as a dimmed full-screen overlay with a centered panel giving the
 * wave reached and coins earned, plus two buttons. Each button sends a payload to the server and
 * then closes the screen. The panel geometry is computed the same way in init and render, so the
 * buttons land inside the drawn panel.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.network.C2SOpenPermanentShopPayload;
import com.example.roguelite.network.C2SRestartRunPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Screen displayed when a roguelite run ends.
 * Shows the wave reached and coins earned, with options to access
 * the permanent shop or restart the run.
 */
public class RunEndScreen extends Screen {
    private final int waveReached;
    private final int coinsEarned;

    public RunEndScreen(int waveReached, int coinsEarned) {
        super(Component.literal("Run terminée"));
        this.waveReached = waveReached;
        this.coinsEarned = coinsEarned;
    }

    @Override
    protected void init() {
        super.init();
        int panelWidth = 260;
        int panelHeight = 135;
        int x = (this.width - panelWidth) / 2;
        // Centers the panel and lifts it 25 px; for a 480×270 screen, x = 110 and y = 67 − 25 =
        // 42.
        int y = (this.height - panelHeight) / 2 - 25;
        // The button rows at y + 100 depend on matching the panel math in render.
        addRenderableWidget(Button.builder(Component.literal("Boutique"), btn -> {
            PacketDistributor.sendToServer(new C2SOpenPermanentShopPayload());
            onClose();
        }).bounds(x + 20, y + 100, 100, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Relancer"), btn -> {
            PacketDistributor.sendToServer(new C2SRestartRunPayload());
            onClose();
        }).bounds(x + 140, y + 100, 100, 20).build());
    }

    /**
     * Left empty so the default background is not drawn; render paints its own dim layer instead.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the summary is open.
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);
        int panelWidth = 260;
        int panelHeight = 135;
        int x = (this.width - panelWidth) / 2;
        int y = (this.height - panelHeight) / 2 - 25;
        // Drawing a second fill inset by 1 px leaves a one-pixel darker border.
        graphics.fill(x, y, x + panelWidth, y + panelHeight, 0xFF1E1E1E);
        graphics.fill(x + 1, y + 1, x + panelWidth - 1, y + panelHeight - 1, 0xFF2A2A2A);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, y + 10, 0xFFFFFF);
        graphics.drawCenteredString(this.font, "Vague atteinte : " + waveReached, this.width / 2, y + 35, 0xFFFFFF);
        graphics.drawCenteredString(this.font, "Coins gagnés : " + coinsEarned, this.width / 2, y + 50, 0xFFD54F);
        graphics.drawCenteredString(this.font, "Achats permanents disponibles", this.width / 2, y + 70, 0xCCCCCC);
        // Called last so the buttons draw on top of the panel.
        super.render(graphics, mouseX, mouseY, partialTick);
    }
}
