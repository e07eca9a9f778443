/*
 * Shows a one-time class picker as a 9x3 grid of slots and reports the chosen class to the server.
 * init() computes the panel geometry from the screen size and fills the slot array, so it must run
 * before render() or mouseClicked(), which both read that geometry and array. render() draws the
 * panel and slots and remembers the hovered slot, then draws its tooltip last. A left click on a
 * selectable slot sends C2SPickClassPayload with that slot's class index and closes the screen.
 * The cactus entry keeps its cactus icon when locked, but its clickable flag is false, so clicks
 * on it are ignored.
 */
package com.example.roguelite.client.gui;

import com.example.roguelite.network.C2SPickClassPayload;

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

public class ClassSelectionScreen extends Screen {

    /**
     * Unlock flags are fixed at construction; init() reads them to choose between a selectable
     * entry and a locked barrier entry.
     */
    private final boolean archerUnlocked;
    private final boolean chadUnlocked;
    private final boolean cactusUnlocked;

    private static final int COLS = 9;
    private static final int ROWS = 3;
    private static final int SLOT_SIZE = 18;
    /**
     * Each cell is the 18-pixel slot plus a 2-pixel gap; hover and click tests use SLOT_SIZE, so
     * the gap belongs to no slot.
     */
    private static final int CELL = SLOT_SIZE + 2;

    /**
     * Set in init() from the current width and height, and read by render() and mouseClicked() so
     * that drawing and hit-testing use the same positions.
     */
    private int gridX, gridY, panelX, panelY, panelW, panelH;

    /**
     * A classIndex of -1 or a false clickable flag makes a slot inert, and a null tooltip means
     * hovering it shows nothing.
     */
    private record ClassSlot(ItemStack icon, String name, List<String> tooltip, int classIndex, boolean clickable) {}

    // 27 slots in a 9x3 grid, empty ones shown as gray glass
    private final ClassSlot[] slots = new ClassSlot[COLS * ROWS];

    public ClassSelectionScreen(boolean archerUnlocked, boolean chadUnlocked, boolean cactusUnlocked) {
        super(Component.literal("Choix de classe"));
        this.archerUnlocked = archerUnlocked;
        this.chadUnlocked = chadUnlocked;
        this.cactusUnlocked = cactusUnlocked;
    }

    @Override
    protected void init() {
        super.init();

        // With a 400-pixel-wide screen, panelW = 9*20+14 = 194 and panelX = (400-194)/2 = 103, so
        // gridX = 110, and slot 12 (row 1, col 3) starts at x = 110+3*20 = 170.
        panelW = COLS * CELL + 14;
        panelH = ROWS * CELL + 50;
        panelX = (width - panelW) / 2;
        panelY = (height - panelH) / 2;
        gridX = panelX + 7;
        gridY = panelY + 38;

        // Init all slots as empty
        for (int i = 0; i < slots.length; i++) {
            // Every index first gets an inert filler, and the class entries then overwrite indices
            // 10, 12, 14 and 16, which are columns 1, 3, 5 and 7 of the middle row.
            slots[i] = new ClassSlot(new ItemStack(Items.GRAY_STAINED_GLASS_PANE), "", null, -1, false);
        }

        // Row 1: Epeiste
        slots[10] = new ClassSlot(new ItemStack(Items.IRON_SWORD),
                "§f§lEpeiste",
                List.of(
                        "",
                        "§7Commence avec une epee.",
                        "§7+2 coeurs, +10 armure.",
                        "",
                        "§aClique pour choisir!"
                ), 0, true);

        // Row 1: Archer
        if (archerUnlocked) {
            slots[12] = new ClassSlot(new ItemStack(Items.BOW),
                    "§6§lArcher",
                    List.of(
                            "",
                            "§7Commence avec un arc.",
                            "§7-4 coeurs, +vitesse,",
                            "§7+vitesse d'attaque.",
                            "",
                            "§eDegats max = tir charge!",
                            "§cSpam = tres peu de degats.",
                            "",
                            "§aClique pour choisir!"
                    ), 1, true);
        } else {
            // The locked variant uses classIndex -1 and clickable false, so mouseClicked() skips
            // it and only the tooltip explains how to unlock it.
            slots[12] = new ClassSlot(new ItemStack(Items.BARRIER),
                    "§c§lArcher (Verrouille)",
                    List.of(
                            "",
                            "§7Achete la classe archer",
                            "§7dans la boutique permanente",
                            "§7pour debloquer!",
                            "",
                            "§cVerrouille"
                    ), -1, false);
        }

        // Row 1: CHAD
        if (chadUnlocked) {
            slots[14] = new ClassSlot(new ItemStack(Items.GOLDEN_AXE),
                    "§6§lCHAD",
                    List.of(
                            "",
                            "§7Aura de degats permanente.",
                            "§7Pas d'arme, seule l'aura",
                            "§7inflige des degats.",
                            "",
                            "§eLa vitesse d'attaque",
                            "§eaccelere l'aura!",
                            "",
                            "§aClique pour choisir!"
                    ), 2, true);
        } else {
            slots[14] = new ClassSlot(new ItemStack(Items.BARRIER),
                    "§c§lCHAD (Verrouille)",
                    List.of(
                            "",
                            "§7Achete la classe CHAD",
                            "§7dans la boutique permanente",
                            "§7pour debloquer!",
                            "",
                            "§cVerrouille"
                    ), -1, false);
        }

        // Row 1: Cactus
        slots[16] = new ClassSlot(new ItemStack(Items.CACTUS),
                "§2§lCactus",
                List.of(
                        "",
                        "§7Pas d'arme. Fonce dans",
                        "§7les mobs pour les tuer!",
                        "",
                        "§e200% epines de base",
                        "§e+5 coeurs, +15 armure",
                        "",
                        "§aClique pour choisir!"
                ), 3, cactusUnlocked);
    }

