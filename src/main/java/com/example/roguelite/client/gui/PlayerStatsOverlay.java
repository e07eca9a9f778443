/*
 * Draws a translucent stat panel on the left edge of the HUD while TAB is held during a run. It
 * reads the synced stat payload from ClientStatsData and the artifact state from
 * ClientArtifactData, and turns them into a list of localized text lines. Empty strings in that
 * list act as short spacers. The list's height is then measured, a scale factor is chosen so the
 * panel fits the screen, and the background and text are drawn under a scaled pose that is pushed
 * and then popped.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.artifact.ArtifactType;
import com.example.roguelite.client.ClientArtifactData;
import com.example.roguelite.client.ClientStatsData;
import com.example.roguelite.network.S2CSyncPlayerStatsPayload;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;

/**
 * Overlay displaying player statistics while TAB is held down.
 * Shows stats with their current values,
 * dynamically scaling to fit within the screen height.
 */
public final class PlayerStatsOverlay {

    /**
     * The private constructor keeps the class static-only, since render is the only entry point.
     */
    private PlayerStatsOverlay() {}

    /**
     * Renders the player stats panel on screen while the TAB key is held down.
     * Includes artifact info if the player owns artifacts.
     *
     * @param graphics the graphics context for rendering
     * @param partialTick the partial tick time for interpolation
     */
    public static void render(GuiGraphics graphics, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;
        // Skips drawing while any screen is open, so the panel only shows over plain gameplay.
        if (mc.screen != null) return;
        // Polls the raw key state of the window every frame, so the panel appears only while TAB
        // is physically held and vanishes on release.
        if (!InputConstants.isKeyDown(mc.getWindow().getWindow(), InputConstants.KEY_TAB)) return;

        if (!ClientStatsData.isInRun()) return;

        S2CSyncPlayerStatsPayload s = ClientStatsData.get();
        // Both the in-run flag and a received payload are required, so nothing is drawn before the
        // first sync arrives.
        if (s == null) return;

        List<String> lines = new ArrayList<>();
        lines.add(I18n.get("gui.roguelite.stats_title"));
        // An empty string is a spacer: later it adds 5 units of height instead of 11 and draws no
        // text.
        lines.add("");
        lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.ad"), s.attackDamage()));
        // Armor reduction is shown as 80% × (1 − e^(−armor/360.67)), truncated to an int and
        // always below 80%. For example, armor 100 gives e^(−0.277) ≈ 0.758, then 0.8 × 0.242 ≈
        // 0.194, which is shown as 19%.
        lines.add(String.format("%s : +%.1f  (-%d%%)", I18n.get("stat.roguelite.armor"), s.armor(), (int)(0.8 * (1 - Math.exp(-s.armor() / 360.67)) * 100)));
        lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.max_health"), s.maxHealth()));
        lines.add(String.format("%s : %d /min", I18n.get("stat.roguelite.regen"), s.regen()));
        lines.add(String.format("%s : %.0f", I18n.get("stat.roguelite.luck"), s.luck()));
        // The crit multiplier is a base of 1.5 plus the bonus percent divided by 100, so a bonus
        // of 30 shows as x1.80.
        lines.add(String.format("%s : %.0f%%  (x%.2f)", I18n.get("stat.roguelite.crit"), s.critChance(), 1.5 + s.critDamageBonus() / 100.0));
        lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.attack_speed"), s.attackSpeed()));
        lines.add(String.format("%s : %d / %d", I18n.get("stat.roguelite.shield"), s.shield(), s.maxShield()));

        // Optional stats from here on are listed only when positive, so zero or negative values
        // produce no line.
        if (s.lifesteal() > 0) lines.add(String.format("%s : %.1f%%", I18n.get("stat.roguelite.lifesteal"), s.lifesteal()));
        if (s.moveSpeedBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.move_speed"), s.moveSpeedBonus()));
        if (s.aoeSize() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.aoe"), s.aoeSize()));
        if (s.eliteChance() > 0) lines.add(String.format("%s : +%.1f%%", I18n.get("stat.roguelite.elite_chance"), s.eliteChance()));
        if (s.dodgeChance() > 0) lines.add(String.format("%s : %.1f%%", I18n.get("stat.roguelite.dodge"), s.dodgeChance()));
        if (s.thornsPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.thorns"), s.thornsPercent()));
        if (s.executeThresholdBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.execute"), s.executeThresholdBonus()));
        if (s.critHealAmount() > 0) lines.add(String.format("%s : +%.1f", I18n.get("stat.roguelite.crit_heal"), s.critHealAmount()));
        if (s.damageLowHpBonus() > 0) lines.add(String.format("%s : +%.1f AD", I18n.get("stat.roguelite.rage"), s.damageLowHpBonus()));
        if (s.multishotChance() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.multishot"), s.multishotChance()));

        if (s.comboDamagePercent() > 0) lines.add(String.format("%s : +%.0f%%/hit", I18n.get("stat.roguelite.combo"), s.comboDamagePercent()));
        if (s.armorPenPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.armor_pen"), s.armorPenPercent()));
        if (s.cleavePercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.cleave"), s.cleavePercent()));
        if (s.poisonDps() > 0) lines.add(String.format("%s : %.1f dps", I18n.get("stat.roguelite.poison"), s.poisonDps()));
        if (s.rageGrowthPercent() > 0) lines.add(String.format("%s : +%.1f%%", I18n.get("stat.roguelite.rage_growth"), s.rageGrowthPercent()));
        if (s.doubleHitChance() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.double_hit"), s.doubleHitChance()));
        if (s.critArmorPen()) lines.add(String.format("%s : %s", I18n.get("stat.roguelite.crit_armor_pen"), I18n.get("gui.roguelite.yes")));

        if (s.arrowBouncePercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.arrow_bounce"), s.arrowBouncePercent()));
        if (s.chargedShotBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.charged_shot"), s.chargedShotBonus()));
        if (s.deadlyMarkBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.deadly_mark"), s.deadlyMarkBonus()));

        if (s.secondWindRegen() > 0) lines.add(String.format("%s : %.1f HP/s", I18n.get("stat.roguelite.second_wind"), s.secondWindRegen()));
        if (s.healAuraHpPerMin() > 0) lines.add(String.format("%s : %.0f HP/min", I18n.get("stat.roguelite.heal_aura"), s.healAuraHpPerMin()));
        if (s.fortifyPerWave() > 0) lines.add(String.format("%s : +%.1f/wave", I18n.get("stat.roguelite.fortify"), s.fortifyPerWave()));
        if (s.damageAbsorptionPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.absorption"), s.damageAbsorptionPercent()));
        if (s.vampCritPercent() > 0) lines.add(String.format("%s : %.0f%%", I18n.get("stat.roguelite.vamp_crit"), s.vampCritPercent()));

        if (s.eliteDamageBonus() > 0) lines.add(String.format("%s : +%.0f%%", I18n.get("stat.roguelite.elite_damage"), s.eliteDamageBonus()));
        if (s.momentumBonus() > 0) lines.add(String.format("%s : +%.0f%% AS", I18n.get("stat.roguelite.momentum"), s.momentumBonus()));

        // When both the sword and bow fire flags are set, only the sword label is shown. This
        // section starts with a spacer, while the bleed section below does not.
        if (s.fireSword() || s.fireBow()) {
            lines.add("");
            lines.add(s.fireSword() ? I18n.get("stat.roguelite.fire_sword") : I18n.get("stat.roguelite.fire_bow"));
            if (s.fireDamage() > 0) lines.add(String.format("  %s : +%.1f", I18n.get("stat.roguelite.fire"), s.fireDamage()));
            if (s.fireCrit()) lines.add(String.format("  %s : %s", I18n.get("stat.roguelite.fire_crit"), I18n.get("gui.roguelite.yes")));
        }

        // The same sword-over-bow choice applies here, and the sub-lines are indented by two
        // spaces.
        if (s.bleedSword() || s.bleedBow()) {
            lines.add(s.bleedSword() ? I18n.get("stat.roguelite.bleed_sword") : I18n.get("stat.roguelite.bleed_bow"));
            if (s.bleedDamage() > 0) lines.add(String.format("  %s : +%.1f", I18n.get("stat.roguelite.bleed"), s.bleedDamage()));
            if (s.bleedCrit()) lines.add(String.format("  %s : %s", I18n.get("stat.roguelite.bleed_crit"), I18n.get("gui.roguelite.yes")));
        }

        if (s.explodeOnKill()) lines.add(I18n.get("stat.roguelite.explode_on_kill"));
        if (s.healingEfficiency() > 0) lines.add(String.format("%s : +%.0f", I18n.get("stat.roguelite.healing_eff"), s.healingEfficiency()));

        // Artifact section
        List<ArtifactType> artifacts = ClientArtifactData.getOwned();
        if (!artifacts.isEmpty()) {
            lines.add("");
            lines.add(I18n.get("gui.roguelite.artifacts_title"));
            Map<ArtifactType, Integer> cds = ClientArtifactData.getCooldowns();
            for (ArtifactType art : artifacts) {
                // Only passive artifacts with a zero cooldown are listed here. Other owned
                // artifacts appear only if they are the selected one below.
                if (art.isPassive() && art.getCooldownTicks() == 0) {
                    // Passive artifact - no cooldown display
                    lines.add("  " + ArtifactHudOverlay.getArtifactName(art) + " (" + I18n.get("gui.roguelite.passive") + ")");
                }
            }
            ArtifactType selected = ClientArtifactData.getSelectedArtifact();
            if (selected != null) {
                // A missing cooldown entry counts as 0, so the artifact shows as ready.
                int cd = cds.getOrDefault(selected, 0);
                // Cooldown ticks are converted to seconds, rounded up at 20 ticks per second. For
                // example, 21 ticks gives (21+19)/20 = 2s, and 20 ticks gives 39/20 = 1s.
                String status = cd > 0 ? " (CD: " + ((cd + 19) / 20) + "s)" : " (" + I18n.get("gui.roguelite.ready") + ")";
                lines.add("");
                lines.add("[V] " + ArtifactHudOverlay.getArtifactName(selected) + status);
            }
        }

        int screenHeight = graphics.guiHeight();
        // Leaves 20 pixels of total vertical margin, which is 10 above and 10 below once the panel
        // is centered.
        int maxAvailableHeight = screenHeight - 20;

        // Calculate content height
        int baseLineHeight = 11;
        int baseEmptyLineHeight = 5;
        int basePadding = 10;
        int totalContentHeight = basePadding;
        for (String line : lines) {
            // Unscaled height is 10 padding plus 11 per text line plus 5 per spacer.
            totalContentHeight += line.isEmpty() ? baseEmptyLineHeight : baseLineHeight;
        }

        // Calculate scale factor if content exceeds available height
        float scale = 1.0f;
        if (totalContentHeight > maxAvailableHeight) {
            // For example, 40 text lines and 4 spacers give 10 + 440 + 20 = 470. On a 250-high
            // screen, 230/470 ≈ 0.49, which the clamp raises to 0.5, so at the clamp the panel can
            // be taller than the available height.
            scale = (float) maxAvailableHeight / totalContentHeight;
            scale = Math.max(scale, 0.5f); // Minimum scale of 0.5
        }

        // Scaled dimensions
        int panelWidth = (int)(180 * scale);
        float lineHeight = baseLineHeight * scale;
        float emptyLineHeight = baseEmptyLineHeight * scale;
        float padding = basePadding * scale;

        // Calculate scaled content height
        float scaledHeight = padding;
        for (String line : lines) {
            scaledHeight += line.isEmpty() ? emptyLineHeight : lineHeight;
        }
        // The height is recomputed from the scaled sizes rather than by multiplying the total,
        // then truncated to whole pixels for the fill.
        int panelHeight = (int)scaledHeight;

        int x = 6;
        // Centers the panel vertically.
        int y = (screenHeight - panelHeight) / 2;

        // Draws the background in ARGB with a high alpha byte, giving mostly opaque black.
        graphics.fill(x, y, x + panelWidth, y + panelHeight, 0xCC000000);

        // Apply scale transformation
        graphics.pose().pushPose();
        // The translation is in screen pixels, applied before scaling: text starts 6 pixels in
        // from the panel edge and half the scaled padding below its top.
        graphics.pose().translate(x + 6, y + padding / 2.0f, 0);
        // Everything drawn after this is multiplied by scale, so text positions below must use
        // unscaled units.
        graphics.pose().scale(scale, scale, 1.0f);

        float textY = 0;
        for (String line : lines) {
            if (line.isEmpty()) {
                // Advances by the unscaled spacer height because the pose already applies the
                // scale. Using the scaled values here would shrink the spacing twice.
                textY += baseEmptyLineHeight;
                continue;
            }
            int color = 0xFFFFFFFF;
            // Lines starting with "---" are drawn orange and the "[V]" selected-artifact line
            // green. All others are white, and every line is drawn without a shadow.
            if (line.startsWith("---")) color = 0xFFFFAA00;
            else if (line.startsWith("[V]")) color = 0xFF55FF55;
            graphics.drawString(Minecraft.getInstance().font, line, 0, (int)textY, color, false);
            textY += baseLineHeight;
        }

        // Pops the pose pushed above, so the scale and translation do not leak into later HUD
        // rendering. The push and pop must stay paired.
        graphics.pose().popPose();
    }
}
