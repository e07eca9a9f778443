/*
 * Shows the permanent upgrade shop as a 9x5 grid built from a snapshot of the player's coins,
 * upgrade levels and unlocks passed to the constructor. init() lays out the panel and fills the
 * slots, asking PermanentUpgradeHelper for each next cost and effect value; a negative cost is
 * treated as maxed and leaves the slot without an action. render() draws the slots and the hovered
 * tooltip, and mouseClicked() maps a left click to the slot under the cursor and passes its action
 * string to handleSlotClick(). That method closes the screen, sends a restart request and closes,
 * or sends a purchase request carrying the action id.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.network.C2SBuyPermanentUpgradePayload;
import com.example.roguelite.network.C2SRestartRunPayload;
import com.example.roguelite.permanent.PermanentUpgradeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

/**
 * Boutique permanente du joueur.
 * Layout 9 colonnes x 5 rangees.
 */
public class PermanentShopScreen extends Screen {

    /**
     * Final values captured at construction; nothing updates them, so after a purchase request the
     * screen keeps showing these numbers.
     */
    private final int coins;
    private final int coinBonusLevel;
    private final int reviveLevel;
    private final int armorLevel;
    private final int healthLevel;
    private final int critLevel;
    private final boolean hasArtifact;
    private final boolean archerUnlocked;
    private final boolean chadUnlocked;

    private static final int COLS = 9;
    private static final int ROWS = 5;
    private static final int SLOT_SIZE = 18;
    private static final int CELL = SLOT_SIZE + 2;

    private int gridX, gridY, panelX, panelY, panelW, panelH;

    /**
     * action holds an upgrade id sent to the server, "__restart__" or "__close__" handled locally,
     * or null for inert slots.
     */
    private record ShopSlot(ItemStack icon, String name, List<String> tooltip, String action, boolean clickable) {}

    // 45 slots in a 9x5 grid, empty ones shown as gray glass
    private final ShopSlot[] slots = new ShopSlot[COLS * ROWS];

    public PermanentShopScreen(int coins, int coinBonusLevel, int reviveLevel,
                                int armorLevel, int healthLevel, int critLevel,
                                boolean hasArtifact, boolean archerUnlocked, boolean chadUnlocked) {
        super(Component.literal("Boutique Permanente"));
        this.coins = coins;
        this.coinBonusLevel = coinBonusLevel;
        this.reviveLevel = reviveLevel;
        this.armorLevel = armorLevel;
        this.healthLevel = healthLevel;
        this.critLevel = critLevel;
        this.hasArtifact = hasArtifact;
        this.archerUnlocked = archerUnlocked;
        this.chadUnlocked = chadUnlocked;
    }

