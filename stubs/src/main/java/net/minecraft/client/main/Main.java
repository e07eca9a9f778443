// Plain stand-in for Minecraft's net.minecraft.client.main.Main, written for this mod: the game's start (boot order of the
// stand-in host) and its console: one line in, what the game shows out.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.ConsoleActions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.lwjgl.glfw.GLFW;

/**
 * The start: loads the mod (once per process, as FML does), starts a server on the run dir
 * (each boot is a new server, like opening the world again) and reads console lines.
 */
public final class Main {
    private static final String USAGE = "Usage: /COMMAND ... | join NAME | as NAME | tick [N] | status | screen [MOUSE_X MOUSE_Y]"
            + " | click X Y | key c|v|escape|tab | hud | attack | shoot | hurt AMOUNT | select SLOT | inv"
            + " | give ITEM [COUNT] | tp X Y Z | break X Y Z | place X Y Z | respawn | save | quit";

    private static IEventBus modBus;

    private final Minecraft minecraft = Minecraft.getInstance();
    private final MinecraftServer server;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    /** The open screen of each player who is not the current one (each player has his own client). */
    private final Map<UUID, Screen> otherScreens = new HashMap<>();
    private ServerPlayer current;
    private boolean quit;

    public static void main(String[] args) throws IOException {
        // The game's client Main takes its directory from a --gameDir launch option; here the
        // roguelite.runDir system property chooses it, defaulting to run.
        Path runDir = Path.of(System.getProperty("roguelite.runDir", "run"));
        Main game = boot(runDir);
        System.out.println("Game started, world in " + runDir.toAbsolutePath() + ". " + USAGE);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!game.quit && (line = in.readLine()) != null) {
            if (echo) {
                System.out.println("> " + line);
            }
            try {
                game.handle(line);
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
                e.printStackTrace();
            }
        }
        if (!game.quit) {
            game.handle("quit");
        }
    }

    /** Glue: the same start as main, without the console loop. */
    public static Main boot(Path runDir) {
        if (modBus == null) {
            modBus = BusBuilder.builder().build();
            FMLEnvironment.dist = Dist.CLIENT;
            new com.example.roguelite.RogueliteMod(modBus);
            // NeoForge fires RegisterEvent once per registry, but here a single one is posted. It
            // goes out after the mod constructor above has attached its listeners to modBus, so
            // construction must come first.
            modBus.post(new RegisterEvent());
            modBus.post(new RegisterPayloadHandlersEvent());
        }
        return new Main(runDir);
    }

    private Main(Path runDir) {
        minecraft.player = null;
        minecraft.setScreen(null);
        for (int key : new int[] {GLFW.GLFW_KEY_C, GLFW.GLFW_KEY_V, GLFW.GLFW_KEY_TAB}) {
            InputConstants.setKeyDown(key, false);
        }
        server = new MinecraftServer(runDir);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** Glue: the server of this start, for tests. */
    public MinecraftServer getServer() {
        return server;
    }

    /** Glue: runs one console line, printing what the game shows. */
    public void handle(String line) {
        String trimmed = line.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        refreshCurrent();
        Screen before = minecraft.screen;
        try {
            run(trimmed);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            System.out.println(USAGE);
        }
        refreshCurrent();
        if (current != null) {
            PacketDistributor.deliverPending(current);
        }
        if (minecraft.screen != before) {
            System.out.println(minecraft.screen == null ? "screen closed" : "screen opened: " + title(minecraft.screen));
        }
    }

    private void run(String line) {
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "join" -> join(w[1]);
            case "as" -> as(w[1]);
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tickServer();
                }
                System.out.println("ticked " + n);
            }
            case "status" -> ConsoleActions.status(server);
            case "screen" -> screen(w.length >= 3 ? Integer.parseInt(w[1]) : -1, w.length >= 3 ? Integer.parseInt(w[2]) : -1);
            case "click" -> click(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
            case "key" -> key(w[1].toLowerCase());
            case "hud" -> {
                System.out.println("hud:");
                // RenderGuiEvent.Post is posted only for this console command, with a fixed
                // DeltaTracker, whereas the game posts it every frame after drawing the GUI.
                NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(minecraft), DeltaTracker.ONE));
            }
            case "save" -> {
                server.saveAll();
                System.out.println("saved");
            }
            case "quit" -> {
                server.saveAll();
                System.out.println("saved, bye");
                quit = true;
            }
            default -> playerAction(w);
        }
    }

    private void playerAction(String[] w) {
        boolean known = switch (w[0]) {
            case "attack", "shoot", "hurt", "select", "inv", "give", "tp", "break", "place", "respawn" -> true;
            default -> false;
        };
        if (!known) {
            System.out.println(USAGE);
            return;
        }
        if (current == null) {
            System.out.println("no player: join NAME first");
            return;
        }
        switch (w[0]) {
            case "attack" -> ConsoleActions.attack(current);
            case "shoot" -> ConsoleActions.shoot(current);
            case "hurt" -> ConsoleActions.hurt(current, Float.parseFloat(w[1]));
            case "select" -> ConsoleActions.select(current, Integer.parseInt(w[1]));
            case "inv" -> ConsoleActions.inv(current);
            case "give" -> ConsoleActions.give(current, w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "tp" -> ConsoleActions.tp(current, Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
            case "break" -> ConsoleActions.breakBlock(current, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "place" -> ConsoleActions.place(current, Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            default -> {
                current = server.respawn(current);
                minecraft.player = current;
                System.out.println(current.getName().getString() + " respawned");
            }
        }
    }

    private void command(String input) {
        CommandSourceStack source = new CommandSourceStack(server, current);
        try {
            dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        } catch (RuntimeException e) {
            source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
            e.printStackTrace();
        }
    }

    private void join(String name) {
        ServerPlayer player = server.joinPlayer(name);
        System.out.println(player.getName().getString() + " joined the game");
        if (current == null) {
            current = player;
            minecraft.player = player;
            System.out.println("playing as " + player.getName().getString());
        }
    }

    private void as(String name) {
        ServerPlayer player = server.getPlayerList().getPlayerByName(name);
        if (player == null) {
            System.out.println("no player named " + name + " (join " + name + " first)");
            return;
        }
        if (current != null && !current.getUUID().equals(player.getUUID())) {
            if (minecraft.screen != null) {
                otherScreens.put(current.getUUID(), minecraft.screen);
            }
            current = player;
            minecraft.player = player;
            minecraft.setScreen(otherScreens.remove(player.getUUID()));
        }
        current = player;
        minecraft.player = player;
        System.out.println("playing as " + player.getName().getString());
        PacketDistributor.deliverPending(player);
    }

    private void screen(int mouseX, int mouseY) {
        Screen screen = minecraft.screen;
        if (screen == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("screen: " + title(screen));
        screen.render(new GuiGraphics(minecraft), mouseX, mouseY, 0.0F);
    }

    private void click(double x, double y) {
        Screen screen = minecraft.screen;
        if (screen == null) {
            System.out.println("no screen");
            return;
        }
        System.out.println("click " + fmt(x) + "," + fmt(y));
        if (!screen.mouseClicked(x, y, 0)) {
            System.out.println("nothing to click there");
        }
    }

    private void key(String key) {
        switch (key) {
            case "c" -> press(GLFW.GLFW_KEY_C, "C");
            case "v" -> press(GLFW.GLFW_KEY_V, "V");
            case "escape" -> {
                Screen screen = minecraft.screen;
                if (screen == null) {
                    System.out.println("no screen");
                    return;
                }
                screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
                if (minecraft.screen == screen) {
                    System.out.println("the screen stays open");
                }
            }
            case "tab" -> {
                // TAB is a toggle here: each line flips the held state and posts either a press or
                // a release. The game posts a press when the key goes down, repeats while it is
                // held, and a release when it comes up.
                boolean down = !InputConstants.isKeyDown(minecraft.getWindow().getWindow(), InputConstants.KEY_TAB);
                InputConstants.setKeyDown(InputConstants.KEY_TAB, down);
                NeoForge.EVENT_BUS.post(new InputEvent.Key(InputConstants.KEY_TAB, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0));
                System.out.println(down ? "TAB held" : "TAB released");
            }
            default -> System.out.println(USAGE);
        }
    }

    /** A key press then its release, each posted as InputEvent.Key with the key state set. */
    private void press(int key, String label) {
        System.out.println("key " + label);
        InputConstants.setKeyDown(key, true);
        // Press and release are posted back to back with no frames between them. A listener that
        // checks whether the key is held sees it down during the press and up during the release.
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_PRESS, 0));
        InputConstants.setKeyDown(key, false);
        NeoForge.EVENT_BUS.post(new InputEvent.Key(key, 0, GLFW.GLFW_RELEASE, 0));
    }

    /** The current player's object may have been replaced (respawn): follow it by UUID. */
    private void refreshCurrent() {
        if (current != null) {
            ServerPlayer now = server.getPlayerList().getPlayer(current.getUUID());
            if (now != null && now != current) {
                current = now;
                minecraft.player = now;
            }
        }
    }

    private static String title(Screen screen) {
        return Font.plain(screen.getTitle().getString());
    }

    private static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }
}
