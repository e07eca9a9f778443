// Plain stand-in for Minecraft's net.minecraft.client.Minecraft, written for this mod: only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

/** The client: its player, the open screen, the font and the window. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The client's player; the host's start sets it to the current ServerPlayer. */
    public Player player;
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window(1L);

    private Minecraft() {
    }

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /** Opens a screen (sized to the window), or closes the open one with null. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }
}