    /**
     * Left empty to suppress the default background; render() paints its own translucent overlay
     * instead.
     */
    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the picker is open.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Escape is consumed without closing, so the key cannot dismiss the picker; in this class,
        // the way out is clicking a selectable class.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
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
        graphics.drawCenteredString(this.font, "\u00A76\u00A7lChoisis ta Classe", width / 2, panelY + 6, 0xFFFFFF);

        graphics.drawCenteredString(this.font, "\u00A77Choisis avec soin!", width / 2, panelY + 18, 0xAAAAAA);

        // Render slots
        ClassSlot hoveredSlot = null;
        int hx = 0, hy = 0;

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int idx = row * COLS + col;
                ClassSlot slot = slots[idx];
                if (slot == null) continue;

                int sx = gridX + col * CELL;
                int sy = gridY + row * CELL;

                // Half-open bounds: a slot at sx = 170 covers mouse x from 170 up to 187
                // inclusive.
                boolean hovered = mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE;

                int slotBg = hovered ? 0xFF4A4A5A : 0xFF3A3A3A;
                // Filler slots are recognised by their glass-pane icon, drawn darker and without
                // an item.
                if (slot.icon.is(Items.GRAY_STAINED_GLASS_PANE)) {
                    slotBg = hovered ? 0xFF2A2A2A : 0xFF1E1E1E;
                }
                graphics.fill(sx, sy, sx + SLOT_SIZE, sy + SLOT_SIZE, 0xFF1A1A1A);
                graphics.fill(sx + 1, sy + 1, sx + SLOT_SIZE - 1, sy + SLOT_SIZE - 1, slotBg);

                if (!slot.icon.is(Items.GRAY_STAINED_GLASS_PANE)) {
                    graphics.renderItem(slot.icon, sx + 1, sy + 1);
                }

                // Filler slots carry a null tooltip, so only real entries register as hovered; if
                // several matched, the last one in the loop would win.
                if (hovered && slot.tooltip != null) {
                    hoveredSlot = slot;
                    hx = mouseX;
                    hy = mouseY;
                }
            }
        }

        // The tooltip is drawn after super.render() so it lands on top of everything else drawn
        // this frame.
        super.render(graphics, mouseX, mouseY, partialTick);

        // Tooltip
        if (hoveredSlot != null && hoveredSlot.tooltip != null) {
            List<Component> lines = new ArrayList<>();
            // The slot name becomes the tooltip's first line, followed by each description line in
            // order.
            lines.add(Component.literal(hoveredSlot.name));
            for (String line : hoveredSlot.tooltip) {
                lines.add(Component.literal(line));
            }
            graphics.renderTooltip(this.font, lines, Optional.empty(), hx, hy);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) selects; other buttons go straight to the default handling.
        if (button != 0) return super.mouseClicked(mouseX, mouseY, button);

        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int idx = row * COLS + col;
                ClassSlot slot = slots[idx];
                // Filters out fillers, locked entries and the locked cactus before the position
                // test.
                if (slot == null || !slot.clickable || slot.classIndex < 0) continue;

                int sx = gridX + col * CELL;
                int sy = gridY + row * CELL;

                if (mouseX >= sx && mouseX < sx + SLOT_SIZE && mouseY >= sy && mouseY < sy + SLOT_SIZE) {
                    // The server receives only the class index (0 to 3 here); the screen closes
                    // right after sending, without waiting for any reply.
                    PacketDistributor.sendToServer(new C2SPickClassPayload(slot.classIndex));
                    onClose();
                    return true;
                }
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
}
