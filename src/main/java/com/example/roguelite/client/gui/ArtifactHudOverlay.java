/*
 * Draws a small HUD panel near the bottom-right corner for the selected active artifact, showing
 * its name and either an activation prompt or a cooldown countdown with a progress bar. All state
 * is read each frame from ClientArtifactData: the owned list, the per-type cooldown map in ticks
 * and the selected type. Nothing is drawn while a screen is open, when there is no player, when no
 * active artifact is owned, or when the selection is missing or passive. When more than one active
 * artifact is owned, a hint above the panel shows the selection's position among them.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.client.ClientArtifactData;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;

public final class ArtifactHudOverlay {

    private ArtifactHudOverlay() {}

    public static void render(GuiGraphics graphics, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        if (mc.screen != null) return;

        List<ArtifactType> owned = ClientArtifactData.getOwned();
        if (owned.isEmpty()) return;

        // On filtre pour n'afficher que les actifs
        List<ArtifactType> manual = owned.stream().filter(t -> !t.isPassive()).toList();
        if (manual.isEmpty()) return;

        Map<ArtifactType, Integer> cooldowns = ClientArtifactData.getCooldowns();
        ArtifactType selected = ClientArtifactData.getSelectedArtifact();

        if (selected == null || selected.isPassive()) return;

        int screenW = graphics.guiWidth();
        int screenH = graphics.guiHeight();
        // A type missing from the cooldown map counts as 0 ticks remaining, which means ready.
        int cdRemaining = cooldowns.getOrDefault(selected, 0);
        boolean ready = cdRemaining <= 0;
        int artColor = getColor(selected);
        String name = getArtifactName(selected);

        int nameWidth = mc.font.width(name);
        // The panel is at least 120 px wide and grows to fit the name plus 10 px padding per side;
        // it is right-aligned 10 px from the screen edge and sits 60 px above the bottom.
        int panelWidth = Math.max(nameWidth + 20, 120);
        int panelHeight = 32;
        int x = screenW - panelWidth - 10;
        int y = screenH - 60;

        int bgColor = ready ? 0xBB111122 : 0xBB222222;
        graphics.fill(x, y, x + panelWidth, y + panelHeight, bgColor);

        // While on cooldown, the border keeps the artifact's RGB but its alpha is replaced with
        // 0x66, so it appears faded.
        int borderColor = ready ? artColor : (artColor & 0x00FFFFFF) | 0x66000000;
        graphics.fill(x, y, x + panelWidth, y + 2, borderColor);
        graphics.fill(x, y + panelHeight - 2, x + panelWidth, y + panelHeight, borderColor);
        graphics.fill(x, y, x + 2, y + panelHeight, borderColor);
        graphics.fill(x + panelWidth - 2, y, x + panelWidth, y + panelHeight, borderColor);

        int nameColor = ready ? artColor : 0xFF888888;
        graphics.drawCenteredString(mc.font, name, x + panelWidth / 2, y + 5, nameColor);

        // Si le CD est prêt : texte d'activation en vert.
        // Si le CD est actif : temps restant en rouge et barre de progression.
        if (ready) {
            graphics.drawCenteredString(
                    mc.font,
                    I18n.get("gui.roguelite.activate"),
                    x + panelWidth / 2,
                    y + 18,
                    0xFF00FF00
            );
        } else {
            // Converts remaining ticks to whole seconds at 20 ticks per second, rounding up: 20
            // ticks shows 1s, 21 ticks shows 2s, and 1 tick shows 1s.
            int seconds = (cdRemaining + 19) / 20;
            String cdText = "CD: " + seconds + "s";
            graphics.drawCenteredString(
                    mc.font,
                    cdText,
                    x + panelWidth / 2,
                    y + 18,
                    0xFFFF4444
            );
            // Fraction of the cooldown already elapsed. Example: 50 of 200 ticks left gives 0.75,
            // so on a 120 px panel the bar fills 0.75 * 112 = 84 px over the faint full-width
            // track.
            float progress = 1.0f - ((float) cdRemaining / selected.getCooldownTicks());
            int barX = x + 4;
            int barMaxW = panelWidth - 8;
            int barW = (int) (progress * barMaxW);
            graphics.fill(barX, y + panelHeight - 4, barX + barMaxW, y + panelHeight - 2, 0x44FFFFFF);
            graphics.fill(barX, y + panelHeight - 4, barX + barW, y + panelHeight - 2, artColor);
        }

        if (manual.size() > 1) {
            // The position is 1-based among active artifacts in owned-list order, for example
            // (2/3); the hint is right-aligned 4 px inside the panel and drawn 11 px above it,
            // without shadow.
            String cycleHint = I18n.get("gui.roguelite.change") + " (" + (manual.indexOf(selected) + 1) + "/" + manual.size() + ")";
            int hintWidth = mc.font.width(cycleHint);
            graphics.drawString(
                    mc.font,
                    cycleHint,
                    x + panelWidth - hintWidth - 4,
                    y - 11,
                    0xFFAAAA00,
                    false
            );
        }
    }

    /**
     * Package-private; when I18n.get returns the key unchanged, meaning there is no translation,
     * the type's built-in display name is used instead.
     */
    static String getArtifactName(ArtifactType type) {
        String key = "artifact.roguelite." + type.name().toLowerCase() + ".name";
        String result = I18n.get(key);
        return result.equals(key) ? type.getDisplayName() : result;
    }

    /**
     * Maps each type to an opaque ARGB accent used for the border, the name and the progress bar.
     * A new enum constant needs a case here for this switch expression to compile.
     */
    private static int getColor(ArtifactType type) {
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
            case EXECUTION -> 0xFF333333;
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
