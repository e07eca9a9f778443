package com.example.roguelite;

import com.example.roguelite.wave.WaveManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** The game booted through its own start, driven by console lines as a player types them. */
final class Game {
    final Main main;

    Game(Path runDir) {
        main = Main.boot(runDir);
    }

    /** Runs the lines and returns what the game printed. */
    String run(String... lines) {
        // Keeps the real stdout so the finally block can put it back even if a line throws;
        // otherwise every later print would go into a dropped buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                main.handle(line);
            }
        } finally {
            System.setOut(out);
        }
        // Decoded with UTF-8, the same charset the capturing PrintStream writes, so accented game
        // messages compare as typed.
        return buffer.toString(StandardCharsets.UTF_8);
    }

    ServerLevel level() {
        return main.getServer().overworld();
    }

    ServerPlayer player(String name) {
        return main.getServer().getPlayerList().getPlayerByName(name);
    }

    WaveManager waves() {
        return WaveManager.get(level());
    }

    List<Mob> waveMobs() {
        List<Mob> mobs = new ArrayList<>();
        for (Entity entity : level().getAllEntities()) {
            if (entity instanceof Mob mob && mob.isAlive() && waves().isWaveMob(mob)) mobs.add(mob);
        }
        return mobs;
    }

    /** Joins NAME, starts a run and picks the Epeiste class on the class screen. */
    void startRunAsSwordsman(String name) {
        run("join " + name, "/roguelite_start", "click 150 130");
    }

    /** Fights the current wave with the player's own attacks (mobs brought next to him) until its augments are offered. */
    void clearWave(String name) {
        // Stops after 400 rounds so a wave that never ends fails the test instead of hanging. It
        // also stops as soon as augments are offered, which is the state callers assert on.
        for (int i = 0; i < 400 && waves().isActive() && !waves().isWaitingForAugmentChoice(); i++) {
            ServerPlayer player = player(name);
            for (Mob mob : waveMobs()) {
                // Mobs are pulled one block next to the player every round so the player's own
                // "attack" line reaches them.
                mob.moveTo(player.getX() + 1, player.getY(), player.getZ(), 0, 0);
            }
            run("attack", "tick 5");
        }
    }
}