    @Override
    protected void init() {
        super.init();

        // With 5 rows, panelH = 5*20+50 = 150, and the grid starts 38 pixels below the panel top,
        // under the title band.
        panelW = COLS * CELL + 14;
        panelH = ROWS * CELL + 50;
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        gridX = panelX + 7;
        gridY = panelY + 38;

        // Init all slots as empty (gray glass)
        for (int i = 0; i < slots.length; i++) {
            // Every index starts as an inert filler with null tooltip and null action, and
            // specific indices are overwritten below.
            slots[i] = new ShopSlot(new ItemStack(Items.GRAY_STAINED_GLASS_PANE), "", null, null, false);
        }

        // Row 0 (y=0): Coins du joueur au centre
        slots[4] = new ShopSlot(new ItemStack(Items.SUNFLOWER),
                "§6§l" + coins + " Coins",
                List.of("§7Tes coins permanents"), null, false);

        // Row 1 (y=1): Coin Bonus, Revive, Armure, Vie, Critique, Artefact
        int coinCost = PermanentUpgradeHelper.getCoinBonusCost(coinBonusLevel);
        // A negative cost from the helper yields a null buy id, which makeUpgradeSlot() turns into
        // a maxed, non-clickable slot; the max level passed here only sizes the level bar and
        // label.
        slots[10] = makeUpgradeSlot(new ItemStack(Items.GOLD_INGOT),
                "§eBonus de Coins", coinBonusLevel, 10,
                "+" + PermanentUpgradeHelper.getCoinBonusPercent(coinBonusLevel) + "% coins en fin de run",
                coinCost, coinCost >= 0 ? "coin_bonus" : null);

        int reviveCost = PermanentUpgradeHelper.getReviveCost(reviveLevel);
        // Level 0 gets its own text instead of asking the helper for a revive percentage.
        String reviveDesc = reviveLevel == 0 ? "Pas de revive" :
                "Revive a " + PermanentUpgradeHelper.getRevivePercentHp(reviveLevel) + "% PV";
        slots[11] = makeUpgradeSlot(new ItemStack(Items.TOTEM_OF_UNDYING),
                "§6Revive", reviveLevel, 2, reviveDesc,
                reviveCost, reviveCost >= 0 ? "revive" : null);

        // Slot 12: Classe Archer (row 1)
        if (archerUnlocked) {
            // An owned class is rendered as a maxed one-level upgrade: level 1/1, cost -1 and no
            // action, so it shows MAX and cannot be clicked.
            slots[12] = makeUpgradeSlot(new ItemStack(Items.BOW),
                    "§6Classe Archer", 1, 1, "Classe archer debloquee!",
                    -1, null);
        } else {
            int archerCost = PermanentUpgradeHelper.getArcherCost();
            List<String> archerTooltip = new ArrayList<>();
            archerTooltip.add("");
            archerTooltip.add("§7Debloque la classe Archer");
            archerTooltip.add("§7au debut de chaque run.");
            archerTooltip.add("");
            archerTooltip.add("§7Cout : §6" + archerCost + " coins");
            // The coin comparison only picks the tooltip wording; the slot below is clickable
            // either way and still sends "archer".
            if (coins >= archerCost) {
                archerTooltip.add("§aClique pour acheter!");
            } else {
                archerTooltip.add("§cPas assez de coins!");
            }
            slots[12] = new ShopSlot(new ItemStack(Items.BOW), "§6Classe Archer", archerTooltip, "archer", true);
        }

        // Slot 13: Armure de depart (row 1)
        int armorCost = PermanentUpgradeHelper.getArmorCost(armorLevel);
        // Same pattern as the other leveled upgrades: the cost sign decides between the "armor" id
        // and a maxed slot.
        slots[13] = makeUpgradeSlot(new ItemStack(Items.IRON_CHESTPLATE),
                "§7Armure de depart", armorLevel, 6,
                "+" + PermanentUpgradeHelper.getArmorAmount(armorLevel) + " armure au debut",
                armorCost, armorCost >= 0 ? "armor" : null);

        // Slot 14: Coeurs supplementaires (row 1)
        int healthCost = PermanentUpgradeHelper.getHealthCost(healthLevel);
        slots[14] = makeUpgradeSlot(new ItemStack(Items.GOLDEN_APPLE),
                "§cCoeurs supplementaires", healthLevel, 10,
                "+" + PermanentUpgradeHelper.getHealthAmount(healthLevel) + " coeur(s) en plus",
                healthCost, healthCost >= 0 ? "health" : null);

        // Slot 15: Chance critique (row 1)
        int critCost = PermanentUpgradeHelper.getCritCost(critLevel);
        slots[15] = makeUpgradeSlot(new ItemStack(Items.DIAMOND_SWORD),
                "§dChance de Crit", critLevel, 5,
                "+" + PermanentUpgradeHelper.getCritPercent(critLevel) + "% chance critique",
                critCost, critCost >= 0 ? "crit" : null);

        // Slot 16: Artefact aleatoire (row 1)
        slots[16] = makeUpgradeSlot(new ItemStack(Items.NETHER_STAR),
                "§5Artefact aleatoire", hasArtifact ? 1 : 0, 1,
                hasArtifact ? "Tu commences avec un artefact!" : "Commence avec 1 artefact aleatoire",
                hasArtifact ? -1 : PermanentUpgradeHelper.getArtifactCost(),
                hasArtifact ? null : "artifact");

        // Slot 19: Classe CHAD (row 2)
        if (chadUnlocked) {
            // Index 19 is row 2, column 1, directly under the coin bonus slot.
            slots[19] = makeUpgradeSlot(new ItemStack(Items.GOLDEN_AXE),
                    "§6Classe CHAD", 1, 1, "Classe CHAD debloquee!",
                    -1, null);
        } else {
            int chadCost = PermanentUpgradeHelper.getChadCost();
            List<String> chadTooltip = new ArrayList<>();
            chadTooltip.add("");
            chadTooltip.add("§7Debloque la classe CHAD.");
            chadTooltip.add("§7Degats d'aura permanents autour de toi.");
            chadTooltip.add("§7La vitesse d'attaque accelere l'aura.");
            chadTooltip.add("");
            chadTooltip.add("§7Cout : §6" + chadCost + " coins");
            if (coins >= chadCost) {
                chadTooltip.add("§aClique pour acheter!");
            } else {
                chadTooltip.add("§cPas assez de coins!");
            }
            // Like the locked archer entry, clickable regardless of coins, sending "chad".
            slots[19] = new ShopSlot(new ItemStack(Items.GOLDEN_AXE), "§6Classe CHAD", chadTooltip, "chad", true);
        }

        // Row 3 (y=3): Relancer une run (centre)
        slots[31] = new ShopSlot(new ItemStack(Items.ENDER_EYE),
                "§a§lRelancer une Run",
                List.of("§7Clique pour commencer", "§7une nouvelle run!"),
                "__restart__", true);

        // Row 4 (y=4): Fermer barrier (droite)
        slots[44] = new ShopSlot(new ItemStack(Items.BARRIER),
                "§c§lFermer",
                List.of("§7Ferme la boutique"),
                "__close__", true);
    }

