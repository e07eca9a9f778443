/*
 * Offers up to three augment cards, each tinted by rarity, and sends the chosen card's index to
 * the server before closing. init lays out a centered panel and one choose button per card,
 * storing the geometry in fields that render reads to draw the matching cards. Card text comes
 * from translation keys built from the augment type and rarity names, with the augment's value
 * passed into the name as a format argument.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.augment.AugmentChoice;
import com.example.roguelite.augment.AugmentRarity;
import com.example.roguelite.network.C2SPickAugmentPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class AugmentChoiceScreen extends Screen {

    /**
     * Only the first three entries get cards and buttons; an entry's list position is the index
     * sent with C2SPickAugmentPayload.
     */
    private final List<AugmentChoice> choices;
    private int panelX, panelY, panelWidth, panelHeight;
    private int cardWidth, cardHeight, spacing;

    public AugmentChoiceScreen(List<AugmentChoice> choices) {
        super(Component.translatable("gui.roguelite.augment_choice"));
        this.choices = choices;
    }

    @Override
    protected void init() {
        super.init();
        int screenW = this.width;
        int screenH = this.height;

        panelWidth = Math.min(560, screenW - 20);
        panelHeight = 150;
        panelX = (screenW - panelWidth) / 2;
        panelY = (screenH - panelHeight) / 2;

        spacing = 8;
        // The width is always split for three cards, whatever the number of choices. Example: a
        // 560 px panel gives (560 - 40 - 16) / 3 = 168 px per card.
        cardWidth = (panelWidth - 40 - spacing * 2) / 3;
        cardHeight = 80;

        int startX = panelX + 20;
        int cardY = panelY + 28;

        for (int i = 0; i < choices.size() && i < 3; i++) {
            final int x = startX + i * (cardWidth + spacing);
            final int index = i;
            // The button spans card rows 52 to 70 of the 80 px card, below the three text lines
            // drawn at 8, 22 and 36.
            addRenderableWidget(Button.builder(
                    Component.translatable("gui.roguelite.choose"),
                    btn -> {
                        PacketDistributor.sendToServer(new C2SPickAugmentPayload(index));
                        this.onClose();
                    }
            ).bounds(x + 10, cardY + 52, cardWidth - 20, 18).build());
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // With Escape disabled, the choose buttons are what call onClose in this class.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // bloque le background menu
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The whole screen is dimmed here because renderBackground is overridden to draw nothing.
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);

        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF1E1E1E);
        graphics.fill(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + panelHeight - 1, 0xFF2A2A2A);

        graphics.drawCenteredString(this.font, this.title, this.width / 2, panelY + 8, 0xFFFFFF);

        int startX = panelX + 20;
        int cardY = panelY + 28;

        for (int i = 0; i < choices.size() && i < 3; i++) {
            int x = startX + i * (cardWidth + spacing);
            AugmentChoice choice = choices.get(i);

            // Both switch expressions map each rarity to an opaque ARGB color: bgColor fills the
            // card and borderColor forms its one-pixel edge.
            int bgColor = switch (choice.rarity()) {
                case COMMON -> 0xFF3A3A3A;
                case UNCOMMON -> 0xFF244A24;
                case RARE -> 0xFF223A66;
                case EPIC -> 0xFF5A2A7A;
                case LEGENDARY -> 0xFF6A4300;
                case MYTHIC -> 0xFF661F33;
            };
            int borderColor = switch (choice.rarity()) {
                case COMMON -> 0xFF777777;
                case UNCOMMON -> 0xFF55CC55;
                case RARE -> 0xFF66A3FF;
                case EPIC -> 0xFFD580FF;
                case LEGENDARY -> 0xFFFFB347;
                case MYTHIC -> 0xFFFF5C8A;
            };

            graphics.fill(x, cardY, x + cardWidth, cardY + cardHeight, borderColor);
            graphics.fill(x + 1, cardY + 1, x + cardWidth - 1, cardY + cardHeight - 1, bgColor);

            String nameKey = "augment.roguelite." + choice.type().name().toLowerCase() + ".name";
            // The formatted value is passed as the translation's format argument, so a name string
            // with a placeholder shows the number.
            String displayName = I18n.get(nameKey, formatValue(choice.value()));
            graphics.drawCenteredString(this.font, Component.literal(displayName), x + cardWidth / 2, cardY + 8, 0xFFFFFF);

            String rarityKey = "augment.roguelite.rarity." + choice.rarity().name().toLowerCase();
            graphics.drawCenteredString(this.font, Component.literal(I18n.get(rarityKey)), x + cardWidth / 2, cardY + 22, getRarityColor(choice.rarity()));

            String descKey = "augment.roguelite." + choice.type().name().toLowerCase() + ".desc";
            graphics.drawCenteredString(this.font, Component.literal(I18n.get(descKey)), x + cardWidth / 2, cardY + 36, 0xDDDDDD);
        }

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    private int getRarityColor(AugmentRarity rarity) {
        return switch (rarity) {
            case COMMON -> 0xFFFFFF;
            case UNCOMMON -> 0x55FF55;
            case RARE -> 0x5599FF;
            case EPIC -> 0xCC66FF;
            case LEGENDARY -> 0xFFAA00;
            case MYTHIC -> 0xFF3366;
        };
    }

    /**
     * Whole numbers print without a decimal part, so 5.0 becomes 5, while 2.5 stays 2.5.
     */
    private String formatValue(double value) {
        if (value == (long) value) return String.valueOf((long) value);
        return String.valueOf(value);
    }
}
