// Plain stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, written for this mod: only the members the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** Draws by printing one text line per thing drawn (GUI pixel coordinates, pose applied). */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    /** Glue: a frame of the stand-in window. */
    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        print("box " + pose.x(minX) + "," + pose.y(minY) + "-" + pose.x(maxX) + "," + pose.y(maxY));
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        text(Font.plain(text), x, y);
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        text(Font.plain(text), x - font.width(text) / 2, y);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        print("item " + pose.x(x) + "," + pose.y(y) + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
    }

    /** The tooltip box at the mouse: its first line is the title. */
    public void renderTooltip(Font font, List<Component> lines, Optional<?> image, int x, int y) {
        print("tooltip " + pose.x(x) + "," + pose.y(y) + ":");
        for (Component line : lines) {
            print("  | " + Font.plain(line.getString()));
        }
    }

    private void text(String plain, int x, int y) {
        if (!plain.isBlank()) {
            print("text " + pose.x(x) + "," + pose.y(y) + " " + plain);
        }
    }

    private static void print(String line) {
        System.out.println(line);
    }
}