    private ShopSlot makeUpgradeSlot(ItemStack icon, String name, int currentLevel,
                                      int maxLevel, String effectDesc, int nextCost, String buyId) {
        // Maxed-ness comes only from the cost sign, not from comparing currentLevel with maxLevel.
        boolean maxed = nextCost < 0;
        List<String> tooltip = new ArrayList<>();
        tooltip.add("");
        tooltip.add("§7" + effectDesc);
        tooltip.add("");

        StringBuilder bar = new StringBuilder("§8[");
        // For level 3 of 6, the bar is three green blocks then three dark red blocks; if
        // currentLevel exceeded maxLevel, the bar would be all green while the label still shows
        // the true level.
        for (int i = 0; i < maxLevel; i++) {
            bar.append(i < currentLevel ? "§a\u2588" : "§4\u2588");
        }
        bar.append("§8]");
        tooltip.add(bar.toString());
        tooltip.add("§7Niveau : §e" + currentLevel + "/" + maxLevel);
        tooltip.add("");

        if (maxed) {
            tooltip.add("§c§lMAX!");
        } else {
            tooltip.add("§7Cout : §6" + nextCost + " coins");
            if (coins >= nextCost) {
                tooltip.add("§aClique pour acheter!");
            } else {
                tooltip.add("§cPas assez de coins!");
            }
        }

        // Clickability follows the buy id, so a maxed slot or an owned unlock is inert even though
        // it has a tooltip.
        return new ShopSlot(icon, name, tooltip, buyId, buyId != null);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Unlike the class picker, Escape closes the shop.
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);

        // Panel background
        graphics.fill(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, 0xFF555555);
        graphics.fill(panelX, panelY, panelX + panelW, panelY + panelH, 0xFF2B2B2B);

        // Title
        graphics.fill(panelX, panelY, panelX + panelW, panelY + 28, 0xFF1A1A1A);
        graphics.fill(panelX, panelY + 28, panelX + panelW, panelY + 30, 0xFFFFD54F);
        graphics.drawCenteredString(this.font, "\u00A76\u00A7lBoutique Permanente", width / 2, panelY + 6, 0xFFFFFF);

        // The header repeats the constructor's coin count, the same value shown in slot 4.
        graphics.drawCenteredString(this.font, "\u00A7e\u2b50 " + coins + " Coins", width / 2, panelY + 18, 0xFFD54F);

        // Render all slots
        ShopSlot hoveredSlot = null;
        int hx = 0, hy = 0;

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int idx = row * COLS + col;
                ShopSlot slot = slots[idx];
                if (slot == null) continue;

                int sx = gridX + col * CELL;
                int sy = gridY + row * CELL;

                boolean hovered = mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE;

                // Slot background
                int slotBg = hovered ? 0xFF4A4A5A : 0xFF3A3A3A;
                if (slot.icon.is(Items.GRAY_STAINED_GLASS_PANE)) {
                    slotBg = hovered ? 0xFF2A2A2A : 0xFF1E1E1E;
                }
                graphics.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF1A1A1A);
                graphics.fill(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, slotBg);

                // Item
                if (!slot.icon.is(Items.GRAY_STAINED_GLASS_PANE)) {
                    graphics.renderItem(slot.icon, sx + 1, sy + 1);
                }

                // Fillers have null tooltips, so only real slots become the hovered slot.
                if (hovered && slot.tooltip != null) {
                    hoveredSlot = slot;
                    hx = mouseX;
                    hy = mouseY;
                }
            }
        }

        // Called before the tooltip so the tooltip is drawn above everything else.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Tooltip
        if (hoveredSlot != null && hoveredSlot.tooltip != null) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.literal(hoveredSlot.name));
            for (String line : hoveredSlot.tooltip) {
                lines.add(Component.literal(line));
            }
            graphics.renderTooltip(this.font, lines, Optional.empty(), hx, hy);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int idx = row * COLS + col;
                ShopSlot slot = slots[idx];
                // Skips fillers, the coin display and maxed slots, all of which have a null action
                // or are not clickable.
                if (slot == null || !slot.clickable || slot.action == null) continue;

                int sx = gridX + col * CELL;
                int sy = gridY + row * CELL;

                if (mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE) {
                    // Any hit on an action slot is consumed here, whatever the action does.
                    handleSlotClick(slot);
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void handleSlotClick(ShopSlot slot) {
        // Local actions are matched by their reserved strings before any purchase request could be
        // sent.
        if ("__close__".equals(slot.action)) {
            onClose();
            return;
        }

        if ("__restart__".equals(slot.action)) {
            // The restart request is sent before closing, so the screen is gone immediately
            // without waiting for the server.
            PacketDistributor.sendToServer(new C2SRestartRunPayload());
            onClose();
            return;
        }

        // Every other action string goes to the server as a purchase id; the screen stays open and
        // keeps its old snapshot of coins and levels.
        PacketDistributor.sendToServer(new C2SBuyPermanentUpgradePayload(slot.action));
    }
}
