/*
 * Shows up to three artifact offers as side-by-side cards over a dimmed screen and sends the
 * picked card's index to the server. init computes the panel and card geometry into fields and
 * adds one choose button per card. render reuses those fields to draw the panel, then each card's
 * colored border, name, passive or active label and wrapped description, and finally lets the
 * superclass draw the buttons. Names and descriptions come from translation keys built from the
 * artifact type, falling back to the type's own text when no translation exists.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.artifact.ArtifactData;
import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.network.C2SPickArtifactPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ArtifactChoiceScreen extends Screen {

    /**
     * Offered artifacts in display order; only the first three get cards, and a card's position in
     * this list is the index sent to the server.
     */
    private final List<ArtifactData> choices;
    private int panelX, panelY, panelWidth, panelHeight;
    private int cardWidth, cardHeight, spacing;

    public ArtifactChoiceScreen(List<ArtifactData> choices) {
        super(Component.translatable("gui.roguelite.artifact_choice"));
        this.choices = choices;
    }

    @Override
    protected void init() {
        super.init();
        int screenW = this.width;
        int screenH = this.height;
        int count = Math.min(choices.size(), 3);

        // The panel keeps a 10 px margin on each side in narrow windows and is centered both
        // horizontally and vertically.
        panelWidth = Math.min(580, screenW - 20);
        panelHeight = 180;
        panelX = (screenW - panelWidth) / 2;
        panelY = (screenH - panelHeight) / 2;

        spacing = 10;
        // Example: a 580 px panel with three cards gives (580 - 40 - 2 * 10) / 3 = 173 px per
        // card, with 20 px side margins and 10 px gaps.
        cardWidth = (panelWidth - 40 - spacing * (count - 1)) / count;
        cardHeight = 110;

        int startX = panelX + 20;
        int cardY = panelY + 32;

        for (int i = 0; i < count; i++) {
            final int x = startX + i * (cardWidth + spacing);
            final int index = i;

            // Each button sends its card's position in choices, then closes the screen; it sits 10
            // px inside the card's sides, and its bottom edge is at 110 - 26 + 18 = 102, which is
            // 8 px above the card's bottom.
            addRenderableWidget(Button.builder(
                    Component.translatable("gui.roguelite.choose"),
                    btn -> {
                        PacketDistributor.sendToServer(new C2SPickArtifactPayload(index));
                        this.onClose();
                    }
            ).bounds(x + 10, cardY + cardHeight - 26, cardWidth - 20, 18).build());
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // With Escape disabled, the choose buttons are what call onClose in this class, so the
        // player has to pick a card.
        return false;
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running behind this screen instead of pausing.
        return false;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // bloque le background menu
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Because renderBackground draws nothing, this translucent black fill is what dims the
        // world behind the panel.
        graphics.fill(0, 0, this.width, this.height, 0xCC000000);

        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, 0xFF3A2A00);
        graphics.fill(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + panelHeight - 1, 0xFF1E1A0A);

        graphics.fill(panelX, panelY, panelX + panelWidth, panelY + 2, 0xFFFFAA00);
        graphics.fill(panelX, panelY + panelHeight - 2, panelX + panelWidth, panelY + panelHeight, 0xFFFFAA00);
        graphics.fill(panelX, panelY, panelX + 2, panelY + panelHeight, 0xFFFFAA00);
        graphics.fill(panelX + panelWidth - 2, panelY, panelX + panelWidth, panelY + panelHeight, 0xFFFFAA00);

        graphics.drawCenteredString(this.font, I18n.get("gui.roguelite.artifact_choice"), this.width / 2, panelY + 10, 0xFFFFAA00);

        // Recomputes the same count and origins as init so the cards line up with their buttons;
        // cardWidth and spacing are taken from the fields set in init.
        int count = Math.min(choices.size(), 3);
        int startX = panelX + 20;
        int cardY = panelY + 32;

        for (int i = 0; i < count; i++) {
            int x = startX + i * (cardWidth + spacing);
            ArtifactData artifact = choices.get(i);

            int borderColor = getArtifactColor(artifact.type());
            int bgColor = 0xFF1A1A2A;

            graphics.fill(x, cardY, x + cardWidth, cardY + cardHeight, borderColor);
            graphics.fill(x + 2, cardY + 2, x + cardWidth - 2, cardY + cardHeight - 2, bgColor);

            String artName = getArtifactName(artifact.type());
            graphics.drawCenteredString(this.font, Component.literal(artName), x + cardWidth / 2, cardY + 8, borderColor);

            String typeLabel = artifact.type().isPassive() ? I18n.get("gui.roguelite.passive") : I18n.get("gui.roguelite.active");
            graphics.drawCenteredString(this.font, Component.literal("[" + typeLabel + "]"), x + cardWidth / 2, cardY + 22, 0xFFAAAAAA);

            String desc = getArtifactDesc(artifact.type());
            int maxLineWidth = cardWidth - 16;
            // Description lines start 38 px into the card and move down 10 px for each line.
            int textY = cardY + 38;
            List<String> descLines = wrapText(desc, maxLineWidth);
            for (String line : descLines) {
                graphics.drawCenteredString(this.font, line, x + cardWidth / 2, textY, 0xFFDDDDDD);
                textY += 10;
            }
        }

        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * I18n.get returns the key itself when no translation exists, so a result equal to the key
     * selects the type's built-in display name.
     */
    private static String getArtifactName(ArtifactType type) {
        String key = "artifact.roguelite." + type.name().toLowerCase() + ".name";
        String result = I18n.get(key);
        return result.equals(key) ? type.getDisplayName() : result;
    }

    private static String getArtifactDesc(ArtifactType type) {
        String key = "artifact.roguelite." + type.name().toLowerCase() + ".desc";
        String result = I18n.get(key);
        return result.equals(key) ? type.getDescription() : result;
    }

    /**
     * Greedy word wrap measured with the screen font: a word is appended while the line stays
     * within maxWidth, otherwise the current line is emitted and the word starts a new one. A word
     * wider than maxWidth still gets a line of its own, because a break needs a non-empty current
     * line. Example: for words A, B and C, where "A B" fits but "A B C" does not, the result is
     * ["A B", "C"].
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        String[] words = text.split(" ");
        StringBuilder current = new StringBuilder();

        for (String word : words) {
            String test = current.isEmpty() ? word : current + " " + word;
            if (this.font.width(test) > maxWidth && !current.isEmpty()) {
                lines.add(current.toString());
                current = new StringBuilder(word);
            } else {
                current = new StringBuilder(test);
            }
        }
        if (!current.isEmpty()) {
            lines.add(current.toString());
        }
        return lines;
    }

    /**
     * Maps each artifact type to an opaque ARGB color for the card border and name. The switch
     * expression has no default, so adding an enum constant needs a case here before the code
     * compiles.
     */
    private int getArtifactColor(ArtifactType type) {
        return switch (type) {
            case GELURE -> 0xFF66CCFF;
            case TIR_GLACON -> 0xFF00AAFF;
            case ZTRISTANA -> 0xFF66FF66;
            case ARMURE_EPINES -> 0xFFFF6633;
            case TROUSSE_SECOURS -> 0xFFFF6699;
            case AURA_FEU -> 0xFFFF4400;
            case TOTEM_WARDING -> 0xFFFFcc00;
            case CLONE_OMBRE -> 0xFF9933CC;
            case CHAINE_ECLAIRS -> 0xFFFFFF00;
            case SIPHON_AMES -> 0xFF6633CC;
            case BOUCLIER_MAGNETIQUE -> 0xFF3399FF;
            case ONDE_CHOC -> 0xFFFFAA33;
            case MARQUE_CHASSEUR -> 0xFFFF3333;
            case LIEN_VITAL -> 0xFFFF99CC;
            case RAGE_BERSERKER -> 0xFFCC0000;
            case RESONANCE_ARCANE -> 0xFFCC66FF;
            case PIEGE_OURS -> 0xFF996633;
            case DASH_FANTOME -> 0xFFCC99FF;
            case AURA_GIVRE -> 0xFF99DDFF;
            case EXECUTION -> 0xFF666666;
            case LAME_SPECTRALE -> 0xFF00FFFF;
            case BOUCLIER_MIROIR -> 0xFFFFD700;
            case CRI_GUERRE -> 0xFFFF2200;
            case PLUIE_FLECHES -> 0xFFAACC00;
            case TOTEM_REGEN -> 0xFF33FF66;
            case CHAINE_INFERNALE -> 0xFFFF6600;
            case VOILE_OMBRE -> 0xFF330066;
            case COEUR_PHOENIX -> 0xFFFF9900;
            case AURA_VAMPIRIQUE -> 0xFF990033;
            case INSTINCT_CHASSEUR -> 0xFF33CC33;
            case AMULETTE_CHANCE -> 0xFFFFFF33;
            case LIEN_SYMBIOTIQUE -> 0xFFFF66CC;
            case PACTE_SANGLANT -> 0xFF660000;
            case OEIL_TEMPETE -> 0xFF3366FF;
            case GARDIEN_ANCESTRAL -> 0xFF999966;
            case DERNIER_REMPART -> 0xFFCCCCCC;
        };
    }
}
